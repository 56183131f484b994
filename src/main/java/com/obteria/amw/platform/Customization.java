package com.obteria.amw.platform;

import android.content.Context;

/**
 * Optional hook of a product build: a class com.obteria.customization.Customization with a
 * public no-arg constructor, initialized after each IMW start and released with the manager.
 */
public interface Customization
{
    void init(Context context);

    void release();
}

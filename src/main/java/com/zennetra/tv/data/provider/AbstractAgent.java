/*
 * Base for content agents that stores the attached context and forwards change events to an
 * optional listener.
 */
package com.zennetra.tv.data.provider;

import android.content.Context;

public abstract class AbstractAgent implements ContentAgent {
    Context context;
    ChangeListener listener;

    @Override
    public boolean attach(Context context) {
        this.context = context;
        return false;
    }

    final void notifyListener() {
        // Reads the field once so the null check and the call use the same listener.
        ChangeListener listener = this.listener;
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    interface ChangeListener {
        void onChanged(ContentAgent agent);
    }
}

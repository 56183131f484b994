/*
 * Holds one process-wide SearchManager, fetched from the application context on the first
 * getInstance call; later calls return the same holder and ignore their context argument.
 */
package com.zennetra.tv.obteria;

import android.app.SearchManager;
import android.content.Context;

public final class SearchManagerHolder {
    public final SearchManager searchManager;

    public static SearchManagerHolder getInstance(Context context) {

        // The lock makes concurrent first calls create only one holder.
        synchronized (lock) {
            if (null == instance) {
                instance = new SearchManagerHolder(context.getApplicationContext());
            }

            return instance;
        }
    }

    private static final Object lock = new Object();

    private SearchManagerHolder(Context context) {
        searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
    }

    private static SearchManagerHolder instance;
}

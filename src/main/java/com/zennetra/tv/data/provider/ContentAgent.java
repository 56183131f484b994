/*
 * Contract for one provider path: attach receives a context, getPath names the path segment, and
 * delete and query serve requests routed to that path.
 */
package com.zennetra.tv.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public interface ContentAgent {
    boolean attach(Context context);

    String getPath();

    int delete(Uri uri);

    Cursor query(Uri uri, String[] projection, String selection,
                 String[] selectionArgs, String sortOrder);
}

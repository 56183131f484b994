package com.zennetra.tv.common.async;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An AsyncTask that runs on a given executor (start it with execute()).
 */
public abstract class AsyncCursorTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final Executor executor;

    protected AsyncCursorTask(Executor executor) {
        this.executor = executor;
    }

    /** Keeps or drops a row before it is mapped. */
    public interface CursorFilter {
        boolean accept(Cursor cursor);
    }

    /**
     * Queries a URI in the background and maps each accepted row with fromCursor; the list is the
     * result handed to onPostExecute (empty when the provider gives no cursor).
     */
    public abstract static class QueryTask extends AsyncCursorTask<Void, Void, List<Object>> {
        private final ContentResolver resolver;
        private final Uri uri;
        private final String[] projection;
        private final String selection;
        private final String[] selectionArgs;
        private final CursorFilter filter;

        public QueryTask(Executor executor, ContentResolver resolver, Uri uri, String[] projection) {
            this(executor, resolver, uri, projection, null, null, null);
        }

        public QueryTask(Executor executor, ContentResolver resolver, Uri uri, String[] projection,
                         String selection, String[] selectionArgs, CursorFilter filter) {
            super(executor);
            this.resolver = resolver;
            this.uri = uri;
            this.projection = projection;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.filter = filter;
        }

        public abstract Object fromCursor(Cursor cursor);

        @Override
        protected List<Object> doInBackground(Void... params) {
            List<Object> rows = new ArrayList<>();
            try (Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null)) {
                while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                    if (filter == null || filter.accept(cursor)) {
                        rows.add(fromCursor(cursor));
                    }
                }
            }
            return rows;
        }
    }
}

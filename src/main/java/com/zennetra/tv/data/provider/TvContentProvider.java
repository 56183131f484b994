/*
 * Exposes the agents' data under the com.zennetra.tv authority and routes each request to the
 * agent registered for the URI's path. The static block registers the agents when the class loads.
 * onCreate then gives each agent a URI code and makes this provider its listener, while
 * attachAgents, called separately with a context, lets the agents connect to their sources. When
 * an agent reports a change, onChanged turns its path into a content URI and notifies resolver
 * observers.
 */
package com.zennetra.tv.data.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zennetra.stb.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TvContentProvider extends ContentProvider implements AbstractAgent.ChangeListener {
    /**
     * Keyed by registration order, which doubles as the UriMatcher code: groups is 0 and schedules
     * is 1.
     */
    private static final Map<Integer, AbstractAgent> agents = new HashMap<>();

    // 保存自己的"单例"
    private static TvContentProvider instance;

    static {
        registerAgent(new GroupAgent());
        registerAgent(new ScheduleAgent());
    }

    private UriMatcher uriMatcher;

    /**
     * Returns null until onCreate has run.
     */
    public static TvContentProvider getInstance() {
        return instance;
    }

    /**
     * Agents need this before query or delete, because the schedule agent gets its context and DVR
     * manager from attach.
     */
    public static void attachAgents(Context context) {
        for (ContentAgent agent : agents.values()) {
            agent.attach(context);
        }
    }

    private static void registerAgent(AbstractAgent agent) {
        // Using the current size as the key gives consecutive codes starting at 0.
        agents.put(agents.size(), agent);
    }

    @Override
    public final void onChanged(ContentAgent agent) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority("com.zennetra.tv").appendPath(agent.getPath()).build();
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // An unmatched URI gives UriMatcher.NO_MATCH (-1), which has no agent, so 0 rows are
        // reported.
        int code = uriMatcher.match(uri);
        ContentAgent agent = agents.get(code);
        LogUtils.i("delete:" + uri + ",agent:" + agent);
        if (agent != null) {
            return agent.delete(uri);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // TODO: Implement this to handle requests to insert a new row.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        for (Map.Entry<Integer, AbstractAgent> e : agents.entrySet()) {
            int code = e.getKey();
            e.getValue().listener = this;
            uriMatcher.addURI("com.zennetra.tv", e.getValue().getPath(), code);
        }
        LogUtils.d("create TvContentProvider");
        instance = this;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // An unmatched path returns a null cursor.
        int code = uriMatcher.match(uri);
        ContentAgent agent = agents.get(code);
        LogUtils.i("query:" + uri + ",agent:" + agent);
        if (agent != null) {
            return agent.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // TODO: Implement this to handle requests to update one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}

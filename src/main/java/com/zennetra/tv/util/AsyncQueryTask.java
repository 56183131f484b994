/*
 * Defines async cursor query tasks that fix the projection and row mapper for two kinds of query:
 * channel rows mapped by ChannelMapper and program rows mapped by Program. ChannelProgramsQuery
 * narrows the program query to one channel and, when given, a time range that is put into the URI
 * rather than passed as a selection.
 */
package com.zennetra.tv.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Range;

import com.obteria.amw.tvprovider.ObteriaTvContract;
import com.zennetra.tv.common.async.AsyncCursorTask;
import com.zennetra.tv.data.ChannelMapper;
import com.zennetra.tv.data.Program;

import java.util.concurrent.Executor;

public abstract class AsyncQueryTask<Params, Progress, Result>
        extends AsyncCursorTask<Params, Progress, Result> {

    protected AsyncQueryTask(Executor executor) {
        super(executor);
    }

    public static class ChannelProgramsQuery extends SelectionQuery {

        protected final Range<Long> range;

        protected final long channelId;

        public ChannelProgramsQuery(Executor executor, ContentResolver resolver, long channelId, Range<Long> range) {
            // A null range queries every program of the channel; otherwise the range's lower and
            // upper bounds go into the URI, while selection, arguments and filter stay null.
            super(executor, resolver, range == null ? ObteriaTvContract.buildProgramsUriForChannel(channelId) : ObteriaTvContract.buildProgramsUriForChannel(channelId, range.getLower(), range.getUpper()), null, null, null);
            this.range = range;
            this.channelId = channelId;
        }

        public final Range<Long> getRange() {
            return this.range;
        }
    }

    public abstract static class UriCursorQuery extends AsyncCursorTask.QueryTask {
        public UriCursorQuery(Executor executor, ContentResolver resolver, Uri uri) {
            super(executor, resolver, uri, ChannelMapper.PROJECTION);
        }

        /**
         * Final so subclasses cannot change how rows become objects; rows come back in the layout
         * of ChannelMapper.PROJECTION passed to super.
         */
        @Override
        public final Object fromCursor(Cursor cursor) {
            return ChannelMapper.fromCursor(cursor);
        }
    }

    public abstract static class SelectionQuery extends AsyncCursorTask.QueryTask {
        public SelectionQuery(Executor executor, ContentResolver resolver, Uri uri, String selection, String[] parameter,
                       AsyncCursorTask.CursorFilter selectCallback) {
            super(executor, resolver, uri, Program.PROJECTION, selection, parameter, selectCallback);
        }

        @Override
        public final Object fromCursor(Cursor cursor) {
            return Program.fromCursor(cursor);
        }
    }
}

/*
 * Serves the "groups" path by reading channel groups from the channel repository and returning
 * each group as a row of its name and its comma-joined channel ids. Once attach has registered it
 * as a repository listener, data changes are passed on through notifyListener so the provider can
 * notify observers.
 */
package com.zennetra.tv.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelGroupManager;
import com.zennetra.tv.data.DataManager;

import java.util.List;

public final class GroupAgent extends AbstractAgent implements ChannelGroupManager.ChannelGroupListener {
    /**
     * Joins ids with commas, so [3, 7, 12] gives "3,7,12"; an empty list gives an empty string,
     * and null stays null, which becomes a null cell in the row.
     */
    private static String joinIds(List<Long> ids) {
        if (ids == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String tmp = "";
        for (Long id : ids) {
            builder.append(tmp).append(id);
            tmp = ",";
        }
        return builder.toString();
    }

    @Override
    public final String getPath() {
        return "groups";
    }

    @Override
    public final int delete(Uri uri) {
        // TODO: Implement this to handle requests to delete one or more rows.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                              String[] selectionArgs, String sortOrder) {
        LogUtils.i("query:" + uri + ",projection:" + projection + ",selection:" + selection +
                ",selectionArgs:" + selectionArgs + ",sortOrder:" + sortOrder);
        ChannelGroupManager repo = DataManager.getInstance().getChannelRepository();
        // The column set is fixed; projection, selection, selectionArgs and sortOrder are only
        // logged, so every group is returned.
        MatrixCursor cursor = new MatrixCursor(new String[]{"groupName", "channelIds"});
        for (ChannelGroup group : repo.getGroups()) {
            cursor.addRow(new String[]{group.groupName, joinIds(group.channelIds)});
        }
        return cursor;
    }

    @Override
    public final void onDataChanged() {
        notifyListener();
    }

    @Override
    public final void onGroupChanged(ChannelGroup channelGroup) {
    }

    @Override
    public final boolean attach(Context context) {
        super.attach(context);
        DataManager.getInstance().getChannelRepository().addListener(this);
        return false;
    }
}

package com.zennetra.tv.data;

import com.zennetra.tv.data.database.gen.ChannelGroupDao;
import com.zennetra.tv.data.database.gen.DaoSession;

import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Channel groups kept in the database table "groups".
 */
public final class ChannelGroupStore implements ChannelGroupManager {
    private final ChannelGroupDao dao;
    private final Set<ChannelGroupListener> listeners = new CopyOnWriteArraySet<>();

    public ChannelGroupStore(DaoSession session) {
        this.dao = session.channelGroupDao;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ChannelGroup> getGroups() {
        return new ArrayList<>((List<ChannelGroup>) dao.loadAll());
    }

    /** The group marked current, else the first group, else null. */
    @Override
    public ChannelGroup getCurrentGroup() {
        List<ChannelGroup> groups = getGroups();
        for (ChannelGroup group : groups) {
            if (group.current) {
                return group;
            }
        }
        return groups.isEmpty() ? null : groups.get(0);
    }

    @Override
    public void setCurrentGroup(ChannelGroup current) {
        List<ChannelGroup> groups = getGroups();
        for (ChannelGroup group : groups) {
            group.current = current != null && group.id != null && group.id.equals(current.id);
        }
        dao.updateInTx(groups);
        for (ChannelGroupListener listener : listeners) {
            listener.onGroupChanged(current);
        }
    }

    /** Inserts the new groups and replaces the stored ones of the same id. */
    @Override
    public void saveGroups(List<ChannelGroup> groups) {
        dao.insertOrReplaceInTx(groups);
        for (ChannelGroupListener listener : listeners) {
            listener.onDataChanged();
        }
    }

    /**
     * Keeps one group per type, with its id, name, current and hide flags, and saves it only when its channels
     * changed: ALL holds every channel, RADIO the radio channels and TV the others. A type without channels
     * gets no new group. The favourites and BAT groups lose the channels that are gone.
     */
    @Override
    public void updateTypeGroups(Collection<ChannelInfo> channels) {
        List<ChannelGroup> stored = getGroups();
        List<ChannelGroup> changed = new ArrayList<>();
        for (ChannelType type : new ChannelType[] {ChannelType.ALL, ChannelType.TV, ChannelType.RADIO}) {
            List<Long> ids = new ArrayList<>();
            for (ChannelInfo channel : channels) {
                if (type == ChannelType.ALL || (type == ChannelType.RADIO) == channel.isPreferred()) {
                    ids.add(channel.getChannelId());
                }
            }
            ChannelGroup group = null;
            for (ChannelGroup candidate : stored) {
                if (candidate.groupType == type) {
                    group = candidate;
                }
            }
            if (group == null) {
                if (!ids.isEmpty()) {
                    changed.add(new ChannelGroup(null, type, type.name(), false, false, ids));
                }
            } else if (!group.channelIds.equals(ids)) {
                group.channelIds = ids;
                changed.add(group);
            }
        }
        Set<Long> existing = new HashSet<>();
        for (ChannelInfo channel : channels) {
            existing.add(channel.getChannelId());
        }
        for (ChannelGroup group : stored) {
            if ((group.groupType == ChannelType.FAV || group.groupType == ChannelType.BAT)
                    && group.channelIds.retainAll(existing)) {
                changed.add(group);
            }
        }
        if (!changed.isEmpty()) {
            saveGroups(changed);
        }
    }

    @Override
    public void addListener(ChannelGroupListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ChannelGroupListener listener) {
        listeners.remove(listener);
    }
}

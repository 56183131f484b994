/*
 * Keeps the visible channel groups (those with an id and not hidden) and their ids in matching
 * order. Both lists are reloaded from the group manager whenever it reports a data change, and the
 * guide's listeners are told afterwards. The constructor registers with the manager and loads
 * once; release unregisters.
 */
package com.zennetra.tv.guide;

import com.zennetra.tv.data.ChannelGroup;
import com.zennetra.tv.data.ChannelGroupManager;
import com.zennetra.tv.data.Program;

import java.util.ArrayList;
import java.util.List;

/** The channel groups the guide offers, by id, with their labels; listeners hear when they change. */
final class GuideData implements ChannelGroupManager.ChannelGroupListener {
    /** Told when the groups change. */
    interface GuideDataListener {
        void onDataChanged();
    }

    /** The program the guide's booking popup acts on. */
    static final class GuideSelection {
        final Program program;

        GuideSelection(Program program) {
            this.program = program;
        }
    }

    private final ChannelGroupManager groupManager;
    private final List<GuideDataListener> listeners = new ArrayList<>();
    private List<ChannelGroup> groups = new ArrayList<>();
    /**
     * ProgramGuideActivity reads this list to choose the first group when there is no current one.
     */
    List<Integer> groupIds = new ArrayList<>();

    GuideData(ChannelGroupManager groupManager) {
        this.groupManager = groupManager;
        groupManager.addListener(this);
        load();
    }

    private void load() {
        // New lists replace the old ones rather than clearing them, so a reference taken before a
        // reload keeps the old contents.
        groups = new ArrayList<>();
        groupIds = new ArrayList<>();
        for (ChannelGroup group : groupManager.getGroups()) {
            if (group.id != null && !group.hide) {
                groups.add(group);
                groupIds.add(group.id.intValue());
            }
        }
        // The loop runs over a copy, so a listener can add listeners during its callback without
        // breaking it. The first load, run from the constructor, reaches no listeners.
        for (GuideDataListener listener : new ArrayList<>(listeners)) {
            listener.onDataChanged();
        }
    }

    void addListener(GuideDataListener listener) {
        listeners.add(listener);
    }

    /** Stops following the groups; the guide calls it when it is destroyed. */
    void release() {
        groupManager.removeListener(this);
    }

    ChannelGroup getGroup(int groupId) {
        for (ChannelGroup group : groups) {
            // No null check is needed here because load admits only groups that have an id.
            if (group.id.intValue() == groupId) {
                return group;
            }
        }
        return null;
    }

    String getGroupLabel(int groupId) {
        ChannelGroup group = getGroup(groupId);
        if (group == null) {
            return "";
        }
        // An unknown id gives an empty label, and a group without a name is labelled with its type
        // number.
        return group.groupName != null ? group.groupName : String.valueOf(group.groupType);
    }

    @Override
    public void onDataChanged() {
        load();
    }

    @Override
    public void onGroupChanged(ChannelGroup group) {
    }
}

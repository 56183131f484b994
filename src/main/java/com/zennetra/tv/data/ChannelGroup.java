package com.zennetra.tv.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of channels (entity of ChannelGroupDao, table "groups"). The group's kind is
 * groupType, its name groupName and its channels channelIds.
 */
public class ChannelGroup {
    public Long id;
    public ChannelType groupType;
    public String groupName;
    public boolean current;
    public boolean hide;
    public List<Long> channelIds;

    public ChannelGroup(Long id, ChannelType groupType, String groupName, boolean current, boolean hide, List<Long> channelIds) {
        this.id = id;
        this.groupType = groupType;
        this.groupName = groupName;
        this.current = current;
        this.hide = hide;
        this.channelIds = channelIds == null ? new ArrayList<Long>() : channelIds;
    }

    @Override
    public String toString() {
        return "ChannelGroup{id=" + id + ", type=" + groupType + ", name=" + groupName + ", current=" + current
                + ", hide=" + hide + ", channelIds=" + channelIds + "}";
    }

    /** Stores groupType as its number; a null type stays NULL. */
    public static class GroupTypeConverter {
        public static Integer toDatabaseValue(ChannelType type) {
            return type == null ? null : type.toInt();
        }
    }
}

package com.zennetra.tv.data;

import com.zennetra.tv.data.channel.ChannelInfo;

import java.util.List;

/**
 * The program guide: programs of a channel from a start time on, refreshed on request.
 */
public interface EpgRepository extends ProgramDataManager {
    /** The programs of the channel that end after startTimeMillis (the current one first). */
    List<Program> getPrograms(long channelId, long startTimeMillis);

    /** Loads the programs of these channels again. */
    void refresh(List<ChannelInfo> channels);
}

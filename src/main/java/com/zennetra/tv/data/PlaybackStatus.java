/*
 * Read-only view of what is playing now: the current channel, whether playback is active, and the
 * video's definition level and frame rate.
 */
package com.zennetra.tv.data;

import com.zennetra.tv.data.channel.ChannelInfo;

public interface PlaybackStatus {
    public abstract ChannelInfo getCurrentChannel();
    public abstract boolean isPlaybackActive();
    public abstract int getVideoDefinitionLevel();
    public abstract float getVideoFrameRate();
}

package com.zennetra.tv.common.core.tune;

/**
 * Callbacks handed along with a tune request (ChannelInfo.tuneWithCallback).
 */
public final class ChannelListeners {
    private ChannelListeners() {
    }

    /**
     * Handed with a tune request; callers pass it through as ChannelCallback&lt;?&gt;.
     */
    public interface ChannelCallback<T> {
    }
}

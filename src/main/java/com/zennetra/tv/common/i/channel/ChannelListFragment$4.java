package com.zennetra.tv.common.i.channel;

final class ChannelListFragment$4 implements Runnable {
    final ChannelListFragment this$0;

    ChannelListFragment$4(ChannelListFragment channelListFragment) {
        this.this$0 = channelListFragment;
    }

    @Override
    public final void run() {
        // These three calls run in this order, and the list passed to updateChannels comes from
        // this fragment's own getItems.
        ChannelListFragment.access$2200(this.this$0);
        this.this$0.updateChannels(this.this$0.getItems());
        ChannelListFragment.access$2300(this.this$0);
    }
}

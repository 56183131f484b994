/*
 * Records one focused item: its section, view holder, adapter position and channel; program starts
 * as null.
 */
package com.zennetra.tv.common.channellist;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.channel.ChannelInfo;

final class FocusEntry {
    ChannelMode section;
    RecyclerView.ViewHolder holder;
    int position;
    ChannelInfo channel;
    Program program;

    FocusEntry(ChannelMode section, RecyclerView.ViewHolder holder,
               int position, ChannelInfo channel) {
        this.holder = holder;
        this.section = section;
        this.position = position;
        this.channel = channel;
        this.program = null;
    }

}

package com.zennetra.tv.guide;

import android.content.Context;
import android.widget.TextView;

import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.channel.ChannelInfo;

/** One program of a channel row of the guide, as wide as its time in the guide's window. */
public class ProgramItemView extends TextView {
    private final TableEntry tableEntry;

    ProgramItemView(Context context, ChannelInfo channel, Program program, long now) {
        super(context);
        tableEntry = new TableEntry(channel, program, now);
        setText(program.title);
        setSingleLine(true);
        setFocusable(true);
        setClickable(true);
    }

    TableEntry getTableEntry() {
        return tableEntry;
    }

    /** A program in the guide's table, with the channel it plays on. */
    static final class TableEntry {
        final ChannelInfo channel;
        final Program program;
        private final long now;

        TableEntry(ChannelInfo channel, Program program, long now) {
            this.channel = channel;
            this.program = program;
            this.now = now;
        }

        /** The program is on air now. */
        boolean isCurrentProgram() {
            return program.startTimeUtcMillis <= now && now < program.endTimeUtcMillis;
        }
    }
}

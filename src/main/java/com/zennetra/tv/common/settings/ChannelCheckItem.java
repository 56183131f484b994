/*
 * A checkbox row for one channel that shows its number and the title of its current program, and
 * keeps them live while the row is bound. onBind finds the views and registers a channel listener
 * and a program listener. onUnbind removes both and drops the views, so the two calls must stay
 * paired. refreshState fills in the number and looks up the current program through the program
 * cache.
 */
package com.zennetra.tv.common.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.CheckBoxItem;
import com.zennetra.tv.data.ChannelDataManager;
import com.zennetra.tv.data.Program;
import com.zennetra.tv.data.ProgramDataManager;
import com.zennetra.tv.data.cache.CacheSettings;
import com.zennetra.tv.data.cache.ProgramCache;
import com.zennetra.tv.data.channel.ChannelInfo;

public abstract class ChannelCheckItem extends CheckBoxItem {

    private TextView channelNumberView;
    private TextView programTitleView;


    public ChannelInfo channel;
    private final ChannelDataManager channelRepository;

    private final ProgramDataManager programGuide;

    public ChannelCheckItem(final ChannelInfo channel,
                            final ChannelDataManager channelRepository,
                            final ProgramDataManager programGuide) {
        super(channel.getName(), "");
        this.channel = channel;
        this.channelRepository = channelRepository;
        this.programGuide = programGuide;
    }

    private final ChannelDataManager.ChannelListener channelListener = new ChannelDataManager.ChannelListener() {
        @Override
        public void onChannelUpdated(ChannelInfo newChannel) {
            // Only swaps the reference. The number is redrawn on the next refreshState.
            channel = newChannel;
        }
    };

    private final CacheSettings.ProgramCacheListener programListener = new CacheSettings.ProgramCacheListener() {
        @Override
        public void onProgramChanged(final long channelId, final Program program) {
            // The program is shown as given; channelId isn't consulted.
            showProgramInfo(program);
        }
    };

    //show one program info according to program's title
    private void showProgramInfo(Program program) {
        // Views are null before onBind and after onUnbind, so program callbacks outside that
        // window are ignored.
        if (programTitleView == null) {
            return;
        }
        String programName = null;
        if (program != null) {
            programName = program.title;
        }
        if (TextUtils.isEmpty(programName)) {
            // An absent program or an empty title shows the no-program-information text instead.
            programName = programTitleView.getContext().getString(R.string.no_program_information);
        }
        if (programTitleView != null) {
            programTitleView.setText(programName);
        }
    }

    @Override
    public void onSelected() {
        // Flips the check state directly; super.onSelected isn't called.
        boolean newCheckState = !checked;
        setChecked(newCheckState);
    }

    @Override
    public int getResourceId() {
        return R.layout.option_item_channel_check;
    }

    @Override
    public void onBind(View v) {
        super.onBind(v);
        channelNumberView = (TextView) v.findViewById(R.id.channel_number);
        programTitleView = (TextView) v.findViewById(R.id.program_title);
        // Registered per channel id; onUnbind removes the same listener using the id of the
        // channel held at that time.
        channelRepository.addChannelListener(Long.valueOf(channel.getChannelId()), channelListener);
        programGuide.addListener(programListener, new ChannelInfo[0]);
    }

    @Override
    public void onFocusChanged(View v, boolean focusGained) {
        super.onFocusChanged(v, focusGained);

        if (programTitleView != null) {
            programTitleView.setSelected(focusGained);
        }

        if (channelNumberView != null) {
            channelNumberView.setSelected(focusGained);
        }
    }

    @Override
    public void refreshState() {
        super.refreshState();
        // Relies on onBind having set channelNumberView. programGuide must be a ProgramCache for
        // the cast here and in onUnbind.
        channelNumberView.setText(channel.getNumber());
        Program program = ((ProgramCache) programGuide).getCurrentProgram(channel.getChannelId());
        showProgramInfo(program);
    }

    @Override
    public final int getCheckBoxId() {
        return R.id.check_box;
    }

    @Override
    public final int getChannelNameId() {
        return R.id.channel_name;
    }

    @Override
    public final int getProgramTitleId() {
        return R.id.program_title;
    }

    @Override
    public void onUnbind() {
        channelRepository.removeChannelListener(Long.valueOf(channel.getChannelId()), channelListener);
        ((ProgramCache) programGuide).removeListener(programListener, new ChannelInfo[0]);
        // Clearing the views makes showProgramInfo return early for callbacks that arrive after
        // unbind.
        programTitleView = null;
        channelNumberView = null;
        super.onUnbind();
    }
}

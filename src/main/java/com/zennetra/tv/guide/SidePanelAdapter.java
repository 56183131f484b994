/*
 * Adapter that lists channel groups from guideData.groupIds in the side panel and rebinds every
 * row whenever guide data changes. Each row's focus change goes to a shared FocusDelayController,
 * which runs fade animations and a delayed handler message so quick focus moves don't select a
 * group immediately. The layout resource id doubles as the view type.
 */
package com.zennetra.tv.guide;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetra.tv.AppComponent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.ServiceLocator;
import com.zennetra.tv.data.ChannelGroupManager;

import java.util.List;

final class SidePanelAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final GuideData guideData;
    private final FocusDelayController mFocusController;
    private final ChannelGroupManager mGroupManager;

    SidePanelAdapter(Context context, GuideData guideData, FocusDelayController focusDelayController) {
        this.context = context;
        this.guideData = guideData;
        this.mGroupManager = ((AppComponent) ServiceLocator.get(this.context)).getChannelGroupManager();
        // The listener is registered once per adapter and triggers a full rebind on any change.
        this.guideData.addListener(new GuideData.GuideDataListener() {
            @Override // com.zennetra.tv.guide.GuideData.GuideDataListener
            public final void onDataChanged() {
                SidePanelAdapter.this.notifyDataSetChanged();
            }
        });
        this.mFocusController = focusDelayController;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is the layout id returned by getItemViewType, so it can be inflated directly.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
        view.addOnAttachStateChangeListener(new SidePanelAttachListener(this));
        return new SidePanelViewHolder(view, this.mFocusController);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SidePanelViewHolder sidePanelViewHolder = (SidePanelViewHolder) viewHolder;
        int groupId = this.guideData.groupIds.get(position).intValue();
        String label = this.guideData.getGroupLabel(groupId);
        // The holder's position field stores the group id, not the adapter position.
        sidePanelViewHolder.position = groupId;
        ((TextView) sidePanelViewHolder.itemView).setText(label);
        sidePanelViewHolder.itemView.setOnFocusChangeListener(sidePanelViewHolder);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        List<Integer> list = this.guideData.groupIds;
        // A null group list shows an empty panel.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return R.layout.program_guide_side_panel_row;
    }

    static final class SidePanelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        private final FocusDelayController focusController;
        /**
         * Group id of the bound row, compared with the controller's selected value.
         */
        int position;

        SidePanelViewHolder(View view, FocusDelayController focusDelayController) {
            super(view);
            this.focusController = focusDelayController;
        }

        // Focus changes are debounced through a delayed handler message.
        @Override // android.view.View.OnFocusChangeListener
        public final void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                FocusDelayController focusDelayController = this.focusController;
                int position = this.position;
                // Refocusing the already selected group does nothing.
                if (focusDelayController.selectedPosition != position) {
                    focusDelayController.selectedPosition = position;
                    // If no fade-out is running and no message is pending, this starts the
                    // fade-out, cancelling any fade-in, and posts no message. If a message is
                    // pending, the listener is told at once and the message is posted again.
                    if (!focusDelayController.fadeOutAnimator.isStarted()) {
                        if (!focusDelayController.handler.hasMessages(1000)) {
                            if (focusDelayController.fadeInAnimator.isStarted()) {
                                focusDelayController.fadeInAnimator.cancel();
                            }
                            focusDelayController.fadeOutAnimator.start();
                            return;
                        }
                        focusDelayController.selectionListener.onPositionSelected(focusDelayController.selectedPosition);
                    }
                    // Removing first keeps a single pending message, so each new focus change
                    // pushes the delay back by selectionDelayMillis.
                    focusDelayController.handler.removeMessages(1000);
                    focusDelayController.handler.sendEmptyMessageDelayed(1000, focusDelayController.selectionDelayMillis);
                }
            }
        }
    }
}

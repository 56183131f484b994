/*
 * Builds the CA settings side panel as a fixed list of five menu entries. The first entry opens
 * CaStatusSideFragment as a submenu and starts out selected. The other four are actions that share
 * one pattern: hide the overlay's item holder, show a dialog through the activity's
 * overlayManager, and show the holder again from the dialog's dismiss callback. The mailbox action
 * also refreshes the mail icon when messages change, and sizes the dialog from the TV view. The
 * IMW listener callbacks and lifecycle overrides only log or delegate to the superclass.
 */
package com.zennetra.tv.obteria.status;

import android.content.Context;
import android.os.Bundle;

import com.obteria.amw.IMWManagerListener;
import com.zennetra.stb.log.LogUtils;
import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TunableTvView;
import com.zennetra.tv.common.settings.SidePanelFragment;
import com.zennetra.tv.common.ui.sidepanel.ActionItem;
import com.zennetra.tv.common.ui.sidepanel.FragmentFactory;
import com.zennetra.tv.common.ui.sidepanel.ItemHolder;
import com.zennetra.tv.common.ui.sidepanel.ListItem;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;
import com.zennetra.tv.dialog.CAServiceDialog;
import com.zennetra.tv.dialog.LoaderStatusDialog;
import com.zennetra.tv.dialog.ProductListDialog;
import com.zennetra.tv.obteria.dialogs.MailboxDialog;

import java.util.ArrayList;
import java.util.List;

public final class CaSideFragment extends SidePanelFragment implements IMWManagerListener
{
    @Override
    public final List getItems()
    {
        List items;
        items = new ArrayList();
        // This anonymous ListItem opens a submenu rather than running an action; createFragment
        // returns a new CaStatusSideFragment each time it is called.
        MenuItem statusItem = new ListItem(getString(R.string.ca_status), getString(R.string.ca_status_description), ((MainActivity)getActivity()).overlayManager.itemHolder) {
        	@Override
        	public final FragmentFactory createFragment() { return new CaStatusSideFragment(); }
        };
        // This is the only entry marked selected, so the status submenu is the initial choice.
        statusItem.setSelected(true);
        items.add(statusItem);
        items.add(new ActionItem(getString(R.string.ca_services),
                												getString(R.string.ca_services_description))
        {
            @Override
            public final void onSelected()
            {
                MainActivity mainActivity = (MainActivity)getActivity();
                final ItemHolder holder = mainActivity.overlayManager.itemHolder;
                // The panel is hidden before the dialog is shown, and the dialog's dismiss
                // listener is the only thing here that shows it again.
                holder.hide(true);
                com.zennetra.tv.dialog.CAServiceDialog.DismissListener dismissListener = new CAServiceDialog.DismissListener() {
                	@Override
                	public final void onDismissed() {
                		// Restores the panel that onSelected hid.
                		holder.show(true);
                	}
                };
                CAServiceDialog dialog = new CAServiceDialog(dismissListener);
                // The dialog's TAG constant is passed as the key the overlay manager shows it
                // under.
                mainActivity.overlayManager.showDialog(com.zennetra.tv.dialog.CAServiceDialog.TAG, dialog, true);
            }
        });

        items.add(new ActionItem(getString(R.string.product_status),
                												getString(R.string.product_status_description))
        {
            @Override
            public final void onSelected()
            {
                MainActivity mainActivity = (MainActivity)getActivity();
                final ItemHolder holder = mainActivity.overlayManager.itemHolder;
                // Same hide-then-restore pattern as the CA services entry, applied to the product
                // list dialog.
                holder.hide(true);
                com.zennetra.tv.dialog.ProductListDialog.DismissListener dismissListener = new ProductListDialog.DismissListener() {
                	@Override
                	public final void onDismissed() {
                		holder.show(true);
                	}
                };
                ProductListDialog dialog = new ProductListDialog(dismissListener);
                mainActivity.overlayManager.showDialog(com.zennetra.tv.dialog.ProductListDialog.TAG, dialog, true);
            }
        });
        
        items.add(new ActionItem(getString(R.string.loader_status),
				                getString(R.string.loader_status_description))
        {
        	@Override
        	public final void onSelected() {
				MainActivity mainActivity = (MainActivity)getActivity();
		        final ItemHolder holder = mainActivity.overlayManager.itemHolder;
		        // The holder is captured as final so the anonymous dismiss listener can show it
		        // again once the loader status dialog closes.
		        holder.hide(true);
		        LoaderStatusDialog dialog = new LoaderStatusDialog(new LoaderStatusDialog.DismissListener()
		        {
		            @Override
		            public final void onDismissed()
		            {
		                holder.show(true);
		            }
		        });

		        mainActivity.overlayManager.showDialog(LoaderStatusDialog.TAG, dialog, true);
		        
		}});

        items.add(new ActionItem(getString(R.string.mailbox),
        			            getString(R.string.mailbox_description))
        {
            @Override
            public final void onSelected()
            {
                final MainActivity mainActivity = (MainActivity)getActivity();
                final ItemHolder holder = mainActivity.overlayManager.itemHolder;
                holder.hide(true);
                // MailboxCallback has two hooks: onDismissed restores the panel, and
                // onMessagesChanged keeps the info overlay in step with the mailbox.
                MailboxDialog dialog = new MailboxDialog(new MailboxDialog.MailboxCallback()
                {

                    @Override
                    public final void onDismissed()
                    {
                        holder.show(true);
                    }

                    @Override
                    public final void onMessagesChanged()
                    {
                        // The mail icon is refreshed while the dialog is still open, not only
                        // after it is dismissed.
                        mainActivity.infoOverlay.mailIcon.update();
                    }
                });
                Bundle bundle = new Bundle();
				// Each side is scaled to 86% of the TV view and truncated by the int cast; for
				// example, a 1920×1080 view gives a width of 1651 (from 1651.2) and a height of
				// 928 (from 928.8).
				int viewWidth = (int) ((TunableTvView.getViewWidth()) * 0.86);
				// The width goes under key "1" and the height under key "0".
				bundle.putInt("1", viewWidth);
				int viewHeight = (int) ((TunableTvView.getViewHeight()) * 0.86);
				bundle.putInt("0", viewHeight);
				com.zennetra.stb.log.LogUtils.d((new StringBuilder()).append("viewWidth => ").append(TunableTvView.getViewWidth()).append("  viewHeight => ").append(TunableTvView.getViewHeight()).toString());
				// The arguments are attached before showDialog, so the size is already present
				// when the dialog is handed to the overlay manager.
				dialog.setArguments(bundle);
                mainActivity.overlayManager.showDialog(MailboxDialog.CLASS_NAME, dialog, true);
            }
        });
        return items;
    }

    @Override
    public final String getKey()
    {
        // A fixed string key, independent of the localized title.
        return "CASideFragment";
    }

    @Override
    public final String getTitle()
    {
        return getString(R.string.ca_settings);
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }

    /**
     * Both IMW callbacks only write a debug log entry; neither changes the panel.
     */
    @Override
    public final void onIMWInitialized(boolean isRestart)
    {
        LogUtils.d((new StringBuilder()).append("onIMWInitialized b => ").append(isRestart).toString());
    }

    @Override
    public final void onIMWStopped()
    {
        LogUtils.d("onIMWStopped");
    }

    
}

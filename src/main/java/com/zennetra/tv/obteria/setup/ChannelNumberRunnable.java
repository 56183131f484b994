/*
 * Appends one channel number to the scan fragment's list adapter and redraws the list. The
 * discovery listener posts one of these per found service through runOnUiThread, so the list
 * changes only on the UI thread. Nothing happens while the adapter is still null.
 */
package com.zennetra.tv.obteria.setup;

import android.util.Log;

final class ChannelNumberRunnable implements Runnable
{
    final ScanFragment fragment;
    final String channelNumber;
    ChannelNumberRunnable(final ScanFragment fragment, final String channelNumber) {
        super();
        this.fragment = fragment;
        this.channelNumber = channelNumber;
    }

    public final void run() {
        if (this.fragment.adapter != null) {
            Log.d("ScanFragment", "adding channel number : " +  this.channelNumber + "to UI ");
            final ScanFragment.ChannelAdapter adapter = this.fragment.adapter;
            final String channelNumber = this.channelNumber;
            adapter.channelNumbers.add(channelNumber);
            adapter.notifyDataSetChanged();
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}

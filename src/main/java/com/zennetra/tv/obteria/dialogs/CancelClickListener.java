/*
 * Cancels the FSU session of the given event through the owning dialog's CA library when the
 * cancel button is clicked, then closes that dialog.
 */
package com.zennetra.tv.obteria.dialogs;

import android.util.Log;
import android.view.View;

import com.obteria.amw.ca.fsu.InformUserToReceiveDataFSUEvent;

final class CancelClickListener implements View.OnClickListener{
    final FsuDialog fsuDialog;
    final InformUserToReceiveDataFSUEvent event;

    CancelClickListener(FsuDialog fsuDialog, InformUserToReceiveDataFSUEvent event) {
        this.fsuDialog = fsuDialog;
        this.event = event;
    }

    public final void onClick(View v) {
        Log.d("FSUDialogFragment", "Cancel clicked. cancelling FSU session.");
        fsuDialog.caLibrary.cancelFSU(event.getFSUSession());
        // Drops the pending auto-dismiss message before dismissing by hand.
        fsuDialog.handler.removeMessages(0);
        fsuDialog.dismiss();
    }
}

/*
 * Paints the view passed to onFocusChange in the focused colour while it has focus, and in the
 * screen background colour otherwise, using the dialog's resources.
 */
package com.zennetra.tv.obteria.dialogs;

import android.view.View;

import com.zennetra.tv.R;

final class FocusChangeListener implements View.OnFocusChangeListener{
    final FsuDialog fsuDialog;
    FocusChangeListener(FsuDialog fsuDialog) {
        this.fsuDialog = fsuDialog;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.setBackgroundColor(fsuDialog.getResources().getColor(R.color.cas_item_focused));
        } else {
            v.setBackgroundColor(fsuDialog.getResources().getColor(R.color.cas_screens_background));
        }
    }
}

package com.zennetra.tv.obteria.util.ui.setup;

import android.view.View;
import android.widget.EditText;

/**
 * Puts the cursor at the end of a setup field when it gets focus, so typed digits append.
 */
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    private final EditText editText;

    public EditTextFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            editText.setSelection(editText.getText().length());
        }
    }
}

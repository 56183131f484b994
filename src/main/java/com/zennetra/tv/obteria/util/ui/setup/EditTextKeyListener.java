/*
 * Consumes the remote's editing and navigation keys on one field. Returning false lets every other
 * key reach the EditText's normal handling.
 */
package com.zennetra.tv.obteria.util.ui.setup;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Remote-control editing of a setup field: DPAD_LEFT deletes the last character, DPAD_UP moves
 * focus to the view above, and digit keys are swallowed once the field's maxLength is reached.
 */
public final class EditTextKeyListener implements View.OnKeyListener {
    private final EditText editText;

    public EditTextKeyListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down is acted on, so the key-up of the same press returns false untouched.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            CharSequence text = editText.getText();
            if (text.length() > 0) {
                // Replacing the text moves the cursor, so it is put back at the end. On an empty
                // field the key is still consumed, so focus does not move left.
                editText.setText(text.subSequence(0, text.length() - 1));
                editText.setSelection(editText.getText().length());
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Focus goes to whatever view the framework finds above. When there is none, the key
            // is still consumed and focus stays put.
            View above = editText.focusSearch(View.FOCUS_UP);
            if (above != null) {
                above.requestFocus();
            }
            return true;
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Only a LengthFilter blocks digits, e.g. with maxLength 4 and text "1234" a fifth
            // digit is swallowed. Without such a filter, digits fall through to false.
            for (InputFilter filter : editText.getFilters()) {
                if (filter instanceof InputFilter.LengthFilter
                        && editText.getText().length() >= ((InputFilter.LengthFilter) filter).getMax()) {
                    return true;
                }
            }
        }
        return false;
    }
}

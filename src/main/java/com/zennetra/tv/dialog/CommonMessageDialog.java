/*
 * A modal message dialog with OK and cancel buttons, configured through the nested Builder. The
 * Builder keeps the message, the listeners and which button gets focus, which defaults to cancel.
 * Its create() builds the dialog, sets the text, copies both listeners into the dialog's
 * package-visible fields and then requests focus. Both buttons share one click listener that runs
 * the matching callback by view id and then dismisses the dialog.
 */
package com.zennetra.tv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennetra.tv.R;

/*
 * Message dialog with OK and cancel buttons
 * */
public final class CommonMessageDialog extends Dialog {

    protected Context context;
    protected TextView messageView;
    protected Button okButton;
    protected Button cancelButton;

    /**
     * Package-visible so that Builder.create can assign them directly; a null listener makes its
     * button only dismiss the dialog.
     */
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;

    /**
     * One handler serves both buttons and tells them apart by view id, so the ids here must match
     * the ids in common_message_dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.okBtn:
                    if (okListener != null) {
                        okListener.onClick(view);
                    }

                    break;
                case R.id.cancelBtn:
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                    break;
            }

            // Runs after any callback and whether or not a listener was set, so a listener still
            // sees the dialog showing and cannot keep it open.
            dismiss();
        }
    };

    protected CommonMessageDialog(Context context) {
        super(context, R.style.Theme_TV_dialog);
        this.context = context;
        
        // The layout must be set before the findViewById calls below, or they find no views and
        // setting the click listeners fails.
        setContentView(R.layout.common_message_dialog);

        messageView = (TextView)findViewById(R.id.clashMessage);
        okButton = (Button)findViewById(R.id.okBtn);
        cancelButton = (Button)findViewById(R.id.cancelBtn);

        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }


    /**
     * Only FocusButton.OK selects the OK button; CANCEL or any other int focuses the cancel
     * button.
     */
    public void setFocusButton(int focusBtn) {
        Button focusButton;
        if (focusBtn == Builder.FocusButton.OK) {
            focusButton = okButton;
        } else {
            focusButton = cancelButton;
        }
        focusButton.requestFocus();
    }

    public static final class Builder {
                private Context context;


        private int focusButton;

        public CharSequence message;
        private View.OnClickListener cancelListener;
        public View.OnClickListener okListener;

        public static final class FocusButton {
            public static final int OK = 1;
            public static final int CANCEL = 2;

            private static final int[] VALUES = new int[] {OK, CANCEL};

            public static int[] values() {
                // Returns a copy so callers cannot change the shared VALUES array.
                return VALUES.clone();
            }

            protected FocusButton() {
                // Prevents instantiation
            }
        }

        public Builder(Context context) {
            this.context = context;

            // Focus starts on cancel unless changed before create().
            this.focusButton = FocusButton.CANCEL;
        }

        /**
         * Each call builds a new dialog from the Builder's current fields; it is returned but not
         * shown.
         */
        public Dialog create() {
            CommonMessageDialog dialog = new CommonMessageDialog(context);
            dialog.setMessage(message);
            dialog.okListener = okListener;
            dialog.cancelListener = cancelListener;
            dialog.setFocusButton(focusButton);

            return dialog;
        }
    }
}

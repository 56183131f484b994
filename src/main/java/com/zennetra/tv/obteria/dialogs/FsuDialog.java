/*
 * Shows a message for an FSU event, chosen by the event's action type, and closes itself on a
 * timer, on a button press, or when no event is present. onCreateView builds the text and buttons
 * for the action type and posts a delayed message 0 to the main-thread handler. The handler
 * dismisses the dialog on that message, and the OK and cancel clicks remove it before dismissing.
 * onStart, which runs after onCreateView, fetches the CA library that the cancel listener uses and
 * sizes the window to 60% of the TV view.
 */
package com.zennetra.tv.obteria.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obteria.amw.ca.CAManager;
import com.obteria.amw.ca.ObteriaCloakedCALibrary;
import com.obteria.amw.ca.fsu.FSUEvent;
import com.obteria.amw.ca.fsu.InformUserToReceiveDataFSUEvent;
import com.obteria.amw.ca.fsu.ReportResultAndTuneBackFSUEvent;
import com.zennetra.tv.R;
import com.zennetra.tv.common.TunableTvView;
import com.zennetra.tv.dialog.BaseDialogFragment;

/**
 * This class provides the fsu dialog.
 * 
 * It displays the fsu message on screen.
 */
public final class FsuDialog extends BaseDialogFragment {
    private final int dismissDelayMs = 5000;
    private final FSUEvent event;
    private final double viewScale = 0.6;
    private final boolean enabled = true;
    private final int flags = 0;
    /**
     * Runs on the main looper, so the delayed dismiss touches the fragment on the UI thread.
     * Message 0 is the only one acted on.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    Log.d("FSUDialogFragment", "DISMISS_DIALOG");
                    dismiss();
                    break;
            }
        }
    };
    /**
     * Set in onStart; null until then.
     */
    ObteriaCloakedCALibrary caLibrary;
    private TextView messageView;
    private Button okButton;
    private Button cancelButton;
    private ProgressBar progressBar;

    public FsuDialog(FSUEvent event) {
        this.event = event;
    }

    /**
     * Used when the system recreates the dialog. No event is available then, so the dialog
     * closes itself in onStart.
     */
    public FsuDialog() {
        this.event = null;
    }

    /**
     * Pending messages stay queued after a manual dismiss unless they are removed, which is why
     * both button handlers call removeMessages(0) first.
     */
    private void scheduleDismiss(long delayMs) {
        handler.sendEmptyMessageDelayed(0, delayMs);
    }

    private void bindButtons() {
        okButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Log.d("FSUDialogFragment", "Ok button clicked ");
                handler.removeMessages(0);
                dismiss();
            }
        });
        okButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public final void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundColor(getResources().getColor(R.color.cas_item_focused));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.cas_screens_background));
                }
            }
        });
    }

    @Override
    public final String getTitle() {
        return "FSUDialogFragment";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.pin_dialog_animation;
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fsu_message_view, container, false);
        messageView = (TextView) view.findViewById(R.id.fsu_text_message);
        okButton = (Button) view.findViewById(R.id.fsu_ok_button);
        cancelButton = (Button) view.findViewById(R.id.fsu_cancel_button);
        progressBar = (ProgressBar) view.findViewById(R.id.fsu_progress_bar);

        // Returning early leaves the message empty and schedules no timer.
        if (event == null) {
            return view;
        }

        // Any action type other than 0, 1 or 2 leaves the text empty and schedules nothing.
        switch (event.getFSUActionType()) {
            case 0:
                // The cast relies on action type 0 being sent only with this event class.
                InformUserToReceiveDataFSUEvent receiveDataEvent =
                        (InformUserToReceiveDataFSUEvent) event;
                int displayDelay =
                        receiveDataEvent.getDurationBeforeTuningToFsuTransponder();
                int childUpdateDuration =
                        receiveDataEvent.getDurationStayOnFsuTransponder();
                int repetitionRate = receiveDataEvent.getRepetitionRate();
                boolean forced = receiveDataEvent.isForcedUpdate();
                // Dismisses when the wait before tuning ends. The duration is in seconds, so 30
                // becomes 30000 ms.
                scheduleDismiss(displayDelay * 1000);

                Log.d("FSUDialogFragment", "Is update forced : " + forced);
                // Only non-forced updates make the cancel button visible and attach its listeners.
                // For forced ones the button keeps its layout visibility and has no listener.
                if (!forced) {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelButton.setOnClickListener(new CancelClickListener(this, receiveDataEvent));
                    cancelButton.setOnFocusChangeListener(new FocusChangeListener(this));
                }

                // Formats the repetition rate, given in seconds, as HH:MM:SS with two-digit
                // padding. 3725 gives 01:02:05, and hours of 100 or more print all their digits.
                String delayHMS = "";
                int hours = (repetitionRate / 3600);
                if (hours < 10)
                    delayHMS += "0" + String.valueOf(hours);
                else
                    delayHMS += String.valueOf(hours);

                int minutes = (repetitionRate % 3600) / 60;
                if (minutes < 10)
                    delayHMS += ":" + "0" + String.valueOf(minutes);
                else
                    delayHMS += ":" + String.valueOf(minutes);

                int seconds = repetitionRate % 60;
                if (seconds < 10)
                    delayHMS += ":" + "0" + String.valueOf(seconds);
                else
                    delayHMS += ":" + String.valueOf(seconds);

                messageView.setText(getResources().getString(R.string.fsu_update_message_content, displayDelay,
                        childUpdateDuration, delayHMS));
                Log.d("FSUDialogFragment", "UI for InformUserToReceiveDataFSUEvent : " + messageView.getText());
                bindButtons();
                break;
            case 1:
                messageView.setText(getResources().getString(R.string.fsu_wait_message));
                // In the waiting state the dialog is not cancelable, OK is hidden, no dismiss is
                // scheduled and bindButtons is not called, so this code never closes it on its
                // own.
                setCancelable(false);
                okButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                ReportResultAndTuneBackFSUEvent replyEvent = (ReportResultAndTuneBackFSUEvent) event;
                int resultCode = replyEvent.getResultCode();
                if (resultCode == 0x0) {
                    messageView.setText(getResources().getString(R.string.fsu_successful));
                } else {
                    // Non-zero codes show as eight upper-case hex digits. 255 becomes 0x000000FF,
                    // and negative values show their two's-complement bits.
                    String errorCode = String.format("0x%08X", resultCode);
                    messageView.setText(getResources().getString(R.string.fsu_failed, errorCode));
                }
                bindButtons();
                // Result messages close after five seconds unless OK is pressed first.
                scheduleDismiss(5000);
                break;
        }

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Returning skips the library lookup and window sizing for the dismissed dialog.
        if (event == null) {
            dismiss();
            return;
        }
        // The cancel listener calls cancelFSU through this field, so it must be set before that
        // button can be clicked.
        caLibrary = CAManager.getInstance().getCASystem("OBTERIA_CA").getLibrary();
        // The window is 60% of the TV view, so a 1920x1080 view gives a 1152x648 window.
        int width = (int) (TunableTvView.getViewWidth() * viewScale);
        int height = (int) (TunableTvView.getViewHeight() * viewScale);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(width, height);
        }
    }
}

/*
 * Checks the PIN as soon as four characters are typed; there is no confirm button. At each entry
 * it reads PlaybackPreferences to decide between setting a new PIN and checking the stored one.
 * While a new PIN is set, the first entry is kept until a second entry matches it. Success sets a
 * flag that onDismiss reads to choose which side panel to show. The dialog type comes from the
 * arguments bundle that create fills.
 */
package com.zennetra.tv.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetra.tv.MainActivity;
import com.zennetra.tv.R;
import com.zennetra.tv.common.settings.ParentalControlsFragment;
import com.zennetra.tv.util.PlaybackPreferences;

/**
 * Asks for the four-digit parental-controls PIN. Without a stored PIN the first entry sets it
 * (entered twice). A correct PIN for TYPE_ENTER_PIN opens the parental controls on the side-panel
 * stack; closing the dialog otherwise brings the hidden side panels back.
 */
public final class PinDialogFragment extends BaseDialogFragment {
    public static final String DIALOG_TAG = "PinDialogFragment";
    /** Enter the PIN to change the parental controls. */
    public static final int TYPE_ENTER_PIN = 2;
    /**
     * The entry is checked the moment its text length equals this value.
     */
    private static final int PIN_LENGTH = 4;

    /**
     * Read from the arguments in onCreate. It falls back to TYPE_ENTER_PIN when there are no
     * arguments or no "type" key.
     */
    private int type;
    /**
     * Set only right before dismiss, after a correct PIN or a newly set one.
     */
    private boolean succeeded;
    /** While a new PIN is set: its first entry, waiting for the confirmation. */
    private String firstEntry;
    private TextView titleView;
    private TextView messageView;
    private EditText pinView;

    public static PinDialogFragment create(int type) {
        PinDialogFragment fragment = new PinDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments() == null ? TYPE_ENTER_PIN : getArguments().getInt("type", TYPE_ENTER_PIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_dialog, container, false);
        titleView = (TextView) view.findViewById(R.id.pin_title);
        messageView = (TextView) view.findViewById(R.id.pin_message);
        pinView = (EditText) view.findViewById(R.id.pin_entry);
        // The title is chosen once here; onPinEntered changes it later during the set-and-confirm
        // flow.
        titleView.setText(PlaybackPreferences.getInstance().getPin() == null ? R.string.pin_title_new : R.string.pin_title_enter);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of 4 starts a check. The empty text that retry sets also
                // fires this watcher, but length 0 does nothing.
                if (s.length() == PIN_LENGTH) {
                    onPinEntered(s.toString());
                }
            }
        });
        return view;
    }

    /** Checks a complete entry; a wrong one is cleared with a message. */
    void onPinEntered(String pin) {
        PlaybackPreferences preferences = PlaybackPreferences.getInstance();
        String stored = preferences.getPin();
        // With no stored PIN, the entry is one of the two entries that set a new PIN.
        if (stored == null) {
            if (firstEntry == null) {
                firstEntry = pin;
                titleView.setText(R.string.pin_title_confirm);
                // Message 0 clears both the message and the field, ready for the confirmation.
                retry(0);
                return;
            }
            if (!firstEntry.equals(pin)) {
                // A mismatch drops the first entry, so the user starts again from the first of the
                // two entries.
                firstEntry = null;
                titleView.setText(R.string.pin_title_new);
                retry(R.string.pin_mismatch);
                return;
            }
            // The PIN is stored only when both entries agree, and the code then falls through to
            // success.
            preferences.setPin(pin);
        } else if (!stored.equals(pin)) {
            retry(R.string.pin_wrong);
            return;
        }
        // Must come before dismiss, because onDismiss reads this flag to pick the panel.
        succeeded = true;
        dismiss();
    }

    private void retry(int message) {
        // Zero stands for no message and clears the text; any other value is a string resource id.
        messageView.setText(message == 0 ? "" : getString(message));
        pinView.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // When the host is not MainActivity, closing the dialog does nothing more.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            // Any other close, whether failed, cancelled or a success for another type, only shows
            // the side panels again.
            if (succeeded && type == TYPE_ENTER_PIN) {
                activity.overlayManager.sideFragmentManager.show(new ParentalControlsFragment(), true);
            } else {
                activity.overlayManager.sideFragmentManager.show(true);
            }
        }
    }

    @Override
    public String getTitle() {
        return DIALOG_TAG;
    }
}

/*
 * Abstract base for side panels that enter a number through a row of NumInputPicker views.
 * onCreate reads the title ("type") and the starting digits ("text") from the arguments;
 * onCreateView inflates number_fragment, finds each picker by the subclass's getPickerId, seeds it
 * from the text, chains it to the next picker and focuses the first. The length of
 * getPickerRanges() sets the picker count. When a picker confirms, the shared inputListener joins
 * the values of all pickers and passes the string to the subclass's onValueEntered.
 */
package com.zennetra.tv.common.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennetra.tv.R;
import com.zennetra.tv.util.NumInputPicker;

public abstract class NumberInputFragment extends SidePanelFragment {

    protected String inputType;
    protected String inputText;
    protected TextView titleView, pointView;

    protected abstract int[] getPickerRanges();

    protected abstract void prepareViews();

    protected abstract int getPickerId(int index);

    protected abstract void onValueEntered(String value);

    protected NumInputPicker [] pickers;

    /** Receives the number entered in the panel that is open. */
    public interface OnInputListener {
        void onInput(String value);
    }

    /**
     * Static, so one listener is shared by all instances and stays set until it is replaced.
     */
    static OnInputListener onInputListener;

    public static void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    /** A five-digit input panel titled type, starting at the digits of text. */
    public static NumberInputFragment newInstance(String type, String text) {
        NumberInputFragment fragment = new DigitInputFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    // Single listener for all NumberPicker instances
    protected final NumInputPicker.OnConfirmListener inputListener =
            new NumInputPicker.OnConfirmListener() {
                @Override
                public void onConfirm()  {
                    // Values are joined in picker order, so pickers holding 1, 2 and 345 give
                    // "12345". If any picker throws IllegalStateException the partial text is
                    // dropped and onValueEntered gets the empty string.
                    String value = "";
                    try {
                        for (NumInputPicker picker : pickers) {
                            picker.updateNumberTexts();
                            value += picker.getValue();
                        }

                    } catch (IllegalStateException ex) {
                        value = "";
                    }
                    onValueEntered(value);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NumInputPicker.loadAnimators(getContext());

        if (getArguments() != null) {
            inputType = getArguments().getString("type");
            inputText = getArguments().getString("text");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.number_fragment, container, false);

        // Sized from getPickerRanges(), which is called again by the loops below, so it must
        // return the same length each time.
        pickers = new NumInputPicker[getPickerRanges().length];
        titleView = (TextView) v.findViewById(R.id.number_title);
        pointView = (TextView) v.findViewById(R.id.point);
        titleView.setText(inputType);
        // Symbol rate hides the decimal point, frequency shows it, and any other title leaves the
        // layout's default.
        if (getString(R.string.auto_search_set_symbol_rate).equals(inputType)) {
            pointView.setVisibility(View.GONE);
        } else if (getString(R.string.auto_search_set_frequency).equals(inputType)) {
            pointView.setVisibility(View.VISIBLE);
        }
        // Runs after the title and point views are set and before the pickers are looked up.
        prepareViews();
        /*initialize the numberpicker*/
        // Picker i takes character i, and the last picker takes the rest. For example, 3 pickers
        // and "12345" give "1", "2", "345". inputText must be non-null with at least (pickers - 1)
        // characters, or substring throws.
        for (int i=0; i < getPickerRanges().length; i++) {
            pickers[i] = (NumInputPicker) v.findViewById(getPickerId(i));
            if (i < getPickerRanges().length - 1) {
                pickers[i].setValueRangeAndResetText(inputText.substring(i, i + 1));
            } else {
                pickers[i].setValueRangeAndResetText(inputText.substring(i));
            }
            // Every picker gets the same confirm listener.
            pickers[i].listener = inputListener;
        }
        
        // Links each picker except the last to the one after it.
        for (int i = 0; i < getPickerRanges().length - 1; i++) {
            pickers[i].setNextNumberPicker(pickers[i + 1]);

        }
        if(pickers != null && pickers.length > 0){
        	pickers[0].requestFocus();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final String getTitle() {
        // The title is shown in titleView, so the panel title is null.
        return null;
    }
}

package com.zennetra.tv.common.settings;

import android.app.FragmentManager;
import android.widget.Toast;

import com.zennetra.tv.R;
import com.zennetra.tv.common.ui.sidepanel.MenuItem;

import java.util.Collections;
import java.util.List;

/**
 * The number input of the auto-search settings: five digit pickers. A number is handed to the
 * listener after this panel closed and the panel below it is shown again; an empty or bad entry
 * keeps the panel open with a message.
 */
public final class DigitInputFragment extends NumberInputFragment {
    private static final int[] PICKER_IDS = {R.id.number_picker_0, R.id.number_picker_1,
            R.id.number_picker_2, R.id.number_picker_3, R.id.number_picker_4};
    private static final int[] RANGES = {9, 9, 9, 9, 9};

    @Override
    protected int[] getPickerRanges() {
        return RANGES;
    }

    @Override
    protected void prepareViews() {
    }

    @Override
    protected int getPickerId(int index) {
        return PICKER_IDS[index];
    }

    @Override
    protected void onValueEntered(String value) {
        if (!isNumber(value)) {
            Toast.makeText(getActivity(), R.string.number_input_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager manager = getFragmentManager();
        mItemHolder.popSideFragment();
        manager.executePendingTransactions();
        if (onInputListener != null) {
            onInputListener.onInput(value);
        }
    }

    static boolean isNumber(String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String getKey() {
        return "number input";
    }

    @Override
    public List<MenuItem> getItems() {
        return Collections.emptyList();
    }
}

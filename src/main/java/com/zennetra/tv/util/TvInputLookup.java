package com.zennetra.tv.util;

import android.content.Context;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The TV inputs of the device as the TV input framework lists them, and its parental control switch. */
public final class TvInputLookup {
    /** Holds the framework's manager, which keeps the parental controls switch. */
    public static final class ParentalControlSettings {
        public final TvInputManager tvInputManager;

        ParentalControlSettings(TvInputManager tvInputManager) {
            this.tvInputManager = tvInputManager;
        }
    }

    public final ParentalControlSettings parentalControlSettings;
    /** Tuner inputs first, then by label, then by id. */
    public final Comparator<TvInputInfo> defaultComparator;
    private final TvInputManager tvInputManager;

    public TvInputLookup(Context context) {
        Context appContext = context.getApplicationContext();
        tvInputManager = (TvInputManager) appContext.getSystemService(Context.TV_INPUT_SERVICE);
        parentalControlSettings = new ParentalControlSettings(tvInputManager);
        defaultComparator = (input1, input2) -> {
            boolean tuner1 = input1.getType() == TvInputInfo.TYPE_TUNER;
            boolean tuner2 = input2.getType() == TvInputInfo.TYPE_TUNER;
            if (tuner1 != tuner2) {
                return tuner1 ? -1 : 1;
            }
            int byLabel = String.valueOf(input1.loadLabel(appContext)).compareTo(String.valueOf(input2.loadLabel(appContext)));
            return byLabel != 0 ? byLabel : input1.getId().compareTo(input2.getId());
        };
    }

    /** The input of this id, or null when the device has no such input. */
    public TvInputInfo getTvInputInfo(String inputId) {
        return tvInputManager == null || inputId == null ? null : tvInputManager.getTvInputInfo(inputId);
    }

    /** The same as getTvInputInfo. */
    public TvInputInfo getInput(String inputId) {
        return getTvInputInfo(inputId);
    }

    /** True when the input exists and is not disconnected. */
    public boolean isAvailable(String inputId) {
        return getTvInputInfo(inputId) != null
                && tvInputManager.getInputState(inputId) != TvInputManager.INPUT_STATE_DISCONNECTED;
    }

    /** The inputs in defaultComparator's order, only available ones and only tuners if asked. */
    public List<TvInputInfo> getTvInputInfos(boolean availableOnly, boolean tunerOnly) {
        List<TvInputInfo> inputs = new ArrayList<>();
        if (tvInputManager == null) {
            return inputs;
        }
        for (TvInputInfo input : tvInputManager.getTvInputList()) {
            if ((!availableOnly || isAvailable(input.getId()))
                    && (!tunerOnly || input.getType() == TvInputInfo.TYPE_TUNER)) {
                inputs.add(input);
            }
        }
        inputs.sort(defaultComparator);
        return inputs;
    }
}

/*
 * Checks the static DvbSettings accessors on a fresh Robolectric application, reading the defaults
 * first and then reading back each value written through a setter.
 */
package com.zennetra.stb.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DVB settings store ("dvb_setting") gives back what was written. */
@RunWith(RobolectricTestRunner.class)
public class DvbSettingsTest {
    @Test
    public void readsBackWhatWasWritten() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any write, the primary audio language reads as empty and the audio-description
        // volume reads as 1.0.
        assertEquals("", DvbSettings.getAudioPrimaryLanguage(context));
        // A delta of 0f means the float must match exactly.
        assertEquals(1.0f, DvbSettings.getAudioDescriptionVolmue(context), 0f);

        DvbSettings.setAudioPrimaryLanguage(context, "fra");
        DvbSettings.setZappingMode(context, 2);
        DvbSettings.setPvrStorage(context, "/mnt/usb");
        DvbSettings.setAutoTimeshift(context, true);
        DvbSettings.setAudioDescriptionVolmue(context, 0.25f);

        assertEquals("fra", DvbSettings.getAudioPrimaryLanguage(context));
        assertEquals(2, DvbSettings.getZappingMode(context));
        assertEquals("/mnt/usb", DvbSettings.getPvrStorage(context));
        assertTrue(DvbSettings.getAutoTimeshift(context));
        // LCN mode was never written, so it reads false even though other keys in the same store
        // changed.
        assertFalse(DvbSettings.getLcnMode(context));
        assertEquals(0.25f, DvbSettings.getAudioDescriptionVolmue(context), 0f);
    }
}

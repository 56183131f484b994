/*
 * Maps the six DVB audio type ids declared here to their name strings. The lookup table is built
 * on the first call to getDvbTypeAsString and reused afterwards.
 */
package com.obteria.amw.toolkit;

import android.util.SparseArray;

/**
 * Utility that maps DVB audio type ids to their names.
 */
public final class DVBAudioType {

    /**
     * Null until the first lookup fills it.
     */
    private static SparseArray<String> AUDIO_TYPE_ID_MAP;

    // Extra Constants
    public final static String DVB_AUDIO_TYPE_KEY = "dvb_audio_type";

    // AudioTracks
    public final static int AUDIO_MPEG1_ID = 0x03;
    public final static int AUDIO_MPEG2_ID = 0x04;
    public final static int AUDIO_AC3_ID = 0x6a;
    public final static int AUDIO_AAC_ID = 0x0f;
    public final static int AUDIO_HE_AAC_ID = 0x80;
    public final static int AUDIO_EAC3_ID = 0x06;

    public static final String AUDIO_MPEG1 = "AUDIO_MPEG1";
    public static final String AUDIO_MPEG2 = "AUDIO_MPEG2";
    public static final String AUDIO_AC3 = "AUDIO_AC3";
    public static final String AUDIO_AAC = "AUDIO_AAC";
    public static final String AUDIO_HE_AAC = "AUDIO_HE_AAC";
    public static final String AUDIO_EAC3 = "AUDIO_EAC3";

    /**
     * Each id constant is a key mapped to the name constant of the same stem, for example 0x6a to
     * "AUDIO_AC3".
     */
    private static void buildDvbTypeMap() {
        AUDIO_TYPE_ID_MAP = new SparseArray<>();
        AUDIO_TYPE_ID_MAP.put(AUDIO_MPEG1_ID, AUDIO_MPEG1);
        AUDIO_TYPE_ID_MAP.put(AUDIO_MPEG2_ID, AUDIO_MPEG2);
        AUDIO_TYPE_ID_MAP.put(AUDIO_AC3_ID, AUDIO_AC3);
        AUDIO_TYPE_ID_MAP.put(AUDIO_AAC_ID, AUDIO_AAC);
        AUDIO_TYPE_ID_MAP.put(AUDIO_HE_AAC_ID, AUDIO_HE_AAC);
        AUDIO_TYPE_ID_MAP.put(AUDIO_EAC3_ID, AUDIO_EAC3);
    }

    /**
     * An id not in the table, such as 0x05, gives null from SparseArray.get, so callers must
     * handle a null name.
     */
    public static String getDvbTypeAsString(int type) {
        if (AUDIO_TYPE_ID_MAP == null) {
            buildDvbTypeMap();
        }

        return AUDIO_TYPE_ID_MAP.get(type);
    }
}

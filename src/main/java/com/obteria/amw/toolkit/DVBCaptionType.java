/*
 * Maps the three DVB caption ids 0x90, 0x91 and 0x92 to "TTX", "VBI_TTX" and "DVB", building the
 * table on the first lookup; any other id gives null.
 */
package com.obteria.amw.toolkit;

import android.util.SparseArray;

public final class DVBCaptionType {

    private static SparseArray<String> mMAP;

    // Captions Values
    public final static int CAPION_TTX_ID    = 0x90;
    public final static int CAPION_VBI_TTX_ID  = 0x91;
    public final static int CAPION_DVB_ID    = 0x92;

    public static final String CAPION_TTX = "TTX";
    public static final String CAPION_VBI_TTX = "VBI_TTX";
    public static final String CAPION_DVB = "DVB";

    private static void buildDvbTypeMap() {
        mMAP = new SparseArray<>();
        mMAP.put(CAPION_TTX_ID, CAPION_TTX);
        mMAP.put(CAPION_VBI_TTX_ID, CAPION_VBI_TTX);
        mMAP.put(CAPION_DVB_ID, CAPION_DVB);
    }

    /**
     * For example, 0x91 returns "VBI_TTX".
     */
    public static String getDvbTypeAsString(int type) {
        if (mMAP == null) {
            buildDvbTypeMap();
        }

        return mMAP.get(type);
    }
}

/*
 * Static getters and setters that persist set-top box DVB preferences: audio and subtitle
 * languages, sound track, teletext, zapping, display and diagnostic modes, PVR storage and
 * timeshift, transport-stream table monitor switches and the audio description level. Every call
 * reads or writes one key under the same store name through PreferencesProviderUtils, and the
 * class keeps no state of its own, so a setter's value is what the next getter on that key reads.
 * The monitor switch methods do no logging; every other method logs the value through LogUtils.
 * Two values are transformed: the PVR path gets a one-character prefix on write that the getter
 * strips, and the audio description level is clamped to 0 to 1 on read.
 */
package com.zennetra.stb.settings;

import android.content.Context;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.zennetra.stb.log.LogUtils;

public class DvbSettings {

    private static final String TAG = "dvb settings";
    /**
     * Store name passed by every method here; changing it moves all settings to another store
     * name, so values saved under the old name are no longer read by this class.
     */
    private static final String SETTING_SPNAME = "dvb_setting";

    //Auto search parameter
    private static final String AUTO_SEARCH_PARAMETER = "auto_search_parameter";

    //Audio settings
    private static final String AUDIO_PRIMARY_LANGUAGE_KEY = "audio_primary_language";
    private static final String AUDIO_SECONDARY_LANGUAGE_KEY = "audio_secondary_language";
    private static final String SOUND_TRACK_KEY = "sound_track";
    /**
     * Key for a float value; only the audio description getter and setter use it.
     */
    private static final String AUDIO_DESCRIPTION_PERCENT_KEY="audio_description_percent";

    //Subtitle settings
    private static final String SUBTITLE_PRIMARY_LANGUAGE_KEY = "subtitle_primary_language";
    private static final String SUBTITLE_SECONDARY_LANGUAGE_KEY = "subtitle_secondary_language";
    private static final String TELETEXT_MODE_KEY = "teletext_mode";

    //tvinput settings
    private static final String ZAPPING_MODE_KEY = "zapping_mode";
    private static final String VIDEO_DISPLAY_KEY = "video_display";
    private static final String DIAGNOSTIC_MODE_KEY = "diagnostic_mode";

    //PVR storage save path
    private static final String PVR_STORAGE_KEY = "pvr_storage";

    //Timeshift auto start
    private static final String PVR_AUTO_TIMESHIFT_KEY = "auto_timeshift";
    private static final String PVR_TIMESHIFT_DURATION_KEY = "timeshift_duration";

    //ts monitor
    private static final String TS_MONITOR_MODE_KEY_NIT = "ts_monitor_mode_nit";
    private static final String TS_MONITOR_MODE_KEY_SDT_ACTUAL = "ts_monitor_mode_sdt_actual";
    private static final String TS_MONITOR_MODE_KEY_SDT_OTHER = "ts_monitor_mode_sdt_other";
    private static final String TS_MONITOR_MODE_KEY_BAT = "ts_monitor_mode_bat";
    private static final String TS_MONITOR_MODE_KEY_TDT = "ts_monitor_mode_tdt";
    private static final String TS_MONITOR_MODE_KEY_LCN = "ts_monitor_mode_lcn";

    /**
     * Calls getString without a fallback argument, unlike the language getters below, so what an
     * absent key returns is decided by PreferencesProviderUtils.
     */
    public static String getAutoSearchParameter(Context context) {
        String autoParam = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, AUTO_SEARCH_PARAMETER);
        LogUtils.i("getAutoSearchParameter = " + autoParam);
        return autoParam;
    }

    public static void setAutoSearchParameter(Context context, String autoParam) {
        LogUtils.i("setAutoSearchParameter = " + autoParam);
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, AUTO_SEARCH_PARAMETER, autoParam);
    }

    /**
     * Passes "" as the fallback value for an absent key; the secondary audio and both subtitle
     * language getters do the same.
     */
    public static String getAudioPrimaryLanguage(Context context) {
        String audioPrimary = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, AUDIO_PRIMARY_LANGUAGE_KEY, "");
        LogUtils.i("getAudioPrimaryLanguage = " + audioPrimary);
        return audioPrimary;
    }

    public static void setAudioPrimaryLanguage(Context context, @NonNull String audioPrimary) {
        LogUtils.i("setAudioPrimaryLanguage = " + audioPrimary);
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, AUDIO_PRIMARY_LANGUAGE_KEY, audioPrimary);
    }

    public static String getAudioSecondaryLanguage(Context context) {
        String audioSecond = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, AUDIO_SECONDARY_LANGUAGE_KEY, "");
        LogUtils.i("getAudioSecondaryLanguage = " + audioSecond);
        return audioSecond;
    }

    public static void setAudioSecondaryLanguage(Context context, @NonNull String audioSecond) {
        LogUtils.i("setAudioSecondaryLanguage = " + audioSecond);
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, AUDIO_SECONDARY_LANGUAGE_KEY, audioSecond);
    }

    /**
     * Int settings such as this one call getInt without a fallback, and their setters store any
     * int unchanged, since no valid range is enforced in this class.
     */
    public static int getSoundTrackMode(Context context) {
        int trackMode = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, SOUND_TRACK_KEY);
        LogUtils.i("getSoundTrackMode = " + trackMode);
        return trackMode;
    }

    public static void setSoundTrackMode(Context context, int trackMode) {
        LogUtils.i("setSoundTrackMode = " + trackMode);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, SOUND_TRACK_KEY, trackMode);
    }

    public static String getSubtitlePrimaryLanguage(Context context) {
        String subtitlePrimary = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, SUBTITLE_PRIMARY_LANGUAGE_KEY, "");
        LogUtils.i("getSubtitlePrimaryLanguage = " + subtitlePrimary);
        return subtitlePrimary;
    }

    public static void setSubtitlePrimaryLanguage(Context context, @NonNull String subtitlePrimary) {
        LogUtils.i("setSubtitlePrimaryLanguage = " + subtitlePrimary);
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, SUBTITLE_PRIMARY_LANGUAGE_KEY, subtitlePrimary);
    }

    public static String getSubtitleSecondaryLanguage(Context context) {
        String subtitleSecond = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, SUBTITLE_SECONDARY_LANGUAGE_KEY, "");
        LogUtils.i("getSubtitleSecondaryLanguage = " + subtitleSecond);
        return subtitleSecond;
    }

    public static void setSubtitleSecondaryLanguage(Context context, @NonNull String subtitleSecond) {
        LogUtils.i("setSubtitleSecondaryLanguage = " + subtitleSecond);
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, SUBTITLE_SECONDARY_LANGUAGE_KEY, subtitleSecond);
    }

    public static int getTeletextDisplayMode(Context context) {
        int teletextMode = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, TELETEXT_MODE_KEY);
        LogUtils.i("getTeletextDisplayMode = " + teletextMode);
        return teletextMode;
    }

    public static void setTeletextDisplayMode(Context context, int teletextMode) {
        LogUtils.i("setTeletextDisplayMode = " + teletextMode);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, TELETEXT_MODE_KEY, teletextMode);
    }

    public static int getZappingMode(Context context) {
        int zappingMode = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, ZAPPING_MODE_KEY);
        LogUtils.i("getZappingMode = " + zappingMode);
        return zappingMode;
    }

    public static void setZappingMode(Context context, int zappingMode) {
        LogUtils.i("setZappingMode = " + zappingMode);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, ZAPPING_MODE_KEY, zappingMode);
    }

    public static int getVideoDisplayMode(Context context) {
        int displayMode = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, VIDEO_DISPLAY_KEY);
        LogUtils.i("getVideoDisplayMode = " + displayMode);
        return displayMode;
    }

    public static void setVideoDisplayMode(Context context, int displayMode) {
        LogUtils.i("setVideoDisplayMode = " + displayMode);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, VIDEO_DISPLAY_KEY, displayMode);
    }

    public static int getDiagnosticMode(Context context) {
        int diagnosticMode = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, DIAGNOSTIC_MODE_KEY);
        LogUtils.i("getDiagnosticMode = " + diagnosticMode);
        return diagnosticMode;
    }

    public static void setDiagnosticMode(Context context, int diagnosticMode) {
        LogUtils.i("setDiagnosticMode = " + diagnosticMode);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, DIAGNOSTIC_MODE_KEY, diagnosticMode);
    }

    /**
     * Undoes the prefix added by setPvrStorage by dropping the first character, whatever it is: a
     * stored "#/mnt/usb" comes back as "/mnt/usb". A null value or one of length 0 or 1 is
     * returned exactly as read.
     */
    public static String getPvrStorage(Context context) {
        String pvrPath = PreferencesProviderUtils.getString(context,
                SETTING_SPNAME, PVR_STORAGE_KEY);
        LogUtils.i("getPvrStorage = " + pvrPath);
        if (pvrPath == null || pvrPath.length() <= 1) {
            return pvrPath;
        }
        return pvrPath.substring(1);
    }

    public static void setPvrStorage(Context context, String pvrPath) {
        LogUtils.i("setPvrStorage = " + pvrPath);
        // The one-character prefix is what getPvrStorage removes with substring(1), so changing
        // its length means changing both methods together.
        PreferencesProviderUtils.putString(context,
                SETTING_SPNAME, PVR_STORAGE_KEY, "#" + pvrPath);
    }

    /**
     * Read without a fallback argument, so an unset key yields whatever
     * PreferencesProviderUtils.getBoolean gives; the table monitor getters below pass false
     * explicitly instead.
     */
    public static boolean getAutoTimeshift(Context context) {
        boolean isAutoStart = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, PVR_AUTO_TIMESHIFT_KEY);
        LogUtils.i("getAutoTimeshift = " + isAutoStart);
        return isAutoStart;
    }

    public static void setAutoTimeshift(Context context, boolean isAutoStart) {
        LogUtils.i("setAutoTimeshift = " + isAutoStart);
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, PVR_AUTO_TIMESHIFT_KEY, isAutoStart);
    }

    /**
     * No unit is applied here; the int is stored and returned unchanged.
     */
    public static int getAutoTimeshiftDuration(Context context) {
        int duration = PreferencesProviderUtils.getInt(context,
                SETTING_SPNAME, PVR_TIMESHIFT_DURATION_KEY);
        LogUtils.i("getAutoTimeshiftDuration = " + duration);
        return duration;
    }

    public static void setAutoTimeshiftDuration(Context context, int duration) {
        LogUtils.i("setAutoTimeshiftDuration = " + duration);
        PreferencesProviderUtils.putInt(context,
                SETTING_SPNAME, PVR_TIMESHIFT_DURATION_KEY, duration);
    }

    /**
     * The six table monitor switches (NIT, SDT actual, SDT other, BAT, TDT, LCN) each use their
     * own key and pass false as the fallback for an unset key.
     */
    public static boolean getNitMode(Context context) {
        boolean isNitSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_NIT, false);
        return isNitSwitchOn;
    }

    /**
     * Writes only the NIT key; the other switches are independent keys and are set one by one
     * through their own setters.
     */
    public static void setNitMode(Context context, boolean isNitSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_NIT, isNitSwitchOn);
    }

    public static boolean getSdtActualMode(Context context) {
        boolean isSdtActualSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_SDT_ACTUAL, false);
        return isSdtActualSwitchOn;
    }

    public static void setSdtActualMode(Context context, boolean isSdtActualSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_SDT_ACTUAL, isSdtActualSwitchOn);
    }

    public static boolean getSdtOtherMode(Context context) {
        boolean isSdtOtherSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_SDT_OTHER, false);
        return isSdtOtherSwitchOn;
    }

    public static void setSdtOtherMode(Context context, boolean isSdtOtherSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_SDT_OTHER, isSdtOtherSwitchOn);
    }

    public static boolean getBatMode(Context context) {
        boolean isBatSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_BAT, false);
        return isBatSwitchOn;
    }

    public static void setBatMode(Context context, boolean isBatSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_BAT, isBatSwitchOn);
    }

    public static boolean getTdtMode(Context context) {
        boolean isTdtSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_TDT, false);
        return isTdtSwitchOn;
    }

    public static void setTdtMode(Context context, boolean isTdtSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_TDT, isTdtSwitchOn);
    }

    public static boolean getLcnMode(Context context) {
        boolean isLcnSwitchOn = PreferencesProviderUtils.getBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_LCN, false);
        return isLcnSwitchOn;
    }

    public static void setLcnMode(Context context, boolean isLcnSwitchOn) {
        PreferencesProviderUtils.putBoolean(context,
                SETTING_SPNAME, TS_MONITOR_MODE_KEY_LCN, isLcnSwitchOn);
    }

    public static float getAudioDescriptionVolmue(Context context) {
        float percent = PreferencesProviderUtils.getFloat(context,
                SETTING_SPNAME, AUDIO_DESCRIPTION_PERCENT_KEY,1.0f);
        LogUtils.i("getAudioDescriptionVolmue = " + percent);
        return Math.min(1,Math.max(0,percent));
    }

    public static void setAudioDescriptionVolmue(Context context,@FloatRange(from = 0,to = 1.0) float percent) {
        LogUtils.i("setAudioDescriptionVolmue = " + percent);
        // Stores percent as given, so an out-of-range value persists and is brought into range
        // only when getAudioDescriptionVolmue reads it back.
        PreferencesProviderUtils.putFloat(context,
                SETTING_SPNAME, AUDIO_DESCRIPTION_PERCENT_KEY, percent);
    }
}

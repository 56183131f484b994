package com.obteria.amw.preferences;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.ArraySet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * OBTERIA Preference database contract class
 * used to keep the update table owner in one
 * place.
 */
public final class ObteriaPreferencesContract {

    /** The authority for the preferences table provider. */
    public static final String AUTHORITY = "com.obteria.tvinput.preferences";

    /** URI path following the authority that indicates that this
     *  is a request for the preferences table. */
    public static final String PATH_PREFERENCES = "preferencesObteria";
    /**
     * The table name and the URI path are the same value, so changing PATH_PREFERENCES also
     * renames the table.
     */
    public static final String TABLE_NAME = PATH_PREFERENCES;
    public static Uri buildPreferenceUri(String id) {
        return PreferencesColumns.CONTENT_URI.buildUpon()
                .appendPath(id)
                .build();
    }

    /**
     * Holds constants and static helpers only, so the private constructor blocks instantiation.
     */
    private ObteriaPreferencesContract() { }

    /**
     * Constants for the name and columns of the database table.
     */
    public interface PreferencesColumns extends BaseColumns {

        /**
         * The table of preference data.
         */
        Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_PREFERENCES);

        /**
         * Resolves to "vnd.android.cursor.dir/preferences", the MIME type for a set of rows.
         */
        String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/preferences";

        /**
         * Resolves to "vnd.android.cursor.item/preferences", the MIME type for a single row.
         */
        String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/preferences";

        /**
         * Column names of the preferences table. The _ID column comes from BaseColumns.
         */
        String COLUMN_KEY       = "keyName";
        String COLUMN_VALUE     = "value";
        String COLUMN_DEFAULT_VALUE = "defaultvalue";
    }


    /**
     * Lists off all possible ISO 639-2 values.
     */
    public final static class TypeLanguages {
        public final static String LANGUAGE_DAN = "dan";
        public final static String LANGUAGE_ENG = "eng";
        public final static String LANGUAGE_FIN = "fin";
        /**
         * Only "fre" is stored, so "fra" is not in the allowed list for the language keys.
         */
        public final static String LANGUAGE_FRE_FRA = "fre";
        public final static String LANGUAGE_GER_DEU = "ger";
        public final static String LANGUAGE_ITA = "ita";
        public final static String LANGUAGE_NOR = "nor";
        public final static String LANGUAGE_POL = "pol";
        public final static String LANGUAGE_POR = "por";
        public final static String LANGUAGE_SWE = "swe";
        public final static String LANGUAGE_TUR = "tur";
        public final static String LANGUAGE_RUS = "rus";

        /**
         * Only "zho" is stored, so "chi" is not in the allowed list for the language keys.
         */
        public final static String LANGUAGE_ZHO_CHI = "zho";

        public final static String LANGUAGE_HIN = "hin";
        public final static String LANGUAGE_KAN = "kan";
        public final static String LANGUAGE_TAM = "tam";
        public final static String LANGUAGE_TEL = "tel";
        public final static String LANGUAGE_MAL = "mal";
        public final static String LANGUAGE_GUJ = "guj";
        public final static String LANGUAGE_MAR = "mar";
        public final static String LANGUAGE_BEN = "ben";
        public final static String LANGUAGE_PAN = "pan";
        public final static String LANGUAGE_ORI = "ori";
        public final static String LANGUAGE_BHO = "bho";
        public final static String LANGUAGE_ASM = "asm";
        public final static String LANGUAGE_URD = "urd";
        public final static String LANGUAGE_NEP = "nep";
        public final static String LANGUAGE_MNI = "mni";
        public final static String LANGUAGE_RAJ = "raj";
        public final static String LANGUAGE_SAN = "san";


        /**
         * Only the 30 codes added below are accepted for the language keys, and they are matched
         * as exact lowercase text.
         */
        private static final ArraySet<String> CANONICAL_ARRAY;
        /**
         * This block runs once, when the class is first used. The set is private and is only ever
         * copied out, so its contents never change after this block.
         */
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add( LANGUAGE_DAN );
            CANONICAL_ARRAY.add( LANGUAGE_ENG );
            CANONICAL_ARRAY.add( LANGUAGE_FIN );
            CANONICAL_ARRAY.add( LANGUAGE_FRE_FRA );
            CANONICAL_ARRAY.add( LANGUAGE_GER_DEU );
            CANONICAL_ARRAY.add( LANGUAGE_ITA );
            CANONICAL_ARRAY.add( LANGUAGE_NOR );
            CANONICAL_ARRAY.add( LANGUAGE_POL );
            CANONICAL_ARRAY.add( LANGUAGE_POR );
            CANONICAL_ARRAY.add( LANGUAGE_SWE );
            CANONICAL_ARRAY.add( LANGUAGE_TUR );
            CANONICAL_ARRAY.add( LANGUAGE_RUS );
            CANONICAL_ARRAY.add( LANGUAGE_ZHO_CHI );
            CANONICAL_ARRAY.add( LANGUAGE_HIN );
            CANONICAL_ARRAY.add( LANGUAGE_KAN );
            CANONICAL_ARRAY.add( LANGUAGE_TAM );
            CANONICAL_ARRAY.add( LANGUAGE_TEL );
            CANONICAL_ARRAY.add( LANGUAGE_MAL );
            CANONICAL_ARRAY.add( LANGUAGE_GUJ );
            CANONICAL_ARRAY.add( LANGUAGE_MAR );
            CANONICAL_ARRAY.add( LANGUAGE_BEN );
            CANONICAL_ARRAY.add( LANGUAGE_PAN );
            CANONICAL_ARRAY.add( LANGUAGE_ORI );
            CANONICAL_ARRAY.add( LANGUAGE_BHO );
            CANONICAL_ARRAY.add( LANGUAGE_ASM );
            CANONICAL_ARRAY.add( LANGUAGE_URD );
            CANONICAL_ARRAY.add( LANGUAGE_NEP );
            CANONICAL_ARRAY.add( LANGUAGE_MNI );
            CANONICAL_ARRAY.add( LANGUAGE_RAJ );
            CANONICAL_ARRAY.add( LANGUAGE_SAN );
        }

        private TypeLanguages() { }

        /**
         * Returns a fixed array to identify each of the
         * possible language values for a 3 character language
         * identification.
         *
         * @return Fixed String array.
         */
        public static String[] getLanguages()
        {
            // ArraySet keeps its entries ordered by hash, so the array does not follow the order
            // of the add calls, and callers should not rely on index positions. The target array
            // is sized exactly, so it is filled and returned as the caller's own copy.
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists off all possible LanguageEnum values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LanguagesEnum {}
    }



    /**
     * Lists values for Enable | Disable
     */
    public final static class TypeEnableDisable {

        public final static String ON = "on";     //Feature is enabled.
        public final static String OFF = "off";    //Feature is disabled.


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add( ON );
            CANONICAL_ARRAY.add( OFF );
        }

        private TypeEnableDisable() { }

        /**
         * Returns a fixed array of the possible enable/disable values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeEnableDisable()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists off all TypeEnableDiableEnum values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeEnableDisableEnum {}
    }



    /**
     * Lists values for Boolean
     */
    public final static class TypeBoolean {

        /**
         * TypeBoolean.getTypeEnableDisable returns these two strings. It is a different method
         * from TypeEnableDisable.getTypeEnableDisable, which returns "on" and "off".
         */
        public final static String TRUE = "true";
        public final static String FALSE = "false";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(TRUE);
            CANONICAL_ARRAY.add(FALSE);
        }

        private TypeBoolean() { }

        /**
         * Returns a fixed array of the possible boolean values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeEnableDisable()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists off all TypeBooleanEnum values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeBooleanEnum {}
    }


    /**
     * Lists all values for aspect ratio values.
     */
    public final static class TypeAspectRatio {

        public final static String RATIO_4_3 = "4/3";
        public final static String RATIO_16_9 = "16/9";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(RATIO_4_3);
            CANONICAL_ARRAY.add(RATIO_16_9);
        }

        private TypeAspectRatio() { }

        /**
         * Returns a fixed array of the possible aspect ratio values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeAspectRatio()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists all values for aspect ratio values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeAspectRatioEnum {}
    }


    /**
     * Lists all possible TV resolution values.
     */
    public final static class TypeTvResolution {

        /**
         * Values are matched as exact text, including the spaces and upper case, so "HD 1080P
         * 50HZ" and "hd 1080p 50hz" are different values.
         */
        public final static String RESOLUTION_SD_480P_60HZ = "SD 480P 60HZ";
        public final static String RESOLUTION_SD_576P_50HZ = "SD 576P 50HZ";
        public final static String RESOLUTION_SD_720P_50HZ = "SD 720P 50HZ";

        public final static String RESOLUTION_HD_1080I_50HZ = "HD 1080I 50HZ";
        public final static String RESOLUTION_HD_1080I_60HZ = "HD 1080I 60HZ";
        public final static String RESOLUTION_HD_1080P_50HZ = "HD 1080P 50HZ";
        public final static String RESOLUTION_HD_1080P_60HZ = "HD 1080P 60HZ";

        public final static String RESOLUTION_UHD_2160P_24HZ = "UHD 2160P 24HZ";
        public final static String RESOLUTION_UHD_2160P_25HZ = "UHD 2160P 25HZ";
        public final static String RESOLUTION_UHD_2160P_30HZ = "UHD 2160P 30HZ";
        public final static String RESOLUTION_UHD_2160P_50HZ = "UHD 2160P 50HZ";
        public final static String RESOLUTION_UHD_2160P_60HZ = "UHD 2160P 60HZ";


        /**
         * A set drops duplicates, so two constants with the same text would give one entry in
         * getTypeTvResolution.
         */
        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(RESOLUTION_SD_480P_60HZ);
            CANONICAL_ARRAY.add(RESOLUTION_SD_576P_50HZ);
            CANONICAL_ARRAY.add(RESOLUTION_SD_720P_50HZ);
            CANONICAL_ARRAY.add(RESOLUTION_HD_1080I_50HZ);
            CANONICAL_ARRAY.add(RESOLUTION_HD_1080I_60HZ);
            CANONICAL_ARRAY.add(RESOLUTION_HD_1080P_50HZ);
            CANONICAL_ARRAY.add(RESOLUTION_HD_1080P_60HZ);
            CANONICAL_ARRAY.add(RESOLUTION_UHD_2160P_24HZ);
            CANONICAL_ARRAY.add(RESOLUTION_UHD_2160P_25HZ);
            CANONICAL_ARRAY.add(RESOLUTION_UHD_2160P_30HZ);
            CANONICAL_ARRAY.add(RESOLUTION_UHD_2160P_50HZ);
            CANONICAL_ARRAY.add(RESOLUTION_UHD_2160P_60HZ);
        }

        private TypeTvResolution() { }

        /**
         * Returns a fixed array of the possible TV resolution values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeTvResolution()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists all possible TV resolution values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeTvResolutionEnum {}
    }


    /**
     * Lists all possible format conversion values.
     */
    public final static class TypeFormatConversion {

        /**
         * Matched as exact text, including case and the space in "Letter box" and "Full Screen".
         */
        public final static String FORMAT_CONVERSION_LETTER_BOX = "Letter box";
        public final static String FORMAT_CONVERSION_PANSCAN = "Panscan";
        public final static String FORMAT_CONVERSION_FULL_SCREEN = "Full Screen";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(FORMAT_CONVERSION_LETTER_BOX);
            CANONICAL_ARRAY.add(FORMAT_CONVERSION_PANSCAN);
            CANONICAL_ARRAY.add(FORMAT_CONVERSION_FULL_SCREEN);
        }

        private TypeFormatConversion() { }

        /**
         * Returns a fixed array of the possible format conversion values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeFormatConversion()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * List all possible values for format conversion values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeFormatConversionEnum {};

    }


    /**
     * Lists all possible audio channel enumerated values.
     */

    public final static class TypeAudioChannel {

        public final static String AUDIO_CHANNEL_LEFT = "LEFT";
        public final static String AUDIO_CHANNEL_RIGHT = "RIGHT";
        public final static String AUDIO_CHANNEL_STEREO = "STEREO";
        public final static String AUDIO_CHANNEL_MONO = "MONO";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(AUDIO_CHANNEL_LEFT);
            CANONICAL_ARRAY.add(AUDIO_CHANNEL_RIGHT);
            CANONICAL_ARRAY.add(AUDIO_CHANNEL_STEREO);
            CANONICAL_ARRAY.add(AUDIO_CHANNEL_MONO);
        }

        private TypeAudioChannel() { }

        /**
         * Returns a fixed array of the possible audio channel values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeAudioChannel()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists all possible audio channel enumerated values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeAudioChannelEnum{}
    }


    /**
     * Lists all possible digital output types.
     */
    public final static class TypeDigitalOutput {

        /**
         * "STEREO" also appears in TypeAudioChannel. Values are plain strings, so which set a
         * value belongs to depends on the key that holds it, not on the text.
         */
        public final static String DIGITAL_OUTPUT_STEREO = "STEREO";
        public final static String DIGITAL_OUTPUT_HOMECINEMA = "HOMECINEMA";
        public final static String DIGITAL_OUTPUT_AUTOHDMI = "AUTOHDMI";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(DIGITAL_OUTPUT_STEREO);
            CANONICAL_ARRAY.add(DIGITAL_OUTPUT_HOMECINEMA);
            CANONICAL_ARRAY.add(DIGITAL_OUTPUT_AUTOHDMI);
        }

        private TypeDigitalOutput() { }

        /**
         * Returns a fixed array of the possible digital output values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeDigitalOutput()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists all possible digital output types.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeDigitalOutputEnum{}
    }


    /**
     * Lists all possible global locking enumerated values.
     */
    public final static class TypeGlobalLocking {

        /**
         * NONE and NO_BLOCK are separate values, and a stored value must match one of them
         * exactly.
         */
        public final static String GLOBAL_LOCKING_NONE = "NONE";
        public final static String GLOBAL_LOCKING_NO_BLOCK = "NO_BLOCK";
        public final static String GLOBAL_LOCKING_TOTAL_BLOCK = "TOTAL_BLOCK";


        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(GLOBAL_LOCKING_NONE);
            CANONICAL_ARRAY.add(GLOBAL_LOCKING_NO_BLOCK);
            CANONICAL_ARRAY.add(GLOBAL_LOCKING_TOTAL_BLOCK);
        }

        private TypeGlobalLocking() { }

        /**
         * Returns a fixed array of the possible global locking values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeGlobalLocking()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * Lists all possible global locking enumerated values.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeGlobalLockingEnum{}
    }


    /**
     * List all possible DateTime types.
     */
    public final static class TypeDateTime {

        /**
         * Matching is by exact text, including the space in BROADBAND NETWORK and the underscore
         * in BROADCAST_NETWORK. DEFAULT_VALUE points at BROADCAST_NETWORK, so it is always one of
         * the listed values.
         */
        public final static String BROADBAND_NETWORK = "BROADBAND NETWORK";
        public final static String BROADCAST_NETWORK = "BROADCAST_NETWORK";

        /** The default value to use for the type. */
        public static final String DEFAULT_VALUE = BROADCAST_NETWORK;

        private static final ArraySet<String> CANONICAL_ARRAY;
        static
        {
            // Fill the arrays with real data
            CANONICAL_ARRAY = new ArraySet<>();
            CANONICAL_ARRAY.add(BROADBAND_NETWORK);
            CANONICAL_ARRAY.add(BROADCAST_NETWORK);
        }

        private TypeDateTime() { }

        /**
         * Returns a fixed array of the possible date/time source values.
         *
         * @return Fixed String array.
         */
        public static String[] getTypeDateTime()
        {
            return CANONICAL_ARRAY.toArray(new String[CANONICAL_ARRAY.size()]);
        }

        /**
         * List all possible DateTime types.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface TypeDateTimeEnum{}
    }


    /**
     * Return the list of values supported for this key.
     *
     * @param aKey The key to check.
     * @return List of values for the key, an empty list for free-form keys, or null if the key is not supported.
     */
    public static List<String> getListValues( String aKey )
    {
        // There are three distinct outcomes: a list of allowed values, an empty list for keys that
        // take any text, and null for keys this contract does not know. Callers must not treat
        // null and empty alike.
        List<String> retValue = null;
        // Switching on a String compares with equals, so keys are case-sensitive, and a null aKey
        // throws NullPointerException before any case is tried. Keys that match no case leave
        // retValue null, because there is no default branch.
        switch (aKey)
        {
            case "AUDIO_MAIN":
            case "AUDIO_ALTERNATIVE":
            case "SUBTITLE_ALTERNATIVE":
            case "AUDIO_3_LANGUAGE":
            case "SUBTITLE_MAIN":
            {
                // The five language keys share one value set. Each call builds a fresh array, and
                // Arrays.asList wraps it as a fixed-size list. set works, but add and remove
                // throw, and nothing written to the list reaches CANONICAL_ARRAY.
                retValue = Arrays.asList(TypeLanguages.getLanguages());
            }
            break;

            case "DISPLAY_ASPECT_RATIO":
            {
                retValue = Arrays.asList(TypeAspectRatio.getTypeAspectRatio());
            }
            break;

            case "TV_RESOLUTION":
            {
                retValue = Arrays.asList(TypeTvResolution.getTypeTvResolution());
            }
            break;

            case "DISPLAY_FORMAT_CONVERSION":
            {
                retValue = Arrays.asList(TypeFormatConversion.getTypeFormatConversion());
            }
            break;

            case "STEREO_MODE":
            {
                retValue = Arrays.asList(TypeAudioChannel.getTypeAudioChannel());
            }
            break;

            case "DIGITAL_OUTPUT":
            {
                retValue = Arrays.asList(TypeDigitalOutput.getTypeDigitalOutput());
            }
            break;

            case "GLOBAL_LOCKING":
            {
                retValue = Arrays.asList(TypeGlobalLocking.getTypeGlobalLocking());
            }
            break;

            case "DATE_TIME":
            {
                retValue = Arrays.asList(TypeDateTime.getTypeDateTime());
            }
            break;

            case "SUBTITLE_ENABLED":
            case "CHANNELS_LOCK":
            case "UNICABLE":
            case "POWER_SOURCE":
            case "TIMESHIFT_RESET_BUFFER_AFTER_ZAP":
            case "ALLOW_AV_ON_PARENTAL_ENABLED_NO_EIT":
            case "TIMESHIFT_ENABLED":

            {
                // Boolean keys accept "true" and "false" from TypeBoolean. The "on" and "off" pair
                // from TypeEnableDisable is not offered for any key here.
                retValue = Arrays.asList(TypeBoolean.getTypeEnableDisable());
            }
            break;

            case "REGION_CODE":
            case "PIN_CODE":
            case "MHP_COUNTRY_CODE":
            case "PIN_ATTEMPTS":
            case "PARENTAL_PIN_ATTEMPTS":
            case "IMW_DEFAULT_SERVICE":
            case "MAX_TIMESHIFT_DURATION":
            case "MHP_USER_LANGUAGE":
            case "USER_LANGUAGE_2":
            {
                // Free-form keys get the shared immutable empty list, so any attempt to modify it
                // throws. This is the last group, so the missing break does not fall through into
                // anything.
                retValue = Collections.emptyList();
            }
        }
        return retValue;
    }

}

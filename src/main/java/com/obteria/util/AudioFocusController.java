package com.obteria.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a map of strings into a Bundle and back, so that the map can cross a Parcel. A null map
 * gives a null Bundle and a null Bundle a null map.
 */
public final class AudioFocusController {

    private AudioFocusController() {
    }

    public static Bundle toBundle(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    public static Map<String, String> toMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }
        return map;
    }

    public static Bundle mapToBundle(Map<String, String> map) {
        return toBundle(map);
    }

    public static Map<String, String> bundleToMap(Bundle bundle) {
        return toMap(bundle);
    }
}

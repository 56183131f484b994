package com.obteria.amw.ca;

/**
 * Told whether fingerprints should be displayed.
 */
public interface ObteriaFingerprintDisplayListener {
    void onFingerprintDisplayChanged(boolean shouldDisplay);
}

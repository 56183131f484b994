package com.obteria.amw.ca;

/**
 * Receives fingerprints to display.
 */
public interface ObteriaFingerprintListener {
    void onFingerprintReceived(ObteriaFingerprintEvent event);
}

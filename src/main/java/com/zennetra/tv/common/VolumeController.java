package com.zennetra.tv.common;

/** Sets the volume of what plays; AudioFocusController drives it by the audio focus. */
public interface VolumeController {
    /** True while something plays whose volume can be set. */
    boolean isVolumeControlEnabled();

    /** Volume of the playing stream, 0 (silent) to 1 (full). */
    void setStreamVolume(float volume);
}

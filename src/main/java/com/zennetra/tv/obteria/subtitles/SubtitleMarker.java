/*
 * Declares an empty marker type with no members for subtitle classes.
 */
package com.zennetra.tv.obteria.subtitles;

public interface SubtitleMarker {
}

/*
 * Turns the licence resources into License entries and texts: getLicenses parses the metadata
 * lines, and getLicenseText reads one entry's byte range from raw/third_party_licenses. Both go
 * through read, which skips to an offset, copies at most length bytes and decodes them as UTF-8.
 */
package com.zennetra.tv.license;

import android.content.Context;
import android.util.Log;

import com.zennetra.tv.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The licences of the libraries in the app. A metadata raw resource lists one library a line as
 * "offset:length name"; offset and length locate its text in raw/third_party_licenses.
 */
public final class LicenseUtils {
    private static final String TAG = "LicenseUtils";

    private LicenseUtils() { }

    public static final class License {
        public final String name;
        /**
         * Offset and length stay package-private, so code outside this package passes the entry
         * back to getLicenseText to get the text.
         */
        final long offset;
        final int length;

        License(String name, long offset, int length) {
            this.name = name;
            this.offset = offset;
            this.length = length;
        }
    }

    /** The libraries listed in the bytes of metadataRes from offset on (length -1: to the end). */
    public static List<License> getLicenses(Context context, int metadataRes, long offset, int length) {
        List<License> licenses = new ArrayList<>();
        // Worked line: "120:45 Foo lib" gives colon 3, space 6, offset 120, length 45 and name
        // "Foo lib"; lines with no colon, a leading colon or no space after the colon, such as a
        // trailing empty line, are skipped.
        for (String line : read(context, metadataRes, offset, length).split("\n")) {
            int colon = line.indexOf(':');
            int space = line.indexOf(' ', colon + 1);
            if (colon <= 0 || space < 0) {
                continue;
            }
            try {
                licenses.add(new License(line.substring(space + 1).trim(),
                        Long.parseLong(line.substring(0, colon)), Integer.parseInt(line.substring(colon + 1, space))));
            } catch (NumberFormatException e) {
                // A non-numeric offset or length drops only that line; the others are still
                // parsed.
                Log.w(TAG, "bad licence line: " + line);
            }
        }
        return licenses;
    }

    public static String getLicenseText(Context context, License license) {
        return read(context, R.raw.third_party_licenses, license.offset, license.length);
    }

    private static String read(Context context, int rawRes, long offset, int length) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            // InputStream.skip may skip fewer bytes than asked; any shortfall, as with an offset
            // past the end, yields an empty string.
            if (in.skip(offset) != offset) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // A negative length reads to the end and zero gives an empty string; with length 10000
            // the loop reads 4096, 4096 and 1808 bytes.
            int left = length < 0 ? Integer.MAX_VALUE : length;
            int count;
            while (left > 0 && (count = in.read(buffer, 0, Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, count);
                left -= count;
            }
            // Decoding once after all bytes are gathered keeps a multi-byte character that is
            // split across two buffers intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read licences", e);
            return "";
        }
    }
}

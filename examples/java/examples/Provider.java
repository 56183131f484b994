/*
 * Example: another app reads the app's channel groups and DVR schedules through content://com.zennetra.tv, and
 * deletes one schedule. Run after a booking: ./start DPAD_CENTER ... DPAD_CENTER run:examples.Provider (README).
 */
package examples;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.io.PrintStream;

import stubs.device.DeviceHost;

public final class Provider {
    private Provider() { }

    public static void run(DeviceHost device, PrintStream out) {
        ContentResolver resolver = device.top().getContentResolver();
        query(resolver, "groups", out);
        // query returns the first row as name=value pairs joined by spaces, or null when there are
        // no rows.
        String schedules = query(resolver, "schedules", out);
        if (schedules == null) {
            out.println("no schedule: book a program first");
            return;
        }
        // Splitting on spaces gives that row's pairs, so first[0] to first[3] are its first four
        // columns, each used as a query string; a value with a space in it splits into extra
        // pieces and shifts the rest.
        String[] first = schedules.split(" ");
        query(resolver, "schedules?" + first[0], out);
        query(resolver, "schedules?" + first[1], out);
        query(resolver, "schedules?" + first[2], out);
        query(resolver, "schedules?" + first[3], out);
        // delete returns the number of rows it removed, printed as is.
        out.println("delete schedules?" + first[0] + ": "
                + resolver.delete(Uri.parse("content://com.zennetra.tv/schedules?" + first[0]), null, null));
        query(resolver, "schedules", out);
    }

    /** Prints the rows of content://com.zennetra.tv/PATH, one a line as name=value; returns the first. */
    private static String query(ContentResolver resolver, String path, PrintStream out) {
        out.println("query " + path + ":");
        String first = null;
        // A null projection asks for all columns, and each value is read as a string.
        try (Cursor cursor = resolver.query(Uri.parse("content://com.zennetra.tv/" + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i > 0 ? " " : "").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                }
                out.println("  " + row);
                // Only the first row is kept for the return value; later rows are just printed.
                first = first == null ? row.toString() : first;
            }
        }
        if (first == null) {
            out.println("  (no rows)");
        }
        return first;
    }
}

/*
 * Formats values into a caller's StringBuffer. A Date is written as year/MM/dd HH:mm:ss with its
 * UTC offset in the default time zone, and a byte range is written as lowercase two-digit hex
 * joined by a delimiter. One static calendar is shared, so date formatting holds its lock while it
 * sets and reads that calendar.
 */
package com.zennetra.tv.obteria.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateFormatter {
    private static final int decimalLimits[] = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
    private static final GregorianCalendar calendar = new GregorianCalendar();

    /**
     * Adds a leading '0' when the high nibble is zero, so 0x0A becomes "0a" while 0xAB stays "ab".
     */
    private static void appendHexByte(StringBuffer result, byte b){
        if ((b & 0xf0) == 0){
            result.append('0');
        }
        result.append(Integer.toHexString(((int)b) & 0xff));
    }

    public static void appendDate(StringBuffer result, Date date){
        if (null == date) {
            result.append("null");
        } else {
            long systemTime = date.getTime();

            // The calendar is static and shared by all callers, so setting the time and reading
            // its fields must stay in one synchronized block.
            synchronized (DateFormatter.calendar) {
                DateFormatter.calendar.setTimeInMillis(systemTime);
                // The following acts as reset;
                DateFormatter.calendar.setTimeZone(TimeZone.getDefault());
                result.append(DateFormatter.calendar.get(Calendar.YEAR));
                result.append('/');
                TwoDigitWriter.appendTwoDigits(result, DateFormatter.calendar.get(Calendar.MONTH) + 1);
                result.append('/');
                TwoDigitWriter.appendTwoDigits(result, DateFormatter.calendar.get(Calendar.DAY_OF_MONTH));
                result.append(' ');
                TwoDigitWriter.appendTwoDigits(result, DateFormatter.calendar.get(Calendar.HOUR_OF_DAY));
                result.append(':');
                TwoDigitWriter.appendTwoDigits(result, DateFormatter.calendar.get(Calendar.MINUTE));
                result.append(':');
                TwoDigitWriter.appendTwoDigits(result, DateFormatter.calendar.get(Calendar.SECOND));
                result.append(" (UTC");
                // The offset is in seconds, zone plus daylight saving. For 19800 s the hours are 5
                // and the 1800 s remainder gives 30 minutes, so the text is "(UTC+5:30)"; -12600 s
                // gives "(UTC-3:30)", and zero gives "(UTC)".
                int timeZoneOffset = DateFormatter.calendar.get(Calendar.ZONE_OFFSET) / 1000 + DateFormatter.calendar.get(Calendar.DST_OFFSET) / 1000;
                int timeZoneOffsetHours = timeZoneOffset / 3600;
                int timeZoneOffsetMinutes = timeZoneOffset % 3600;
                if (timeZoneOffset > 0) {
                    result.append('+');
                    result.append(timeZoneOffsetHours);
                } else if (timeZoneOffset < 0) {
                    // the negative hour value carries the sign
                    result.append(timeZoneOffsetHours);
                }
                if (timeZoneOffsetMinutes != 0) {
                    result.append(':');
                    result.append(Math.abs(timeZoneOffsetMinutes / 60));
                }
                result.append(')');
            }
        }
    }

    public static void appendHexBytes(StringBuffer result, byte buffer[], int offset, int length, String delim){
        // Writes nothing for a null buffer, a non-positive length or a range past the buffer's
        // end. The bytes 0x01, 0xAB with ":" give "01:ab", with the delimiter only between bytes.
        if ((buffer != null) && (length > 0) && (offset+length <= buffer.length)){
            result.ensureCapacity(result.length() + length*(2+delim.length()));
            for(int i= offset; i< offset+length-1; i++){
                appendHexByte(result, buffer[i]);
                result.append(delim);
            }
            appendHexByte(result, buffer[offset+length-1]);
        }
    }
}

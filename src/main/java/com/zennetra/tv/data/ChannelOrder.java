package com.zennetra.tv.data;

/**
 * Order of channel numbers such as "7", "7-1", "7.2" or "12": part by part, numeric parts by value.
 */
public final class ChannelOrder {
    private ChannelOrder() {
    }

    /** Compares two channel numbers; a missing (null or empty) number sorts last. */
    public static int compareNumbers(String number1, String number2) {
        boolean empty1 = number1 == null || number1.isEmpty();
        boolean empty2 = number2 == null || number2.isEmpty();
        if (empty1 || empty2) {
            return Boolean.compare(empty1, empty2);
        }
        String[] parts1 = number1.split("[-. ]");
        String[] parts2 = number2.split("[-. ]");
        for (int i = 0; i < Math.min(parts1.length, parts2.length); i++) {
            int result = comparePart(parts1[i], parts2[i]);
            if (result != 0) {
                return result;
            }
        }
        return Integer.compare(parts1.length, parts2.length);
    }

    private static int comparePart(String part1, String part2) {
        boolean numeric1 = part1.matches("\\d{1,18}");
        boolean numeric2 = part2.matches("\\d{1,18}");
        if (numeric1 && numeric2) {
            return Long.compare(Long.parseLong(part1), Long.parseLong(part2));
        }
        if (numeric1 != numeric2) {
            return numeric1 ? -1 : 1;
        }
        return part1.compareTo(part2);
    }
}

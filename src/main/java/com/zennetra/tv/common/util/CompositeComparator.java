package com.zennetra.tv.common.util;

import java.util.Comparator;

/**
 * Orders by the first comparator, then by the next one where the first finds no difference, and so on.
 */
public class CompositeComparator<T> implements Comparator<T> {
    private final Comparator<T>[] comparators;

    @SafeVarargs
    public CompositeComparator(Comparator<T>... comparators) {
        this.comparators = comparators;
    }

    @Override
    public int compare(T lhs, T rhs) {
        for (Comparator<T> comparator : comparators) {
            int result = comparator.compare(lhs, rhs);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}

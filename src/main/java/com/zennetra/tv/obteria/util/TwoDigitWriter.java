/*
 * Appends the last two decimal digits of a number with zero padding, so 7 gives "07" and 123 gives
 * "23"; the method returns true only when the number fit in two digits.
 */
package com.zennetra.tv.obteria.util;

public final class TwoDigitWriter {
    public static final boolean appendTwoDigits(StringBuffer result, int number){
        int digits[] = new int[2];

        for(int i=0; i<2; i++){
            digits[i] = number % 10;
            number /= 10;
        }
        boolean truncated = (number == 0) ? true : false;
        for(int i=1; i>=0; i--) {
            result.append(digits[i]);
      }
      return (truncated);
    }
}

package com.jalrario.ultimatefanandroid.Utils;

public class NumberUtil {

    /**
     * Decimal digits of the number without its sign, so 0 gives 1 and -42 gives 2.
     */
    public static int getNumberOfDigits(int number) {
        return String.valueOf(Math.abs((long) number)).length();
    }
}

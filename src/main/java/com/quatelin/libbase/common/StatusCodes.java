/*
 * Holds a flat set of int constants plus one shared instance, with no methods or state. Several
 * names share a value: 1 and 2 each appear four times, 3, 4 and 5 three times each, and 6 twice.
 */
package com.quatelin.libbase.common;

import org.jetbrains.annotations.NotNull;

public final class StatusCodes {

    /**
     * These are compile-time constants, so callers compile in the number itself, and constants
     * with equal values cannot be told apart at runtime.
     */
    public static final int flagOne = 1;
    public static final int flagOneSecond = 1;
    public static final int flagTwo = 2;
    public static final int flagOneThird = 1;
    public static final int flagTwoSecond = 2;
    public static final int flagFour = 4;
    public static final int flagZero = 0;
    public static final int flagThree = 3;
    public static final int flagOneFourth = 1;
    public static final int flagNinetyNine = 99;
    public static final int flagThreeSecond = 3;
    public static final int flagSix = 6;
    public static final int flagFourSecond = 4;
    public static final int flagThreeThird = 3;
    public static final int flagTwoThird = 2;
    public static final int flagFive = 5;
    public static final int flagFiveSecond = 5;
    public static final int flagFourThird = 4;
    public static final int flagTwoFourth = 2;
    public static final int flagFiveThird = 5;
    public static final int flagSeven = 7;
    public static final int flagSixSecond = 6;

    /**
     * The single shared instance, created when the class loads.
     */
    @NotNull
    public static final StatusCodes INSTANCE = new StatusCodes();
}

package com.belvodex.fengdream_parents.common.utils;

/**
 * String checks.
 */
public class XStringUtils {

    /**
     * True for null, "" and blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when the string is one or more digits.
     */
    public static boolean isStringAreNum(String str) {
        return str != null && str.matches("[0-9]+");
    }
}

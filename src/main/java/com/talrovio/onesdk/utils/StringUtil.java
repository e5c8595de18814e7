/*
 * Converts any object to text, mapping null to an empty string.
 */
package com.talrovio.onesdk.utils;

public class StringUtil {
    /**
     * null 转为 ""
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}

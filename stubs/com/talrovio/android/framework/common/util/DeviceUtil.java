/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): the device's country and its
 * currency, from the default Locale.
 */
package com.talrovio.android.framework.common.util;

import java.util.Currency;
import java.util.Locale;

public class DeviceUtil {

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * "" when the default Locale names no country that has a currency.
     */
    public static String getCurrency() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}

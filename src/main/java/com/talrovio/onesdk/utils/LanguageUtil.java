/*
 * Chooses an app language and applies it to an activity's resources. getLanguage maps the device
 * locale to "en", "zh-CN" or "zh-TW" and otherwise falls back to the "language" entry from
 * ConfigHandler. getLocalLanguage turns such a code into a Locale, and changeLocalLanguage writes
 * that Locale into the activity's resource configuration.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.talrovio.onesdk.config.ConfigHandler;

import java.util.Locale;

public class LanguageUtil {
    public static LanguageUtil mLanguageUtil;

    public static LanguageUtil getInstance() {
        if (mLanguageUtil == null) {
            synchronized (LanguageUtil.class) {
                if (mLanguageUtil == null) {
                    mLanguageUtil = new LanguageUtil();
                }
            }
        }

        return mLanguageUtil;
    }

    /**
     * A null activity does nothing, and a null locale is resolved from the device locale and
     * configuration through getLocalLanguage(null).
     */
    public void changeLocalLanguage(Activity context, Locale aimLocale) {

        if (context != null) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (aimLocale == null) {
                aimLocale = getLocalLanguage(null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(aimLocale);
            } else {
                configuration.locale = aimLocale;
            }
            resources.updateConfiguration(configuration, dm);
        }

    }

    public String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // Each check tests whether the fixed string contains the device value, so a device
        // language "zh" matches "zh-CN"; country "CN" then gives "zh-CN", and any other country,
        // such as "TW" or "HK", gives "zh-TW".
        if ("en".contains(language)) {
            return "en";
        } else if ("zh-CN".contains(language)) {
            if ("zh-CN".contains(country)) {
                return "zh-CN";
            }
            return "zh-TW";
        }
        // The config default is "zh-CN"; the final return covers a configured value that is empty.
        language = ConfigHandler.getInstance().getConfigInfo("language", "zh-CN");
        if (!TextUtils.isEmpty(language)) {
            return language;
        }

        return "zh-CN";
    }

    public Locale getLocalLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            language = getLanguage();
        }
        // Any code other than the two Chinese ones, including "en" or a configured value such as
        // "ja", maps to English.
        switch (language) {
            case "zh-CN":
                return Locale.SIMPLIFIED_CHINESE;

            case "zh-TW":
                return Locale.TRADITIONAL_CHINESE;

            default:
                return Locale.ENGLISH;
        }
    }
}

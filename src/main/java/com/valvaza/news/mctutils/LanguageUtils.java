/*
 * Works out the app's language from the lan_code preference, falling back to the device locale
 * when the preference is empty. It exposes the result as a code string, a numeric index or boolean
 * checks. getLanguageCode and getLanguageIndex each repeat the same mapping, so any change to the
 * accepted languages must be made in both. translateProvince uses the index to choose among three
 * parallel province arrays and saves its result through UserUtils. updateStatusBarStyle replaces
 * the global application context through AppContextResolver.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvaza.news.mctbase.AppContextResolver;
import com.valvaza.news.mctbase.AppGlobals;
import com.valvaza.newspro.R;

import java.util.Locale;

public class LanguageUtils {

    /**
     * 获取系统语言 string类型
     *
     * @return
     */
    public static String getLanguageCode() {
        // Stored values km, zh and en map to km-KH, zh-Hans and en-US, and so do the matching
        // system languages. Anything else, such as fr, becomes en-US, so only those three codes
        // can come back.
        String code = SpUtils.getString(AppUtils.getContext(), "lan_code");
        if (TextUtils.isEmpty(code)) {//无数据，获取当前系统语言
            String systemLanguage = Locale.getDefault().getLanguage();
            switch (systemLanguage) {
                case "km":
                    code = "km-KH";
                    break;
                case "zh":
                    code = "zh-Hans";
                    break;
                case "en":
                    code = "en-US";
                    break;
                default:
                    code = "en-US";
                    break;
            }
        } else {
            switch (code) {
                case "km":
                    code = "km-KH";
                    break;
                case "zh":
                    code = "zh-Hans";
                    break;
                case "en":
                    code = "en-US";
                    break;
                default:
                    code = "en-US";
                    break;
            }
        }
        return code;
    }

    /**
     * Any value not recognised, whether stored or from the locale, gives 3, which matches the
     * en-US fallback in getLanguageCode.
     */
    public static int getLanguageIndex() {
        int index;
        String lanCode = SpUtils.getString(AppUtils.getContext(), "lan_code");
        String systemLanguage;
        if (TextUtils.isEmpty(lanCode)) {//无数据，获取当前系统语言
            systemLanguage = Locale.getDefault().getLanguage();
            switch (systemLanguage) {
                case "km"://1 – Chinese language,2 – Khmer language,3 - english
                    index = 2;
                    break;
                case "zh":
                    index = 1;
                    break;
                case "en":
                    index = 3;
                    break;
                default:
                    index = 3;
                    break;
            }
        } else {
            switch (lanCode) {
                case "km":
                    index = 2;
                    break;
                case "zh":
                    index = 1;
                    break;
                case "en":
                    index = 3;
                    break;
                default:
                    index = 3;
                    break;
            }
        }
        return index;
    }

    //转换省份
    public static String translateProvince(Context mContext, String city) {
        String result;
        String[] provinces_chinese = mContext.getResources().getStringArray(R.array.provinces_chinese);
        String[] provinces_cambodia = mContext.getResources().getStringArray(R.array.provinces_cambodia);
        String[] provinces_english = mContext.getResources().getStringArray(R.array.provinces_english);
        // Finds the city's index by exact match in the Chinese array, then in the cambodia array,
        // then in the English one. Each later search runs only while position is still 0, and
        // within an array the last match wins. A city found nowhere keeps position 0, so the first
        // entry is returned. The arrays must list the same provinces in the same order, and city
        // must not be null.
        int position = 0;
        for (int i = 0; i < provinces_chinese.length; i++) {
            if (city.equals(provinces_chinese[i])) {
                position = i;
            }
        }
        if (position == 0) {
            for (int i = 0; i < provinces_cambodia.length; i++) {
                if (city.equals(provinces_cambodia[i])) {
                    position = i;
                }
            }
        }
        if (position == 0) {
            for (int i = 0; i < provinces_english.length; i++) {
                if (city.equals(provinces_english[i])) {
                    position = i;
                }
            }
        }

        // Index 1 chooses the Chinese array, 2 the cambodia array, and anything else the English
        // array. Each getLanguageIndex call reads the preference again.
        if (getLanguageIndex() == 1) {
            result = provinces_chinese[position];
        } else if (getLanguageIndex() == 2) {
            result = provinces_cambodia[position];
        } else {
            result = provinces_english[position];
        }
        UserUtils.saveProvince(result);
        return result;
    }

    /**
     * 当前语言是否为高棉语
     */
    public static boolean isKhmer() {
        return getLanguageIndex() == 2;
    }

    /**
     * 当前语言是否为中文
     */
    public static boolean isChinese() {
        return getLanguageIndex() == 1;
    }

    /**
     * 当前语言是否为英文
     */
    public static boolean isEnglish() {
        return getLanguageIndex() == 3;
    }

    /**
     * 当前语言是中文语言环境
     */
    public static boolean isChineseLocale() {
        // Unlike isChinese, this ignores the lan_code preference and reads only the device locale.
        return Locale.getDefault().getLanguage().equals("zh");
    }

    /**
     * 重新生成应用上下文
     */
    public static void updateStatusBarStyle() {
        // On KitKat and later, the context returned by AppContextResolver.resolveContext replaces
        // the one in AppGlobals, and every later AppUtils.getContext call sees the new one. Below
        // KitKat, resolveContext is still called, but its result is not stored.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            AppGlobals.setAppContext(AppContextResolver.resolveContext(AppGlobals.getAppContext()));
        } else {
            AppContextResolver.resolveContext(AppGlobals.getAppContext());
        }
    }

    /** The language code the web pages and caches are keyed by; see getLanguageCode. */
    public static String getLanguage() {
        return getLanguageCode();
    }
}

/*
 * Formats play counts into short strings and tracks, per device id, when video was last visible.
 * formatCount scales the count and passes it to formatDecimal for rounding. saveLastVisibleTime
 * stores the timestamp that isLastVisibleExpired later checks.
 */
package com.valvaza.news.video.format;

import android.content.Context;

import com.socks.library.KLog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class VideoUtils {
    /**
     * 格式化数字（播放次数等）
     * @param number 原始number
     * @return String
     */
    public static String formatCount(Integer number, Integer language) {
        // language 1: number less than 10000, normal number
        // number less than 100000, one digit after decimal point plus unit
        // otherwise no digits after decimal point plus unit
        if (number == null) {
            return "0";
        }
        // The branch comes from LanguageUtils.getLanguageIndex(). Index 1 counts in ten-thousands
        // with a unit string from resources; every other index uses K and M.
        if (LanguageUtils.getLanguageIndex() == 1) {
            String unit = AppUtils.getString(R.string.video_play_count_unit);
            if (number < 10000) {
                return "" + number;
            } else if (number < 100000) {
                // Example: 56789 gives 5.6789, which is floored to 5.67 and then rounded to 5.7,
                // followed by the unit.
                return formatDecimal(number / 10000D, 1) + unit;
            } else {
                return formatDecimal(number / 10000D, 0) + unit;
            }
        } else {
            if (number < 1000) {
                return "" + number;
            } else if (number < 10000) {
                return formatDecimal(number / 1000D, 1) + "K";
            } else if (number < 1000000) {
                // 999500 would give 999.5, which rounds half-up to 1000K, so this range shows 1M
                // instead. 999499 floors to 999.49 and shows 999K.
                if (number >= 999500) {
                    return "1M";
                }
                return formatDecimal(number / 1000D, 0) + "K";
            } else {
                // Example: 2500000 gives 2.5, which rounds half-up at scale 0 to 3M.
                return formatDecimal(number / 1000000D, 0) + "M";
            }
        }
    }

    /**
     * 格式化小数点数字
     * @param decimal 原始小数
     * @param scale 保留小数
     * @return String
     */
    public static String formatDecimal(double decimal, int scale) {
        // Rounds in two steps. It first truncates to at most two decimals, then rounds half-up to
        // scale and strips trailing zeros, so 1.0 becomes 1.
        DecimalFormat decimalFormat = new DecimalFormat();
        // 最长两位小数点
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setGroupingSize(0);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // 设置小数点使用' . '而不是' , '
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        // If formatting or parsing throws, the error is logged and dm2 stays 0, so the result is
        // 0.
        double dm2 = 0;
        try {
            dm2 = Double.valueOf(decimalFormat.format(decimal));
        } catch (Exception e) {
            KLog.e(e);
        }
        // Locale.CHINA keeps '.' as the decimal point, which the BigDecimal string constructor can
        // parse.
        return new BigDecimal(String.format(Locale.CHINA, "%.2f", dm2)).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 判断上次保存可视时间是否过期
     * 过期时间：1小时
     *
     * @return boolean
     */
    public static boolean isLastVisibleExpired(Context context, int deviceId) {
        long time = SpUtils.getLong(context, "lastVideoVisibleTime" + deviceId);
        // A stored time of 0 or less never counts as expired. Otherwise the time has expired once
        // more than 3,600,000 ms (one hour) have passed since it was saved.
        boolean expired = time > 0 && System.currentTimeMillis() - time > 60 * 60 * 1000;
        return expired;
    }

    /**
     * Save current visible time
     */
    public static void saveLastVisibleTime(Context context, int deviceId) {
        SpUtils.putLong(context, "lastVideoVisibleTime" + deviceId, System.currentTimeMillis());
    }
}

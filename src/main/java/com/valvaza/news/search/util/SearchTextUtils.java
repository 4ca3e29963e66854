/*
 * Static helpers for search text: dropping duplicate words, rounding a decimal to at most one
 * place, trimming leading blanks, spotting Chinese characters, and case-insensitive regex checks,
 * filtering and highlighting. An invalid pattern yields false, an unstyled string or a logged
 * error instead of an exception.
 */
package com.valvaza.news.search.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.socks.library.KLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索文字处理
 */
public class SearchTextUtils {
    /**
     * Captures the bracketed part after "s:". Because .* is greedy, "s:[a] x [b]" captures "[a] x
     * [b]".
     */
    private static final Pattern PATTERN_SCHEME = Pattern.compile("s:(\\[.*\\])");

    public static String[] removeDuplicates(String[] strArray) {
        List<String> filteredList = new ArrayList<>();
        for (int i = 0; i < strArray.length; i++) {
            // Keeps the first occurrence of each string by equals, in input order, so
            // ["a","b","a"] becomes ["a","b"].
            if (!filteredList.contains(strArray[i])) {
                filteredList.add(strArray[i]);
            }

        }

        return filteredList.toArray(new String[1]);
    }

    /**
     * 四舍五入取小数点后一位
     * @param d 要处理的数值
     * @return 格式化后的字符串
     */
    public static String formatDecimal(BigDecimal d){
        String formatPcent = d.toPlainString();
        try {
            // Only plain strings that contain a decimal point are rounded; an integer value such
            // as 15 is returned as "15".
            if (formatPcent.indexOf(".") > 0) {
                String rounded = String.format("%.1f", d.doubleValue());
                // When the one-place rounding ends in 0, the value is shown whole. For example,
                // 2.04 rounds to "2.0" and is shown as "2", while 2.36 is shown as "2.4".
                if (rounded.charAt(rounded.length() - 1) == '0') {
                    formatPcent = String.format("%.0f", d.doubleValue());
                } else {
                    formatPcent = String.format("%.1f", d.doubleValue());
                }
            }
        } catch (Exception e) {
        }
        return formatPcent;
    }

    /**
     * Looks in the typed text for an "s:[...]" scheme and logs the bracketed part; any other text
     * is left alone.
     */
    public static void handleInputKeyword(String keyword) {
        Matcher matcher = PATTERN_SCHEME.matcher(keyword);
        if (matcher.find()) {
            KLog.d(matcher.group(1));
        }
    }

    /** 去除字符串前空格和换行 */
    public static String trimLeadingSpaces(String s) {
        if (!TextUtils.isEmpty(s)) {
            // The first alternative strips spaces and newlines at the start, and the second
            // removes every newline anywhere. So two spaces, "a", a newline and "b" become "ab";
            // null or empty input returns "".
            return s.replaceAll("^( |\\n)*|\n", "");
        }
        return "";
    }

    /** 判断输入的字符串中是否包括中文 */
    public static boolean containsChinese(String str) {
        //这句话判断中文
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        // A single character from U+4E00 to U+9FA5 anywhere in the string makes the result true.
        Matcher m = p.matcher(str);
        return m.find();
    }

    /** 字符串是否匹配正则表达式，不区分大小写 */
    public static boolean matchesRegex(String input, String regexPattern) {
        try {
            // find looks for a match anywhere, so "news" matches "Good NEWS today". A pattern that
            // fails to compile returns false.
            Pattern pattern = Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            return matcher.find();
        }catch (Exception e){
        }
        return false;
    }

    /** 在字符串数组中过滤出符合正则表达式的字符串，过滤后用空格隔开返回 */
    public static String filterByRegex(String[] words, String regexPattern){

        StringBuilder output = new StringBuilder();

        if (words != null && words.length > 0){
            // Duplicates are removed before filtering, so each matching word appears once. Each
            // kept word is followed by three spaces, so ["Cat","dog","cat","Cat"] with "cat" gives
            // "Cat   cat   ".
            words = SearchTextUtils.removeDuplicates(words);
        }

        if (words == null){
            return "";
        }

        for (String word : words) {
            try {
                Pattern pattern = Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(word);
                if (matcher.find()) {
                    output.append(word).append("   ");
                }
            }catch (Exception e){
                KLog.e(e);
            }
        }

        return output.toString();
    }

    /** 在文字中查找匹配正则表达式的内容并改成高亮显示 */
    public static SpannableString highlightMatches(int normalTextColor, String text, String regexPattern) {

        if (TextUtils.isEmpty(text)){
            text = "";
        }

        SpannableString spannableString = new SpannableString(text);
        try {
            Pattern pattern = Pattern.compile(regexPattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(spannableString);
            // Every match gets its own foreground span in the given color. An invalid pattern
            // returns the text with no spans.
            while (matcher.find()) {
                int startIndex = matcher.start();
                int endIndex = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(normalTextColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e){
        }
        return spannableString;
    }

}

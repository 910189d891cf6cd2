/*
 * Maps a pinyin string to its index header: a leading ASCII letter becomes that letter in upper
 * case, a leading 1 yields 热门, and anything else, including 0, yields 定位.
 */
package com.belvodex.fengdream_parents.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    /**
     * 获取拼音的首字母（大写）
     */
    public static String getFirstLetter(String pinyin) {
        // Also catches null, so substring below never sees an empty string.
        if (TextUtils.isEmpty(pinyin)) return "定位";
        String c = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c).matches()) {
            return c.toUpperCase();
        } else {
            if ("0".equals(c)) {
                return "定位";
            } else if ("1".equals(c)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }
}

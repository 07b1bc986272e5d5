/*
 * Checks that a string is exactly 11 digits, starting with 1 and then a digit from 3 to 9; null
 * returns false.
 */
package com.caltania.library.utils;

import java.util.regex.Pattern;

/**
 * 数据格式校验
 */
public class CheckDataUtils {

    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean checkCellPhone(String phone) {
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }
}

package com.evletix.coachapp.utils;

import java.util.regex.Pattern;

/**
 * 输入校验规则
 */
public class MatchRule {

    // 11 digits: 1, then 3-9, then nine more digits
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}

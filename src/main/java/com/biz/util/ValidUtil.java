package com.biz.util;

import java.util.regex.Pattern;

public class ValidUtil {
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d*)?");
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * A number with optional sign and decimals: "-3", "50", "50.00" and "50." are numeric.
     */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s).matches();
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean phoneNumberValid(String s) {
        return isMobile(s);
    }

    /**
     * A password of 6 to 20 characters.
     */
    public static boolean pwdValid(String s) {
        return s != null && s.length() >= 6 && s.length() <= 20;
    }
}

package com.biz.util;

public class UrlUtils {

    /**
     * The url with exactly one "/" at its end.
     */
    public static String addEndSeparator(String url) {
        if (url == null) {
            return "/";
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The url without "/" at its start.
     */
    public static String deleteBeginSeparator(String url) {
        if (url == null) {
            return "";
        }
        int i = 0;
        while (i < url.length() && url.charAt(i) == '/') {
            i++;
        }
        return url.substring(i);
    }
}

package com.biz.util;

import java.util.ArrayList;
import java.util.List;

public class IdsUtil {

    /**
     * Splits text at each separator into an ArrayList. Empty parts are kept only when keepEmpty
     * is true. Null text gives an empty list.
     */
    public static List<String> getList(String text, String separator, boolean keepEmpty) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        int start = 0;
        while (true) {
            int end = text.indexOf(separator, start);
            String part = end < 0 ? text.substring(start) : text.substring(start, end);
            if (keepEmpty || !part.isEmpty()) {
                list.add(part);
            }
            if (end < 0 || separator.isEmpty()) {
                break;
            }
            start = end + separator.length();
        }
        return list;
    }
}

/*
 * Measures, deletes and formats the size of files and folder trees, walking them recursively with
 * listFiles.
 */
package com.biz.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileSizeUtil {

    /**
     * Bytes of all files under the folder (or of the file).
     */
    public static long getFolderSize(File file) {
        // A null or missing file counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be listed; its contents then add nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under the path; the folder itself too when deleteThisPath. True when all
     * was deleted.
     */
    public static boolean deleteFolderFile(String path, boolean deleteThisPath) {
        return delete(new File(path), deleteThisPath);
    }

    private static boolean delete(File file, boolean deleteThis) {
        // Nothing to delete counts as success.
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are always removed, whatever deleteThis says; &= keeps going after a
                // failure and only remembers it.
                ok &= delete(child, true);
            }
        }
        // With deleteThis false, a plain file is left alone and true comes back.
        if (deleteThis) {
            ok &= file.delete();
        }
        return ok;
    }

    /**
     * "0K" below one kilobyte, else e.g. "12.5KB", "1.2MB", "3.04GB".
     */
    public static String getFormatSize(double size) {
        // Example: 12800 bytes gives 12.5 KB and "12.5KB"; 1048576 bytes gives mb exactly 1, which
        // is not below 1, so "1MB".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return round(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return round(mb) + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            return round(gb) + "GB";
        }
        return round(tb) + "TB";
    }

    private static String round(double value) {
        // new BigDecimal takes the double's exact binary value, which is then rounded half up to
        // two places; trailing zeros are stripped, so 2.00 prints as "2".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}

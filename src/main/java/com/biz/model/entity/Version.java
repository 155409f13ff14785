package com.biz.model.entity;

/**
 * A dotted version such as "1.2.0", compared part by part as numbers; a missing part counts as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        String[] split = version.trim().split("\\.");
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parts[i] = Integer.parseInt(split[i].trim());
        }
    }

    @Override
    public int compareTo(Version o) {
        int n = Math.max(parts.length, o.parts.length);
        for (int i = 0; i < n; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < o.parts.length ? o.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}

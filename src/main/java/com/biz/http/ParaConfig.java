package com.biz.http;

/**
 * Request parameters shared by every call. Token is sent as the "token" header.
 */
public class ParaConfig {
    private static final ParaConfig INSTANCE = new ParaConfig();

    public volatile String Token;

    public static ParaConfig getInstance() {
        return INSTANCE;
    }
}

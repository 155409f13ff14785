package com.biz.model.entity;

/**
 * App start configuration from "/init/init": the token for requests, the banner and share texts,
 * and the hosts of the image buckets.
 */
public class InitEntity {
    public String token;
    public AppConfig appConfig;
    public OssConfig ossConfig;

    public static class AppConfig {
        public String categoryBannerLink;
        public String categoryBannerPictureUrl;
        public String shareUrl;
        public String icon;
        public String title;
        public String content;
        /**
         * Search words separated by single spaces.
         */
        public String hotKeywords;
    }

    public static class OssConfig {
        public String auditBucketName;
        public String auditBucketEndpoint;
        public String productBucketName;
        public String productBucketEndpoint;

        public String getProductBucketName() {
            return productBucketName;
        }

        public String getProductBucketEndpoint() {
            return productBucketEndpoint;
        }
    }
}

/*
 * A plain holder for one message's title, content and ts.
 */
package com.biz.model.entity;

public class MessageEntity {
    public String title;
    public String content;
    public long ts;
}

/*
 * Two strings, a push type and a message text, with getters only.
 */
package com.quavalor.hbjt.transportation.models;

/**
 * 推送消息的自定义内容
 */
public class MessageModel {
    private String pushType;
    private String msg;

    public String getPushType() {
        return pushType;
    }

    public String getMsg() {
        return msg;
    }
}

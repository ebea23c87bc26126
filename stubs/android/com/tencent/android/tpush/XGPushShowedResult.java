/*
 * Stand-in for the Tencent XG push SDK, which can't be had here (see README): only the members
 * the app calls.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private String content;
    private String customContent;

    public XGPushShowedResult(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}

/*
 * Stand-in for ShareSDK, which can't be had here (see README): only the members the app calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Nothing to set up: the stand-in shares through Android's own chooser.
     */
    public static void initSDK(Context context) {
    }
}

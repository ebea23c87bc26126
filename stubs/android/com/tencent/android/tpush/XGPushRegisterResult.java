/*
 * Stand-in for the Tencent XG push SDK, which can't be had here (see README): only the members
 * the app calls.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}

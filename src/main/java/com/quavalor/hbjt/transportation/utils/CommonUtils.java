/*
 * Static helpers with no shared state: regex checks for letter-and-digit text, 18-digit ID numbers
 * and mobile numbers, plus the device's ANDROID_ID and a reverse-geocoded city name.
 */
package com.quavalor.hbjt.transportation.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
    /**
     * 身份证号前17位的加权因子
     */
    private static final int[] CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以11的余数对应的校验码
     */
    private static final String CARD_CHECKS = "10X98765432";

    /**
     * 只允许英文字母和数字
     */
    public static boolean validateChar(CharSequence s) {
        // The star lets an empty string pass. Any space, punctuation or Chinese character fails.
        return s.toString().matches("[A-Za-z0-9]*");
    }

    /**
     * 18位居民身份证号：17位数字加校验码（数字或X）
     */
    public static boolean validateCardNum(String cardNum) {
        if (!cardNum.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNum.charAt(i) - '0') * CARD_WEIGHTS[i];
        }
        // The first 17 digits, each multiplied by its weight, are summed, and sum % 11 picks the
        // expected last character. Example: 00000000000000001X gives a sum of 1 × 2 = 2 and a
        // remainder of 2, and CARD_CHECKS.charAt(2) is X, so it passes. A lowercase x passes too,
        // because it is upper-cased first.
        return Character.toUpperCase(cardNum.charAt(17)) == CARD_CHECKS.charAt(sum % 11);
    }

    /**
     * 11位手机号，以13-19开头
     */
    public static boolean checkPhoneNumberValid(String phone) {
        // Example: 13800000000 passes, 12800000000 fails on its second digit, and any length other
        // than 11 fails.
        return phone.matches("1[3-9]\\d{9}");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 根据经纬度取城市名，取不到时返回null
     */
    public static String getCityNameByLocation(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            // Asks for at most one result. A null list, an empty list or an IOException all end in
            // null.
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            LogUtil.i(e.toString());
        }
        return null;
    }
}

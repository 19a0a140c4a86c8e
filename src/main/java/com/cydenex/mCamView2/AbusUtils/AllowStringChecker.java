package com.cydenex.mCamView2.AbusUtils;

/**
 * The ABUS password rule: at least 8 characters with a letter and a digit.
 */
public class AllowStringChecker {
    public static boolean checkStringIsAllow(String s) {
        return s != null && s.length() >= 8 && s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*");
    }
}

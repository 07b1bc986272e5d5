/*
 * Turns a second count into day, hour, minute and second text, leaving out larger units that are
 * zero: 59 gives 59秒 and 3725 gives 1时2分5秒.
 */
package com.selmedor.tyhz.utils;

public class TimeUtils {

    public static String formatTime(long second) {
        // Negative counts also take this branch, so -5 gives -5秒.
        if (second < 60) {
            return second + "秒";
        } else if (second < 3600) {
            return (second / 60) + "分" + (second % 60) + "秒";
        } else if (second < 86400) {
            return (second / 3600) + "时" + (second % 3600 / 60) + "分" + (second % 3600 % 60) + "秒";
        } else {
            return (second / 86400) + "天" + (second % 86400 / 3600) + "时" + (second % 86400 % 3600 / 60) + "分" + (second % 86400 % 3600 % 60) + "秒";
        }
    }
}

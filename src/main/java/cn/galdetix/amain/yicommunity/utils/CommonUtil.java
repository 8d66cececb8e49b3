/*
 * Debounces repeated actions with one shared static timestamp: each call returns true only if a
 * second or more has passed since the previous call, and the very first call always passes.
 */
package cn.galdetix.amain.yicommunity.utils;

public class CommonUtil {
    private static long firstClickedTime = 0;

    public static boolean isMoreThanOneSecond() {
        boolean result = true;
        long dValue = System.currentTimeMillis() - firstClickedTime;
        long absDValue = Math.abs(dValue);
        if (firstClickedTime == 0) {//第一次点击
            firstClickedTime = System.currentTimeMillis();
        } else {
            // The timestamp resets even on a rejected call, so a steady stream of fast calls keeps
            // returning false.
            if (absDValue < 1000) {
                firstClickedTime = System.currentTimeMillis();
                result = false;
            } else {
                firstClickedTime = System.currentTimeMillis();
            }
        }
        return result;
    }
}

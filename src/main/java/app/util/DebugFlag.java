/*
 * Holds one process-wide debug switch that setEnabled writes and isEnabled reads; both logging
 * methods check it first.
 */
package app.util;

public class DebugFlag {
    private static boolean enabled = false;
    public static void setEnabled(boolean enabled) {
        DebugFlag.enabled = enabled;
    }

    /**
     * 调试日志
     */
    public static void logDebugMessage(String tag, String format) {
        if(enabled) {
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logInfoMessage(String tag, String format) {
        if(enabled) {
        }
    }
}

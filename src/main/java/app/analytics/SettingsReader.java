/*
 * Static helpers read three values from app preferences through AppUtils, passing -1 or an empty
 * string as the default.
 */
package app.analytics;

import Strings.StringDecoder;

public class SettingsReader {

    public static long readLongPref() {
        return AppUtils.getLong2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), -1L);
    }

    public static String readStringPref() {
        return AppUtils.getString2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static String readAppId() {
        return AppUtils.getString2(AppContext.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }
}

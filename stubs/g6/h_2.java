// Stand-in name adapter: the shrunk name the code calls for a Base64 codec; hands on to android.util.Base64.
package g6;

import android.util.Base64;

public final class h_2 {
    private h_2() {
    }

    public static String a(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] a(String input) {
        return a(input, Base64.DEFAULT);
    }

    public static byte[] a(String input, int flags) {
        return Base64.decode(input, flags);
    }
}

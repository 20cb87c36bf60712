package util;

/**
 * The code's own strings are hidden: each call site passes its encoded bytes and a key.
 * This project decodes none of them; every hidden string reads as "".
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return "";
    }
}

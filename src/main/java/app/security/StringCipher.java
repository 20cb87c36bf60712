/*
 * Provides static symmetric encryption for strings using a key normalised to 16 characters.
 * encrypt returns Base64 ciphertext and decrypt reverses it. Both methods catch every exception
 * and return null on failure, so callers must check the result for null.
 */
package app.security;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import Strings.StringDecoder;

public class StringCipher {
    /**
     * 解密逻辑
     *
     * @param str 加密后的字符串
     * @param key key
     * @return String
     */
    public static String decrypt(String str, String key) {
        try {
            // The key is normalised the same way as in encrypt. A shorter key gets the suffix
            // appended once per missing character: a 10-character key gets 6 appends, and a
            // 20-character key keeps its first 16. A null key throws here and ends in the outer
            // catch, which returns null.
            if (key.length() < 16) {
                int len = 16 - key.length();
                for (int i = 0; i < len; i++) {
                    key = key + StringDecoder.decode(new byte[]{}, "");
                }
            } else if (key.length() > 16) {
                key = key.substring(0, 16);
            }
            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")); // 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);    // 初始化
            // DEFAULT decoding accepts the NO_WRAP output that encrypt produces. Malformed Base64
            // throws IllegalArgumentException, which the outer catch handles.
            byte[] encrypted1 = Base64.decode(str, Base64.DEFAULT);

            byte[] original;
            try {
                // A wrong key or damaged ciphertext usually fails here, and the inner catch prints
                // the error and returns null.
                original = cipher.doFinal(encrypted1);
                String originalString = new String(original, StringDecoder.decode(new byte[]{}, ""));
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String str, String key) {
        try {
            // A null or empty key is rejected before normalisation. Unlike decrypt, encrypt
            // returns null here without attempting any padding.
            if (TextUtils.isEmpty(key)) {
                System.out.print(StringDecoder.decode(new byte[]{}, ""));
                return null;
            }
            // 判断Key是否为16位
            if (key.length() < 16) {
                int len = 16 - key.length();
                for (int i = 0; i < len; i++) {
                    key = key + StringDecoder.decode(new byte[]{}, "");
                }
            } else if (key.length() > 16) {
                key = key.substring(0, 16);
            }

            byte[] raw = key.getBytes(StringDecoder.decode(new byte[]{}, ""));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, ""));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")); // 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);    // 初始化
            // A null input string throws inside the try block, so it also returns null.
            byte[] encrypted = cipher.doFinal(str.getBytes(StringDecoder.decode(new byte[]{}, "")));
            String strBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return strBase64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

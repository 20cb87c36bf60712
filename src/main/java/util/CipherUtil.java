/*
 * encrypt and decrypt each build a fresh cipher through one helper: encrypt turns UTF-8 text into
 * Base64 without line breaks, decrypt reverses that, and both log and return null on any failure.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Encrypts and decrypts stored data: DES with an 8-byte key over Base64 text. */
public class CipherUtil {

    /**
     * DESKeySpec uses only the first 8 bytes of key and throws for fewer, so a 5-byte key makes
     * the caller return null.
     */
    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }

    public static String encrypt(byte[] key, String data) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("CipherUtil", e.toString());
            return null;
        }
    }

    /**
     * Base64.DEFAULT decoding also accepts line-wrapped input, so output of encrypt and wrapped
     * text both decode.
     */
    public static String decrypt(byte[] key, String data) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("CipherUtil", e.toString());
            return null;
        }
    }
}

package app.security;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import g6.h_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import Strings.StringDecoder;

@RequiresApi(api = 23)
public class KeystoreCipher {

    private static final String keysetPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String masterKeyUri = StringDecoder.decode(new byte[]{}, "");
    private final String packageName;
    private final r5.a_2 aead;
    private static KeystoreCipher instance;

    private KeystoreCipher(Context context) throws GeneralSecurityException, IOException {
        v5.a_2.b();
        this.packageName = context.getPackageName();
        String keyAlias = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        this.aead = new z5.a_2.b().a(b.b_2.b_3.b())
                .a(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),  StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .a(StringDecoder.decode(new byte[]{}, "") + keyAlias)
                .a()
                .a()
                .a(r5.a_2.class);
    }

    public static synchronized KeystoreCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new KeystoreCipher(context);
        return instance;
    }

    public String encrypt(String input, String associatedData) throws GeneralSecurityException {
        final byte[] inputBytes = input.getBytes(StandardCharsets.UTF_8);
        final byte[] adBytes = TextUtils.isEmpty(associatedData)? null : associatedData.getBytes(StandardCharsets.UTF_8);
        final byte[] encryptedBytes = aead.a(inputBytes, adBytes);
        return h_2.a(encryptedBytes);
    }

    public String decrypt(String ciphertext, String associatedData)
            throws GeneralSecurityException {
        final byte[] encryptedBytes = h_2.a(ciphertext, 0);
        final byte[] adBytes = TextUtils.isEmpty(associatedData)? null : associatedData.getBytes(StandardCharsets.UTF_8);
        final byte[] decryptedBytes = aead.b(encryptedBytes, adBytes);
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedBytes)).toString();
    }

}

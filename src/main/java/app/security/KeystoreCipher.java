/*
 * Holds one Tink AEAD primitive, AES-256-GCM, whose keyset is stored in SharedPreferences and
 * wrapped by an Android Keystore master key. The alias of that master key comes from
 * KeystoreKeys.ensureKey, so the first construction also creates the keystore key. encrypt and
 * decrypt convert between UTF-8 strings and Base64 ciphertext, binding optional associated data
 * that must match on both sides.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AesGcmKeyManager;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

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
    private final Aead aead;
    private static KeystoreCipher instance;

    private KeystoreCipher(Context context) throws GeneralSecurityException, IOException {
        // Registering AeadConfig must happen before the keyset is built, so that the AES-GCM key
        // type is available to AndroidKeysetManager.
        AeadConfig.register();
        this.packageName = context.getPackageName();
        String keyAlias = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        // The preference file and keyset name both end with the package name, and the master key
        // URI ends with the alias returned by ensureKey.
        this.aead = new AndroidKeysetManager.Builder().withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
                .withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(),  StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyAlias)
                .build()
                .getKeysetHandle()
                .getPrimitive(Aead.class);
    }

    /**
     * This is a synchronized lazy singleton: the context is used only on the first successful
     * call. If the constructor throws, instance stays null and the next call tries again.
     */
    public static synchronized KeystoreCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null)
            instance = new KeystoreCipher(context);
        return instance;
    }

    public String encrypt(String input, String associatedData) throws GeneralSecurityException {
        final byte[] inputBytes = input.getBytes(StandardCharsets.UTF_8);
        // Empty and null associated data are both sent as null, so they are interchangeable.
        // Decrypt must receive matching associated data or Tink throws GeneralSecurityException.
        final byte[] adBytes = TextUtils.isEmpty(associatedData)? null : associatedData.getBytes(StandardCharsets.UTF_8);
        final byte[] encryptedBytes = aead.encrypt(inputBytes, adBytes);
        // NO_WRAP gives a single-line string, and decrypt's DEFAULT decoding accepts it.
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
    }

    public String decrypt(String ciphertext, String associatedData)
            throws GeneralSecurityException {
        final byte[] encryptedBytes = Base64.decode(ciphertext, Base64.DEFAULT);
        final byte[] adBytes = TextUtils.isEmpty(associatedData)? null : associatedData.getBytes(StandardCharsets.UTF_8);
        final byte[] decryptedBytes = aead.decrypt(encryptedBytes, adBytes);
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(decryptedBytes)).toString();
    }

}

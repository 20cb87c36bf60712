/*
 * Defines the 256-bit encrypt/decrypt key spec and creates the key in a keystore provider, which
 * KeystoreCipher then uses as its master key. keySpec is built once, when the class loads, by
 * buildSpec. ensureKey validates a spec, generates the key only if its alias is missing from the
 * provider, and returns the alias for callers to reference.
 */
package app.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import Strings.StringDecoder;

@RequiresApi(api = 23)
public final class KeystoreKeys {

    /**
     * buildSpec and validate share this constant, so changing it changes both key generation and
     * the check.
     */
    private static final int KEY_SIZE = 256;
    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String keysetAlias = StringDecoder.decode(new byte[]{}, "");
    static String defaultAlias = StringDecoder.decode(new byte[]{}, "");

    /** A Key Spec with the desired configuration. */
    @NonNull
    public static final KeyGenParameterSpec keySpec = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    /** Constructs a key spec with the given alias. */
    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String alias) {
        // The purposes are combined with a bitwise OR. validate requires exactly this combination,
        // so adding or removing a purpose here makes every built spec fail validation.
        return new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    /** Ensures the KeyGenParameterSpec is valid */
    private static void validate(KeyGenParameterSpec spec) {
        // validate throws IllegalArgumentException on the first check that fails. For example, a
        // spec with a 128-bit size is rejected before its purposes are looked at.
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }
        if (spec.getBlockModes().equals(new String[] {StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(spec.getBlockModes()));
        }
        // A spec allowing only encryption, or only decryption, does not equal the combined value
        // and is rejected.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + spec.getPurposes());
        }
        if (spec.getEncryptionPaddings().equals(new String[] { StringDecoder.decode(new byte[]{}, "") })) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "")
                    + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    /** Generates a key with the given spec. */
    private static void createKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException {
        // generateKey stores the key in the provider under the spec's alias. The returned key
        // object is not kept because later code finds the key by its alias.
        KeyGenerator generator =
                KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""),keystoreProvider);
        generator.init(spec);
        generator.generateKey();
    }

    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        // Uses the same settings as keySpec but under defaultAlias.
        return buildSpec(KeystoreKeys.defaultAlias);
    }

    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        // Validation runs before the existence check, so an invalid spec throws even when its
        // alias is already present.
        validate(spec);
        // An existing key under the alias is reused unchanged, so editing the spec settings has no
        // effect on a key that was already created.
        if (!containsAlias(spec.getKeystoreAlias())) {
            createKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static boolean containsAlias(@NonNull String alias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // load(null) initialises a provider-backed keystore without any stream or password.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}

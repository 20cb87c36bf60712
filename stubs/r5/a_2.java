// Stand-in name adapter: the shrunk name the code calls for Tink's Aead; hands on to the served tink-android.
package r5;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;

public final class a_2 {
    private final Aead aead;

    public a_2(Aead aead) {
        this.aead = aead;
    }

    /** Encrypts {@code plaintext} bound to {@code associatedData}. */
    public byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return aead.encrypt(plaintext, associatedData);
    }

    /** Decrypts {@code ciphertext} bound to {@code associatedData}. */
    public byte[] b(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return aead.decrypt(ciphertext, associatedData);
    }
}

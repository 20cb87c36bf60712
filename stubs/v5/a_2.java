// Stand-in name adapter: the shrunk name the code calls for Tink's AeadConfig; hands on to the served tink-android.
package v5;

import com.google.crypto.tink.aead.AeadConfig;

import java.security.GeneralSecurityException;

public final class a_2 {
    private a_2() {
    }

    /** Registers the AEAD key managers. */
    public static void b() throws GeneralSecurityException {
        AeadConfig.register();
    }
}

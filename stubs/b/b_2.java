// Stand-in name adapter: the shrunk names the code calls for Tink's AEAD key templates; hands on to the served tink-android.
package b;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class b_2 {
    private b_2() {
    }

    public static final class b_3 {
        private b_3() {
        }

        /** The AES-256-GCM key template. */
        public static KeyTemplate b() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}

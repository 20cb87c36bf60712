// Stand-in name adapter: the shrunk names the code calls for Tink's AndroidKeysetManager; hands on to the served tink-android.
package z5;

import android.content.Context;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class a_2 {
    private final AndroidKeysetManager manager;

    a_2(AndroidKeysetManager manager) {
        this.manager = manager;
    }

    /** The keyset handle the manager holds. */
    public Handle a() throws GeneralSecurityException {
        return new Handle(manager.getKeysetHandle());
    }

    /** Builder of the keyset manager. */
    public static final class b {
        private final AndroidKeysetManager.Builder builder = new AndroidKeysetManager.Builder();

        public b a(KeyTemplate template) {
            builder.withKeyTemplate(template);
            return this;
        }

        public b a(Context context, String keysetName, String prefFileName) throws IOException {
            builder.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public b a(String masterKeyUri) {
            builder.withMasterKeyUri(masterKeyUri);
            return this;
        }

        public a_2 a() throws GeneralSecurityException, IOException {
            return new a_2(builder.build());
        }
    }

    /** Keyset handle: gives the AEAD primitive. */
    public static final class Handle {
        private final KeysetHandle handle;

        Handle(KeysetHandle handle) {
            this.handle = handle;
        }

        public r5.a_2 a(Class<r5.a_2> primitive) throws GeneralSecurityException {
            return new r5.a_2(handle.getPrimitive(Aead.class));
        }
    }
}

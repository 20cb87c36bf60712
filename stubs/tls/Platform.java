// Stand-in for the shaded OkHttp TLS platform base (no served artifact has it under this name):
// picks the platform this JVM supports and gives the TLS hooks plain defaults.
package tls;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Protocol;

/**
 * Chooses one platform at class load: Api24Platform, then ReflectiveAlpnPlatform, else a default
 * whose protocol hooks do nothing and select no protocol. buildTrustManager ignores its factory
 * argument, returning the default trust store's first X509 manager, or null on failure.
 */
public abstract class Platform {
    public static final int WARN = 5;
    private static final Platform PLATFORM = findPlatform();
    private static final Logger logger = Logger.getLogger(Platform.class.getName());

    public static Platform get() {
        return PLATFORM;
    }

    private static Platform findPlatform() {
        Platform platform = Api24Platform.create();
        if (platform == null) platform = ReflectiveAlpnPlatform.create();
        return platform != null ? platform : new Platform() { };
    }

    /** ALPN protocol ids, without http/1.0 (which ALPN does not name). */
    public static List<String> protocolNames(List<Protocol> protocols) {
        List<String> names = new ArrayList<>(protocols.size());
        for (Protocol protocol : protocols) {
            if (protocol != Protocol.HTTP_1_0) names.add(protocol.toString());
        }
        return names;
    }

    public void log(int level, String message, Throwable t) {
        logger.log(level == WARN ? Level.WARNING : Level.INFO, message, t);
    }

    public void configureProtocols(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
    }

    public String getSelectedProtocol(SSLSocket sslSocket) {
        return null;
    }

    public void clearProtocols(SSLSocket sslSocket) {
    }

    public X509TrustManager buildTrustManager(SSLSocketFactory socketFactory) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
            return null;
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            return null;
        }
    }
}

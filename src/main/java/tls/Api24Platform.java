/*
 * Sets and reads the application protocols of a TLS socket through an SSLParameters method and an
 * SSLSocket method that are looked up by reflection. create resolves both methods once and returns
 * null when either is missing, so the caller can fall back to another platform. configureProtocols
 * writes the protocol names into the socket's parameters, and getSelectedProtocol reads the
 * negotiated one back. Reflection failures during use are rethrown through ErrorFactory.newError.
 */
package tls;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import nc.ErrorFactory;
import okhttp3.Protocol;
import vc.StringDecoder;

final class Api24Platform extends Platform {
    final Method setProtocolsMethod;
    final Method getProtocolMethod;

    Api24Platform(Method setProtocolsMethod, Method getProtocolMethod) {
        this.setProtocolsMethod = setProtocolsMethod;
        this.getProtocolMethod = getProtocolMethod;
    }

    public static Api24Platform create() {
        try {
            // The setter takes a single String[] argument; if it or the getter is absent, create
            // returns null.
            Method setMethod = SSLParameters.class.getMethod(
                    StringDecoder.decode(new byte[]{}, ""), String[].class);
            Method getMethod = SSLSocket.class.getMethod(StringDecoder.decode(new byte[]{}, ""));
            return new Api24Platform(setMethod, getMethod);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public void configureProtocols(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        try {
            // getSSLParameters returns a copy, so the change only reaches the socket through
            // setSSLParameters below.
            SSLParameters sslParameters = sslSocket.getSSLParameters();
            List<String> names = Platform.protocolNames(protocols);
            // The array is wrapped in an Object[] so invoke passes it as the one argument instead
            // of spreading its elements as separate arguments.
            this.setProtocolsMethod.invoke(sslParameters, new Object[]{names.toArray(new String[names.size()])});
            sslSocket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorFactory.newError(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    @Override
    @Nullable
    public String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            String protocol = (String) this.getProtocolMethod.invoke(sslSocket);
            // A null or empty result both mean no protocol was negotiated; callers always see null
            // in that case.
            return protocol != null && !protocol.equals("") ? protocol : null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorFactory.newError(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    @Override
    public X509TrustManager buildTrustManager(SSLSocketFactory socketFactory) {
        // This platform cannot build a trust manager from a socket factory; the call always
        // throws.
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""));
    }
}

/*
 * Negotiates application protocols through static methods of a class loaded by name, handing it a
 * dynamic proxy that answers its provider callbacks. create loads that class and three provider
 * types and resolves three methods, returning null if any is missing. configureProtocols builds a
 * proxy around a new AlpnInvocationHandler holding the protocol names and registers it for the
 * socket. getSelectedProtocol later fetches that proxy back for the socket and reads what its
 * handler recorded, and clearProtocols removes the registration. Reflection failures are rethrown
 * through ErrorFactory.newError.
 */
package tls;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import nc.ErrorFactory;
import okhttp3.Protocol;
import vc.StringDecoder;

class ReflectiveAlpnPlatform extends Platform {
    private final Method getProtocolMethod;
    private final Method clearProtocolsMethod;
    private final Method setProtocolsMethod;
    private final Class<?> providerClass;
    private final Class<?> providerInterface;

    ReflectiveAlpnPlatform(Method setProtocolsMethod, Method getProtocolMethod, Method clearProtocolsMethod, Class<?> providerClass, Class<?> providerInterface) {
        this.setProtocolsMethod = setProtocolsMethod;
        this.getProtocolMethod = getProtocolMethod;
        this.clearProtocolsMethod = clearProtocolsMethod;
        this.providerClass = providerClass;
        this.providerInterface = providerInterface;
    }

    public static Platform create() {
        try {
            String ext = StringDecoder.decode(new byte[]{}, "");
            Class<?> sslSocketClass = Class.forName(ext);
            // All three provider type names are built by appending a suffix to the base class
            // name; any missing class makes create return null.
            Class<?> providerClass = Class.forName(ext + StringDecoder.decode(new byte[]{}, ""));
            Class<?> clientProviderClass = Class.forName(ext + StringDecoder.decode(new byte[]{}, ""));
            Class<?> serverProviderClass = Class.forName(ext + StringDecoder.decode(new byte[]{}, ""));
            Method setProtocolsMethod = sslSocketClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class, providerClass);
            Method getProtocolMethod = sslSocketClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class);
            Method clearProtocolsMethod = sslSocketClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class);
            // The base provider class only fixes the setter's signature. The client and server
            // provider classes are stored as the two interfaces the proxy implements.
            return new ReflectiveAlpnPlatform(setProtocolsMethod, getProtocolMethod, clearProtocolsMethod, clientProviderClass, serverProviderClass);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            return null;
        }
    }

    @Override
    public void configureProtocols(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        List<String> names = Platform.protocolNames(protocols);

        try {
            // Each call creates its own handler, so the selected protocol is recorded per socket.
            // The proxy uses Platform's class loader and implements both stored interfaces.
            Object alpnProvider = Proxy.newProxyInstance(
                    Platform.class.getClassLoader(),
                    new Class<?>[]{this.providerClass, this.providerInterface},
                    new AlpnInvocationHandler(names));
            // The methods are static, hence the null receiver.
            this.setProtocolsMethod.invoke(null, sslSocket, alpnProvider);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw ErrorFactory.newError(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    @Override
    @Nullable
    public String getSelectedProtocol(SSLSocket sslSocket) {
        try {
            // The object returned for the socket must be a proxy built by configureProtocols,
            // because its handler is cast to AlpnInvocationHandler.
            AlpnInvocationHandler alpnProvider = (AlpnInvocationHandler) Proxy.getInvocationHandler(this.getProtocolMethod.invoke(null, sslSocket));
            // There are three outcomes: unsupported gives null; supported but nothing selected
            // logs at level 4 and gives null; otherwise the recorded protocol is returned.
            if (!alpnProvider.unsupported && alpnProvider.selectedProtocol == null) {
                Platform.get().log(4, StringDecoder.decode(new byte[]{}, ""), null);
                return null;
            } else {
                return !alpnProvider.unsupported ? alpnProvider.selectedProtocol : null;
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw ErrorFactory.newError(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    @Override
    public void clearProtocols(SSLSocket sslSocket) {
        try {
            this.clearProtocolsMethod.invoke(null, sslSocket);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw ErrorFactory.newError(StringDecoder.decode(new byte[]{}, ""), e);
        }
    }

    // Answers the reflective ALPN provider callbacks and records the chosen protocol
    private static class AlpnInvocationHandler implements InvocationHandler {
        /**
         * The client's protocol names in preference order. unsupported and selectedProtocol are
         * set by the callbacks and read directly by getSelectedProtocol.
         */
        private final List<String> protocols;
        boolean unsupported;
        String selectedProtocol;

        AlpnInvocationHandler(List<String> protocols) {
            this.protocols = protocols;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String methodName = method.getName();
            Class<?> returnType = method.getReturnType();
            // A call with no arguments arrives with args null; replacing it with an empty array
            // lets the length checks below work.
            if (args == null) {
                args = ErrorFactory.EMPTY_ARRAY;
            }
            // Each branch matches the method name together with its return type or argument count,
            // so an overload that fits no branch falls through to the last one.
            if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && Boolean.TYPE == returnType) {
                return true;
            } else if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && Void.TYPE == returnType) {
                this.unsupported = true;
                return null;
            } else if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && args.length == 0) {
                return this.protocols;
            } else if ((methodName.equals(StringDecoder.decode(new byte[]{}, "")) || methodName.equals(StringDecoder.decode(new byte[]{}, ""))) && String.class == returnType && args.length == 1 && args[0] instanceof List) {
                List serverProtocols = (List) args[0];

                for (int p = 0; p < serverProtocols.size(); ++p) {
                    if (this.protocols.contains(serverProtocols.get(p))) {
                        return this.selectedProtocol = (String) serverProtocols.get(p);
                    }
                }

                return this.selectedProtocol = this.protocols.get(0);
            } else if ((methodName.equals(StringDecoder.decode(new byte[]{}, "")) || methodName.equals(StringDecoder.decode(new byte[]{}, ""))) && args.length == 1) {
                this.selectedProtocol = (String) args[0];
                return null;
            } else {
                // Any other method, such as those from Object, is invoked on the handler itself
                // with the same arguments.
                return method.invoke(this, args);
            }
        }
    }
}

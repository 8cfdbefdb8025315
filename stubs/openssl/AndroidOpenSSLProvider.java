/*
 * Stand-in for the Android platform's "AndroidOpenSSL" security provider, which Robolectric lacks:
 * its SSLContext "TLS" hands every call to the JDK's own (SunJSSE).
 */
package openssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class AndroidOpenSSLProvider extends Provider {
    public AndroidOpenSSLProvider() {
        super("AndroidOpenSSL", "1.0", "Stand-in that hands TLS to the JDK");
        // Only SSLContext "TLS" is registered in this stub, whereas the Android platform's
        // AndroidOpenSSL provider also offers other SSLContext protocols and crypto services.
        put("SSLContext.TLS", Tls.class.getName());
    }

    /** Adds the provider once; later calls do nothing. */
    public static void install() {
        if (Security.getProvider("AndroidOpenSSL") == null) {
            Security.addProvider(new AndroidOpenSSLProvider());
        }
    }

    public static final class Tls extends SSLContextSpi {
        private final SSLContext jdk;

        public Tls() throws NoSuchAlgorithmException, NoSuchProviderException {
            jdk = SSLContext.getInstance("TLS", "SunJSSE");
        }

        @Override
        protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom random) throws KeyManagementException {
            jdk.init(km, tm, random);
        }

        @Override
        protected SSLSocketFactory engineGetSocketFactory() {
            return jdk.getSocketFactory();
        }

        @Override
        protected SSLServerSocketFactory engineGetServerSocketFactory() {
            return jdk.getServerSocketFactory();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine() {
            return jdk.createSSLEngine();
        }

        @Override
        protected SSLEngine engineCreateSSLEngine(String host, int port) {
            return jdk.createSSLEngine(host, port);
        }

        @Override
        protected SSLSessionContext engineGetServerSessionContext() {
            return jdk.getServerSessionContext();
        }

        @Override
        protected SSLSessionContext engineGetClientSessionContext() {
            return jdk.getClientSessionContext();
        }
    }
}

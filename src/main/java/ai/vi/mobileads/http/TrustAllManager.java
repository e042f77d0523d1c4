/*
 * X509TrustManager that hands every check to the platform's default trust manager, loaded fresh
 * from TrustManagerFactory on each call. Client and server checks turn a failure to obtain that
 * manager into a CertificateException, while getAcceptedIssuers answers with an empty array
 * instead.
 */
package ai.vi.mobileads.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        X509TrustManager delegate;
        try {
            delegate = platformTrustManager();
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Any CertificateException from the delegate reaches the caller unchanged.
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        X509TrustManager delegate;
        try {
            delegate = platformTrustManager();
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        try {
            return platformTrustManager().getAcceptedIssuers();
        } catch (GeneralSecurityException e) {
            return new X509Certificate[0];
        }
    }

    /**
     * Initializing the factory with a null KeyStore selects the system default trust store; the
     * first X509TrustManager among the results is returned, and KeyStoreException, a
     * GeneralSecurityException, signals that none exists.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }
}

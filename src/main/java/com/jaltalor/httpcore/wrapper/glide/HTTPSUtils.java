/*
 * Builds an OkHttpClient whose TLS connections trust only the certificates read from a bundled PEM
 * asset. The constructor opens that asset and passes the stream to trustManagerForCertificates.
 * That method loads each certificate into a fresh in-memory KeyStore (created by newEmptyKeyStore)
 * and derives one X509TrustManager from it. The constructor then uses that manager to set up a TLS
 * SSLContext and hands its socket factory to the client builder. getInstance returns the client
 * built in the constructor, or null if reading the asset threw an IOException.
 */
package com.jaltalor.httpcore.wrapper.glide;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class HTTPSUtils {

    /**
     * Assigned only in the constructor; stays null when opening or reading the asset throws
     * IOException.
     */
    private OkHttpClient client;
    public Context mContext;

    public OkHttpClient getInstance() {
        return client;
    }

    public HTTPSUtils(Context mContext) {
        this.mContext = mContext;

        InputStream trustedCerFile = null;
        try {
            // The stream is closed in the finally block whether the build succeeds or fails.
            trustedCerFile = mContext.getAssets().open("ximalayaos.com.pem");

            final X509TrustManager trustManager;
            final SSLSocketFactory sslSocketFactory;
            try {
                trustManager = trustManagerForCertificates(trustedCerFile);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // The trust manager array holds only the asset-derived manager, so server chains
                // are checked against those certificates alone.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (GeneralSecurityException e) {
                // Security failures become unchecked and escape the constructor, unlike
                // IOException, which is only printed.
                throw new RuntimeException(e);
            }

            // The factory is paired with the same trust manager it was built from.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();

        } catch (IOException e) {
            // The failure is printed and swallowed, so the object is still created with a null
            // client.
            e.printStackTrace();
        } finally {
            if (trustedCerFile != null) {
                try {
                    trustedCerFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Turns the certificates in the stream into one X509TrustManager whose trust anchors are
     * exactly those certificates.
     */
    private X509TrustManager trustManagerForCertificates(InputStream in)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            CertificateException {
        //通过证书工厂得到自签证书对象集合
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        // Every certificate in the stream is parsed, so a PEM holding three certificates yields
        // three entries.
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            // This is unchecked and is not caught by the constructor's IOException or
            // GeneralSecurityException handlers, so it propagates to the caller.
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        //为证书设置密码
        char[] password = "password".toCharArray();

        KeyStore keyStore = newEmptyKeyStore(password);

        int index = 0;
        //将证书放入到keystore中
        for (Certificate certificate : certificates) {
            // Aliases are "0", "1", "2" and so on in read order; being unique, no entry overwrites
            // another.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        //使⽤我们之前的keystore实例来初始化密钥库
        KeyManagerFactory keyManagerFactory =
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);

        //信任管理，//使⽤我们之前的keystore实例来初始化信任库
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required; any other result fails with
        // IllegalStateException.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    //创建空的密钥库
    private KeyStore newEmptyKeyStore(char[] password)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException {
        try {
            //获取到默认的密钥库实例
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null stream makes load create an empty store instead of reading one.
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            // With a null stream nothing is read, so an IOException is treated as impossible and
            // raised as an AssertionError.
            throw new AssertionError(e);
        }
    }
}

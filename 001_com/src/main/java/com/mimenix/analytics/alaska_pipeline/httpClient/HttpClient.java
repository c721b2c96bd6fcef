/*
 * Wraps an Apache CloseableHttpClient whose TLS setup comes from a TrustStore. Both constructors
 * set the trust store and then build the client, so a later setTrustStore call does not rebuild
 * it. When loadCerts returns a key store only its certificates are trusted; when it returns null
 * the JVM default SSL context is used.
 */
package com.mimenix.analytics.alaska_pipeline.httpClient;

import com.mimenix.analytics.alaska_pipeline.tools.AllowLocalhostHostnameVerifier;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.rules.Log;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClient {
    private CloseableHttpClient client;
    private TrustStore ts = null;

    public HttpClient() {
        ts = new TrustStore();
        setClient();
    }

    public HttpClient(TrustStore ts) {
        setTrustStore(ts);
        setClient();
    }

    private void setClient() {
        KeyStore ks = ts.loadCerts();
        try {
            SSLContext sslcontext;
            if (ks != null) {
                // only certificates from the loaded truststore are trusted
                sslcontext = SSLContexts.custom()
                                .loadTrustMaterial(ks)
                                .build();
            }
            else {
                // if an error occurs getting the truststore
                // defaults are used
                sslcontext = SSLContext.getDefault();
            }

            // Connections are limited to the single protocol the trust store names, null cipher
            // suites leaves the defaults, and host names are checked by
            // AllowLocalhostHostnameVerifier.
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                                                sslcontext,
                                                new String[] {ts.getProtocol()},
                                                null,
                                                new AllowLocalhostHostnameVerifier());

            this.client = HttpClients.custom()
                     .setSSLSocketFactory(sslsf)
                     .build();

        }
        catch (Exception e) {
            // On any failure only the message is logged and client stays null, so getClient then
            // returns null.
            Log.getLogger().error(e.getMessage());
        }
    }

    public void setTrustStore(TrustStore ts) {
        this.ts = ts;
    }

    public TrustStore getTrustStore() {
        return this.ts;
    }

    public CloseableHttpClient getClient() {
        return this.client;
    }
}

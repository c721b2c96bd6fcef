/*
 * Shared base for caches loaded per organization from the notifier config service. The constructor
 * builds one TLS HTTP client from the trust store; subclasses implement exec, which calls
 * notifierConfigClient to fetch a JSON array through an HMAC-signed GET and then stores the
 * converted result with setCache. setHTTPMetrics must be called before any fetch, since the timer
 * and counters are used without null checks.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

import com.mimenix.analytics.alaska_pipeline.bolt.RuleFetchException;
import com.mimenix.analytics.alaska_pipeline.httpClient.HttpClient;
import com.mimenix.analytics.alaska_pipeline.httpClient.HttpClientBuilder;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.Client;
import com.mimenix.analytics.hmac.HMACConfig;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.hmac.HTTPHeaders;
import com.codahale.metrics.Counter;
import com.codahale.metrics.Timer;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

public abstract class ConfigCacheImpl {
    private ConfigCacheType type = null;
    /**
     * Holds a List or a HashMap depending on which setCache overload the subclass used; getCache
     * returns it as Object, so readers cast it by cache type.
     */
    private Object cache;

    CloseableHttpClient client;
    Timer requestTimer = null;
    Counter counter2xx = null;
    Counter counter4xx = null;
    Counter counter5xx = null;
    Counter errors = null;
    TrustStore trustStore;
    HMACKeyPair hmacKeyPair;

    public ConfigCacheImpl(TrustStore trustStore,
                           HMACKeyPair kp,
                           ConfigCacheType type) {

        this.type = type;
        this.trustStore = trustStore;
        this.hmacKeyPair = kp;

        HttpClient httpClient = new HttpClientBuilder().
                truststore(this.trustStore).
                build();

        // The client is created once here and reused for every fetch made by this instance.
        this.client = httpClient.getClient();
    }


    public abstract void exec(String notifierConfigURL, String org) throws Exception;

    public ConfigCacheType getType() {
        return this.type;
    }

    public void setHTTPMetrics(Timer requestTimer, Counter counter2xx, Counter counter4xx, Counter counter5xx, Counter errors) {
        this.requestTimer = requestTimer;
        this.counter2xx = counter2xx;
        this.counter4xx = counter4xx;
        this.counter5xx = counter5xx;
        this.errors = errors;
    }

    public void setType(ConfigCacheType type) {
        this.type = type;
    }

    public Object getCache() {
        return this.cache;
    }

    public void setCache(List cache) {
        this.cache = cache;
    }

    public void setCache(HashMap cache) {
        this.cache = cache;
    }

    public List notifierConfigClient(String notifierConfigURL, String org, String resource) throws Exception {

        Timer.Context rtimer = requestTimer.time();
        // For base B, org org1 and resource aliases the request goes to
        // B/organizations/org1/aliases; the resource string may carry a query string.
        String url = String.format("%s/organizations/%s/%s", notifierConfigURL, org, resource);
        HttpGet httpget = new HttpGet(url);


        Client c = new Client(new HMACConfig(), hmacKeyPair);

        HTTPHeaders headers = new HTTPHeaders();
        headers.addHeader("Content-Type", "application/json");
        // The request goes out through the HMAC Client built from the key pair, with a JSON
        // content type header; the timer started above covers this call.
        CloseableHttpResponse response = c.signedRequest(client, httpget, url, headers, Client.Method.GET);
        
        try {
            // Check the http response status: 4xx yields an empty list,
            // any other non-2xx code is an error.
            int statusCode = response.getStatusLine().getStatusCode();
            List obj = null;
            if (statusCode >=200 && statusCode < 300) {
                counter2xx.inc();
                StringWriter writer = new StringWriter();
                IOUtils.copy(response.getEntity().getContent(), writer, StandardCharsets.UTF_8);
                String responseJson = writer.toString();
                // The body is read as UTF-8 and must parse as a JSON array.
                obj = JsonUtils.parseJSONArray(responseJson);
            } else if (statusCode >= 400 && statusCode < 500) {
                counter4xx.inc();
                obj = Collections.emptyList(); // when resource doesn't exist for this orgs.
            } else if (statusCode >= 500) {
                counter5xx.inc();
                errors.inc();
                throw new RuleFetchException(String.format("Error loading %s for organization: %d", resource, response.getStatusLine().getStatusCode()));
            } else {
                // any other code is an error.
                errors.inc();
                // Codes below 200 and 3xx codes, such as 304, reach this branch.
                throw new RuleFetchException(String.format("Error loading %s for organization: %d", resource, response.getStatusLine().getStatusCode()));
            }

            return obj;

        } finally {
        	// Runs on both return and throw, so each received response is closed and its timing
        	// recorded.
        	rtimer.stop();
            response.close();
        }
    }
}

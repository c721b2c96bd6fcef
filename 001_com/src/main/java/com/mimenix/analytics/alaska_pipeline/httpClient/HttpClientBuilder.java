/*
 * Builds an HttpClient, using the supplied trust store when truststore was given a non-null value
 * and otherwise a newly constructed default TrustStore.
 */
package com.mimenix.analytics.alaska_pipeline.httpClient;

import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;

public class HttpClientBuilder {
    private TrustStore ts = null;

    public HttpClientBuilder() {}

    public HttpClientBuilder truststore(TrustStore ts) {
        this.ts = ts;
        return this;
    }

    public HttpClient build() {
        if (ts == null) {
            return new HttpClient();
        }
        else {
            return new HttpClient(this.ts);
        }
    }
}

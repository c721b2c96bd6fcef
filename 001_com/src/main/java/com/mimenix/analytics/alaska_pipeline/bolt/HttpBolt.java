/*
 * Posts each tuple's egress message as JSON to one fixed URL and signs the request with an HMAC
 * key pair. prepare builds the HTTP client from the truststore and sets the charset, so execute
 * depends on prepare having run. A 200 or 201 response counts as success. Other statuses and
 * exceptions emit to error_stream with a recoverable flag. The tuple is acked in finally
 * regardless of the outcome.
 */
package com.mimenix.analytics.alaska_pipeline.bolt;

import backtype.storm.task.OutputCollector;
import backtype.storm.task.TopologyContext;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import com.mimenix.analytics.alaska_pipeline.httpClient.HttpClient;
import com.mimenix.analytics.alaska_pipeline.httpClient.HttpClientBuilder;
import com.mimenix.analytics.alaska_pipeline.tools.ExceptionUtils;
import com.mimenix.analytics.alaska_pipeline.tools.JsonUtils;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.Client;
import com.mimenix.analytics.hmac.HMACConfig;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.hmac.HTTPHeaders;
import com.mimenix.analytics.rules.Log;
import com.codahale.metrics.Timer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

public class HttpBolt extends AlaskaBoltBase {

    /**
     * Fixed at construction. Every tuple is posted here, and the same URL is passed to the signer.
     */
    String url;
    /**
     * Created in prepare and reused for every tuple.
     */
    CloseableHttpClient client;
    TrustStore trustStore;

    // Define bolt metrics below
    public static final String PROCESSED_TIMER = "processed";
    public static final String ERRORS_COUNTER  = "errors";

    // Define custom bolt metrics below
    public static final String AM_2XX_COUNTER = "am_2xx";
    public static final String AM_4XX_COUNTER = "am_4xx";
    public static final String AM_5XX_COUNTER = "am_5xx";

    private HMACKeyPair hmacKeyPair;
    /**
     * Transient and null until prepare sets it to UTF-8; the body is encoded with it.
     */
    private transient Charset utf8_charset = null;

    public HttpBolt(TrustStore trustStore, HMACKeyPair kp, String url){
        this.trustStore = trustStore;
        this.url = url;
        this.hmacKeyPair = kp;
    }

    @Override
    public void addMetrics(TopologyContext context) {
        addTimer(context, PROCESSED_TIMER);
        addCounter(context, ERRORS_COUNTER);
        addCounter(context, AM_2XX_COUNTER);
        addCounter(context, AM_4XX_COUNTER);
        addCounter(context, AM_5XX_COUNTER);
    }

    @Override
    public void prepare(Map conf, TopologyContext context, OutputCollector collector) {
        super.prepare(conf, context, collector);
        // Built after super.prepare, once per bolt instance, using the configured truststore.
        HttpClient httpClient = new HttpClientBuilder().truststore(this.trustStore).build();
        this.client = httpClient.getClient();
        this.utf8_charset = Charset.forName("UTF-8");
    }

    @Override
    public void execute(Tuple tuple) {

        Timer.Context processedTimerContext = startTimer(PROCESSED_TIMER);

        // A new post is built for each tuple, and its connection is released in finally.
        HttpPost post = new HttpPost(url);
        String id = tuple.getStringByField("message_id");
        @SuppressWarnings("unchecked")
        Map<String, Object> payload = (Map<String, Object>)tuple.getValueByField("payload");
        @SuppressWarnings("unchecked")
        Map<String, Object> egressMessage = (Map<String, Object>)tuple.getValueByField("egress_message");
        Log.getLogger().info(String.format("%s - %s received message", "http_bolt", id));

        try {

            Log.getLogger().info(String.format("%s - %s preparing message for sending", "http_bolt", id));

            // One serialization supplies both the request body and the content handed to the
            // signer, so the two cannot differ.
            String content = JsonUtils.parseMap(egressMessage);

            StringEntity egressMessagePayload = new StringEntity(content, this.utf8_charset);

            egressMessagePayload.setContentType("application/json");
            post.setEntity(egressMessagePayload);

            Log.getLogger().info(String.format("%s - %s posting message", "http_bolt", id));

            Client hmacClient = new Client(new HMACConfig(), this.hmacKeyPair);
            HTTPHeaders headers = new HTTPHeaders();
            headers.addHeader("Content-Type", "application/json");

            // The signer sends the prepared post through the shared client, adding headers derived
            // from the key pair and content.
            CloseableHttpResponse  resp = hmacClient.signedRequestWithBody(this.client, post, this.url, headers, Client.Method.POST, content);

            // Only 200 and 201 count as success
            if (resp.getStatusLine().getStatusCode() !=  HttpStatus.SC_OK &&
                resp.getStatusLine().getStatusCode() != HttpStatus.SC_CREATED) {

                // 4xx errors (Are recoverable if UnAuth or Forbidden, otherwise unrecoverable)
                // 5xx errors (All Recoverable)
                int statusCode = resp.getStatusLine().getStatusCode();
                // Examples: 401 or 403 increments the 4xx counter and is recoverable; 404 is 4xx
                // and unrecoverable; 503 increments the 5xx counter and is recoverable. A 204 or
                // 302 increments neither counter but still goes to error_stream as unrecoverable.
                boolean recoverable = false;

                if (statusCode >= 400 && statusCode < 500) {
                    incCounter(AM_4XX_COUNTER);
                    if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                        recoverable = true;
                    }
                }
                else if (statusCode >= 500) {
                    incCounter(AM_5XX_COUNTER);
                    recoverable = true;
                }
                // The reason embeds the whole egress message re-serialized. The error tuple
                // carries the original payload instead.
                String reason = String.format("%s - %s error %s %s, failed to POST message %s", "http_bolt", id, resp.getStatusLine().getStatusCode(), resp.getStatusLine().getReasonPhrase(), JsonUtils.parseMap(egressMessage));
                Log.getLogger().error(reason);
                _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, recoverable));
                incCounter(ERRORS_COUNTER);
            }
            else {

                // 2xx success
                incCounter(AM_2XX_COUNTER);
                Log.getLogger().info(String.format("%s - %s successfully posted message to endpoint", "http_bolt", id));
                Log.getLogger().info(String.format("%s - %s acknowledging message", "http_bolt", id));

            }

            // The response is closed on both status paths. Exception paths never reach this line.
            resp.close();

        } catch (MalformedURLException e) {

            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            String reason = String.format("%s - %s invalid URL %s", "http_bolt", id, e.getMessage());
            Log.getLogger().error(reason);
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));
            incCounter(ERRORS_COUNTER);

        } catch (IOException e) {

            //  Recoverable error
            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            String reason = String.format("%s - %s error %s", "http_bolt", id, e.getMessage());
            Log.getLogger().error(reason);
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, true));
            incCounter(ERRORS_COUNTER);

        } catch (Exception e) {

            incCounter(ERRORS_COUNTER);
            Log.getLogger().error(ExceptionUtils.formatStackTrace(e));
            String reason = String.format("%s - %s error %s", "http_bolt", id, e.getMessage());
            _collector.emit("error_stream", tuple, new Values(id, JsonUtils.parseMap(payload), reason, false));

        } finally {

            // Runs on every path, so the connection is returned and the tuple is acked even after
            // an error emit.
            post.releaseConnection();
            _collector.ack(tuple);
        }

        // Timing covers the whole tuple, including the post and the ack.
        processedTimerContext.stop();

    }
}

/*
 * Two JUnit tests. The first runs ConfigUtils.verifyConfig over the bundled default.json and over
 * edited copies of it: only a well-typed config with the expected keys, checked against version
 * 0.1.1, should pass. The second calls AlaskaTopology.loadTrustStore with a bare Storm Config and
 * checks which protocol the returned context reports for each configured value.
 */
package com.mimenix.analytics.alaska_pipeline.tools;

import backtype.storm.Config;

import com.mimenix.analytics.alaska_pipeline.AlaskaTopology;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import joptsimple.OptionParser;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.Test;

/**
 * The check that --checkconfig runs: the config against pipeline_config-0.1.1; and the TLS protocol
 * that the HTTP clients take from the config.
 */
public class TestConfigCheck {

    @Test
    public void shippedConfigPassesAndBrokenOneFails() throws Exception {
        // Schemas.load takes its directory from a parsed option set, so the schemadir option has
        // to be declared on the parser before parse is called.
        OptionParser parser = new OptionParser();
        parser.accepts("schemadir").withRequiredArg();
        Schemas schemas = Schemas.load(parser.parse("--schemadir", "../analytics_docs/schema"));
        String config = IOUtils.toString(getClass().getResourceAsStream("/default.json"), StandardCharsets.UTF_8);

        Assert.assertTrue(ConfigUtils.verifyConfig("0.1.1", schemas, config));
        // Each edit breaks exactly one thing: a number turned into a string, a required key
        // renamed, or a schema version that is not 0.1.1.
        Assert.assertFalse(ConfigUtils.verifyConfig("0.1.1", schemas,
            config.replace("\"http_bolt_workers\": 1", "\"http_bolt_workers\": \"one\"")));
        Assert.assertFalse(ConfigUtils.verifyConfig("0.1.1", schemas, config.replace("\"error_dir\"", "\"error_directory\"")));
        Assert.assertFalse(ConfigUtils.verifyConfig("0.2.0", schemas, config));

        // Metrics.configureReporting trims and lowercases the reporter and protocol; prefix may be missing
        Assert.assertTrue(ConfigUtils.verifyConfig("0.1.1", schemas, config.replace("\"reporter\": \"console\"",
            "\"reporter\": \" Graphite \", \"graphite\": {\"host\": \"127.0.0.1\", \"port\": 2003, \"protocol\": \"UDP\"}")));
    }

    /**
     * With no protocol set, the result is TLSv1.2. SSLv3 is not honoured and falls back to that
     * same default. A lowercase tlsv1.3 comes back as TLSv1.3.
     */
    @Test
    public void httpBoltProtocolIsCurrentTls() {
        Config conf = new Config();
        // loadTrustStore reads http_bolt_protocol from this nested map, which stays referenced by
        // conf, so the later puts change what the next call sees.
        Map<String, Object> alaska = new HashMap<String, Object>();
        conf.put("alaska", alaska);
        Assert.assertEquals("TLSv1.2", AlaskaTopology.loadTrustStore(conf).getProtocol());
        alaska.put("http_bolt_protocol", "SSLv3");
        Assert.assertEquals("TLSv1.2", AlaskaTopology.loadTrustStore(conf).getProtocol());
        alaska.put("http_bolt_protocol", "tlsv1.3");
        Assert.assertEquals("TLSv1.3", AlaskaTopology.loadTrustStore(conf).getProtocol());
    }
}

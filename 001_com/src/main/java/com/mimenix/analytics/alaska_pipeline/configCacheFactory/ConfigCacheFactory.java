/*
 * Maps a ConfigCacheType to the matching cache subclass, passing the same trust store and HMAC key
 * pair to either; RULES yields a RuleGroupsImpl and ALIASES an AliasesImpl.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;

public class ConfigCacheFactory {

    public static ConfigCacheImpl generate(ConfigCacheType type,
                            TrustStore trustStore,
                            HMACKeyPair kp)
                            throws ConfigCacheException {

        ConfigCacheImpl configCache = null;

        switch (type) {
            case RULES: {
                configCache = new RuleGroupsImpl(trustStore, kp);
                break;
            }
            case ALIASES: {
                configCache = new AliasesImpl(trustStore, kp);
                break;
            }
            // Reached only by an enum constant without a case above; a null type fails in the
            // switch before reaching here.
            default: {
                throw new ConfigCacheException(String.format("Invalid Resource Type: %s", type));
            }
        }
        return configCache;
    }
}

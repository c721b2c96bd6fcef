/*
 * Fetches an organization's aliases from the notifier config service and caches them keyed by
 * alias name. exec sends a signed GET through the inherited notifierConfigClient, turns each
 * returned JSON object into an Alias, and stores the finished map with setCache, replacing the
 * previous cache in one step.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

import com.mimenix.analytics.alaska_pipeline.notifications.Alias;
import com.mimenix.analytics.alaska_pipeline.tools.TrustStore;
import com.mimenix.analytics.hmac.HMACKeyPair;
import com.mimenix.analytics.rules.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliasesImpl extends ConfigCacheImpl {

    public AliasesImpl(TrustStore trustStore, HMACKeyPair kp) {
        super(trustStore, kp, ConfigCacheType.ALIASES);
    }

    public void exec(String notifierConfigURL, String org) throws Exception {
        List<HashMap<String, Object>> jsonAliases = notifierConfigClient(notifierConfigURL, org, "aliases");
        HashMap<String, Alias> aliases = new HashMap<String, Alias>();
        for (Object amap : jsonAliases) {
            Map<String, Object> m = (Map<String, Object>) amap;
            Alias alias = Alias.deserialize(m);

            // A later alias with the same name overwrites an earlier one in the map.
            aliases.put(alias.getName(), alias);

            String msg = String.format("Installed alias for org [%s]: %s", org, alias.getName());
            Log.getLogger().info(msg);
        }
        setCache(aliases);
    }
}

package com.mimenix.analytics.alaska_pipeline;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The topology name, with the project version from the build (topo_version.properties).
 */
public class TopoVersion {

    public static String getUnversionedTopoName() {
        return Constants.CHEF_ANALYTICS_PIPELINE;
    }

    /**
     * Storm does not allow dots in topology names, so 0.1.0 becomes 0_1_0.
     */
    public static String getTopoName() {
        return getUnversionedTopoName() + "-" + getVersion().replace('.', '_');
    }

    private static String getVersion() {
        Properties p = new Properties();
        try (InputStream is = TopoVersion.class.getResourceAsStream("/topo_version.properties")) {
            if (is == null) {
                return "unknown";
            }
            p.load(is);
        } catch (IOException e) {
            return "unknown";
        }
        return p.getProperty("version", "unknown");
    }
}

/*
 * Checked exception for config cache failures, thrown by the factory for a type it cannot build.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

public class ConfigCacheException extends Exception {

    public ConfigCacheException(String message) {
        super(message);
    }

    public ConfigCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}

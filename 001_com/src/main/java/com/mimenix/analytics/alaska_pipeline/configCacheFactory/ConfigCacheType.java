/*
 * Names the two kinds of config cache the factory can build: rule groups and aliases.
 */
package com.mimenix.analytics.alaska_pipeline.configCacheFactory;

public enum ConfigCacheType {
    RULES,
    ALIASES
}

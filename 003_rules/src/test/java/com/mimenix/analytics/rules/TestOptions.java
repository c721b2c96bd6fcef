package com.mimenix.analytics.rules;

// TODO tests: nested object instead of dot notation
public class TestOptions {
}

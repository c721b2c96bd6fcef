package com.mimenix.analytics.rules.evaluator.operators;

import java.io.Serializable;

// Marker super class
public class Operator implements Serializable {}

/*
 * Declares an empty public class that has no fields or methods.
 */
package com.mimevex.xiangkucun;

/**
 * Silences unused-code warnings for this class.
 */
@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}

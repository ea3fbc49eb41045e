/*
 * Declares an empty public class with no fields or methods.
 */
package com.albevex.hzgotz;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}

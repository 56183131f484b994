/*
 * Plain mutable pair of a string key and a string value.
 */
package com.zennetra.tv.data;

public final class KeyValue {
    public String key;
    public String value;
}

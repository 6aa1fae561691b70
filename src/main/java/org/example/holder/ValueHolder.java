/*
 * Read-only view exposing a key, a value and an array of items.
 */
package org.example.holder;

/**
 * 值持有器
 */
public interface ValueHolder {

    Object getKey();

    Object getValue();

    /**
     * 所有数据
     */
    Object[] getItems();

}

/*
 * Declares one boolean call that takes a property key and a query string.
 */
package com.ralsadex.property;

public interface PropertyAccess {
    boolean getProperty(String propertyKey, String query);
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralsadex.tosapi.common;

public class AudioStreamInfo {
}

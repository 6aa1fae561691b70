package com.ralsadex.tosapi.model;

/**
 * Filled or read by the native layer; no Java code reads its fields.
 */
public class VideoWindowRect {
}

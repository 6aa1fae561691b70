package com.ralsadex.tvmanager.vo;

/**
 * Filled by the native layer; no Java code reads its fields.
 */
public class TCLAudioLanguageInfo {
}

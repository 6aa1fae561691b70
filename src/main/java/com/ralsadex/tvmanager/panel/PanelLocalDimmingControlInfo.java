package com.ralsadex.tvmanager.panel;

/**
 * Handed to the native layer; no Java code reads its fields.
 */
public class PanelLocalDimmingControlInfo {
}

package org.mivetra;

/**
 * A tag that a log event may carry beside its level.
 */
public interface Marker {

	String getName();
}

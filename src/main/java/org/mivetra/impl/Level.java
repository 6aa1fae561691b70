package org.mivetra.impl;

/**
 * Severity of a log event.
 */
public enum Level {
	INFO, WARN, ERROR
}

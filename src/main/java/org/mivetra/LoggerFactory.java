package org.mivetra;

/**
 * Hands out loggers by name.
 */
public interface LoggerFactory {

	public Logger2 getLogger(String name);
}

/*
 * Factory that ignores the requested name and always returns the shared no-op logger.
 */
package org.mivetra.core;

import org.mivetra.Logger2;
import org.mivetra.LoggerFactory;

public class NopLoggerFactory implements LoggerFactory {

	@Override
	public Logger2 getLogger(String name) {
		return NopLogger.instance;
	}
}

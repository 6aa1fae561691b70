package org.mivetra.impl;

import org.mivetra.Logger2;

/**
 * One logging call as recorded, for replay to a real logger.
 */
public interface LogRequest {

	long getTimeStamp();

	Level getLevel();

	Logger2 getLogger();

	String getLoggerName();

	String getMessage();

	Object[] getArgumentArray();

	Throwable getThrowable();

	String getThreadName();
}

/*
 * A mutable record behind LogRequest. Each getter returns whatever its setter last stored, with no
 * checks and no copying, so an unset field reads as null, or 0 for the timestamp. The argument
 * array is kept by reference, so changes the caller makes after setArgumentArray show up in
 * getArgumentArray.
 */
package org.mivetra.impl;

import org.mivetra.Logger2;

/**
 * A logging call kept in the queue until a delegate is set.
 */
public class LogEvent implements LogRequest {

	/**
	 * Stays 0 until setTimeStamp is called.
	 */
	private long timeStamp;
	private Level level;
	private Logger2 logger;
	private String loggerName;
	private String message;
	/**
	 * The same array the caller passed in, not a copy.
	 */
	private Object[] argumentArray;
	private Throwable throwable;
	private String threadName;

	@Override
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	@Override
	public Logger2 getLogger() {
		return logger;
	}

	public void setLogger(Logger2 logger) {
		this.logger = logger;
	}

	@Override
	public String getLoggerName() {
		return loggerName;
	}

	public void setLoggerName(String loggerName) {
		this.loggerName = loggerName;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Object[] getArgumentArray() {
		return argumentArray;
	}

	public void setArgumentArray(Object[] argumentArray) {
		this.argumentArray = argumentArray;
	}

	@Override
	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
}

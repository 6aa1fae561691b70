/*
 * Logger that discards every message; its single shared instance serves as the fallback when no
 * real target exists, and its name is always NOP.
 */
package org.mivetra.core;

public class NopLogger extends AbstractLogger {
	/**
	 * The protected constructor leaves this field as the way to obtain one outside the package and
	 * subclasses; the logging methods are final, so subclasses cannot make them log.
	 */
	public static final NopLogger instance = new NopLogger();

	protected NopLogger() {
	}

	@Override
	public String getName2() {
		return "NOP";
	}

	//-------------------------------------分割线-------------------------------

	@Override
	public final void info(String message) {
	}

	@Override
	public final void info(String message, Object param) {
	}

	@Override
	public final void info(String message, Object param1, Object param2) {
	}

	//-------------------------------------分割线-------------------------------

	@Override
	public final void error(String msg, Throwable t) {
	}

	//-------------------------------------分割线-------------------------------

	@Override
	public final void warn(String msg, Throwable t) {
	}

	@Override
	public final void warn(String msg) {
	}

	@Override
	public final void warn(String message, Object param) {
	}

	@Override
	public final void warn(String message, Object param1, Object param2) {
	}

}

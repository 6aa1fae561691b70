/*
 * Named logger that forwards each call to a target chosen at call time. That target is the
 * delegate once set; otherwise it is the shared no-op logger when built with nopWhenUnset, or else
 * a QueueLogger, created on first use, that turns calls into LogEvents on the shared queue.
 * Identity is by name alone, so two instances with the same name are equal. A separate reflective
 * path forwards LogRequest objects to a public log(LogRequest) method on the delegate, when it has
 * one.
 */
package org.mivetra.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

import org.mivetra.Logger2;
import org.mivetra.impl.LogEvent;
import org.mivetra.impl.LogRequest;
import org.mivetra.impl.QueueLogger;

public class DelegatingLogger implements Logger2 {

	/**
	 * Volatile so a delegate set on one thread is seen by logging threads without locking.
	 */
	private volatile Logger2 delegate;
	/**
	 * Cached result of the log-method lookup; null means it has not yet been looked up for the
	 * current delegate.
	 */
	private Boolean enabled;
	private Method logMethod;
	private QueueLogger fallbackLogger;
	private final String name;
	private Queue<LogEvent> queue;
	private final boolean nopWhenUnset;

	public DelegatingLogger(String name, Queue<LogEvent> queue,
			boolean nopWhenUnset) {
		this.name = name;
		this.queue = queue;
		this.nopWhenUnset = nopWhenUnset;
	}

	@Override
	public String getName2() {
		return this.name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DelegatingLogger that = (DelegatingLogger) o;

		if (!name.equals(that.name))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public void info(String message) {
		Logger2 delegate = this.resolveDelegate();
		delegate.info(message);
	}

	@Override
	public void info(String message, Object param) {
		Logger2 delegate = this.resolveDelegate();
		delegate.info(message, param);
	}

	@Override
	public void info(String message, Object param1, Object param2) {
		Logger2 delegate = this.resolveDelegate();
		delegate.info(message, param1, param2);
	}

	@Override
	public void warn(String message) {
		Logger2 delegate = this.resolveDelegate();
		delegate.warn(message);
	}

	@Override
	public void warn(String message, Object param) {
		Logger2 delegate = this.resolveDelegate();
		delegate.warn(message, param);
	}

	@Override
	public void warn(String message, Object param1, Object param2) {
		Logger2 delegate = this.resolveDelegate();
		delegate.warn(message, param1, param2);
	}

	@Override
	public void warn(String message, Throwable t) {
		Logger2 delegate = this.resolveDelegate();
		delegate.warn(message, t);
	}

	@Override
	public void error(String message, Throwable t) {
		Logger2 delegate = this.resolveDelegate();
		delegate.error(message, t);
	}

	/**
	 * Order matters: a set delegate always wins over both fallbacks, so events stop being queued
	 * as soon as setDelegate runs.
	 */
	Logger2 resolveDelegate() {
		if (delegate != null) {
			return delegate;
		} else if (nopWhenUnset) {
			return NopLogger.instance;
		} else {
			return createFallback();
		}
	}

	/**
	 * Synchronized so concurrent first calls create only one QueueLogger per instance; later calls
	 * return that same one.
	 */
	private synchronized Logger2 createFallback() {
		if (fallbackLogger == null) {
			fallbackLogger = new QueueLogger(this, queue);
		}
		return fallbackLogger;
	}

	/**
	 * Clearing enabled makes hasLogMethod look up log(LogRequest) again on the new delegate.
	 */
	public void setDelegate(Logger2 delegate) {
		this.delegate = delegate;
		this.enabled = null;
	}

	/**
	 * The first answer, true or false, is cached in enabled and returned until the delegate is replaced.
	 */
	public boolean hasLogMethod() {
		if (enabled != null) {
			return enabled;
		}

		try {
			// getMethod finds only public methods, inherited ones included; e.g. a delegate class
			// declaring public log(LogRequest) gives TRUE, and one without it gives FALSE.
			logMethod = delegate.getClass().getMethod("log", LogRequest.class);
			enabled = Boolean.TRUE;
		} catch (NoSuchMethodException e) {
			enabled = Boolean.FALSE;
		}

		return enabled;
	}

	public void log(LogRequest request) {
		if (!hasLogMethod()) {
			return;
		}

		try {
			logMethod.invoke(this.delegate, request);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
		}
	}

	public boolean isDelegateNull() {
		return this.delegate == null;
	}

	public boolean isNop() {
		return this.delegate instanceof NopLogger;
	}
}

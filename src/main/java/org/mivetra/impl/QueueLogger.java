/*
 * Fallback logger that records each call as a LogEvent and appends it to a shared queue instead of
 * writing it anywhere. Each overload maps to a level and packs its arguments into an array: no
 * arguments or a throwable give a null array, and one or two arguments give an array of that
 * length.
 */
package org.mivetra.impl;

import java.util.Queue;

import org.mivetra.Logger2;
import org.mivetra.Marker;
import org.mivetra.core.DelegatingLogger;

public class QueueLogger implements Logger2 {

	DelegatingLogger delegate;
	String name;
	Queue<LogEvent> queue;

	public QueueLogger(DelegatingLogger delegate, Queue<LogEvent> queue) {
		this.delegate = delegate;
		// The name is copied once from the owning DelegatingLogger, whose reference is also stored
		// in each event.
		this.name = delegate.getName2();
		this.queue = queue;
	}

	@Override
	public String getName2() {
		return name;
	}

	/**
	 * Every public method goes through this form, so events built here always carry a null marker.
	 */
	private void log(Level level, String msg, Object[] argArray, Throwable t) {
		log(level, null, msg, argArray, t);
	}

	//根据level以及线程上下文构造log的event, 并添加到log event队列中
	private void log(Level level, Marker marker, String msg, Object[] argArray,
			Throwable t) {

		LogEvent le = new LogEvent();
		le.setTimeStamp(System.currentTimeMillis());

		le.setLevel(level);

		le.setLogger(delegate);
		le.setLoggerName(name);
		le.setMessage(msg);
		le.setArgumentArray(argArray);
		le.setThrowable(t);
		le.setThreadName(Thread.currentThread().getName());

		// Timestamp and thread name are captured on the calling thread before the event is queued.
		queue.add(le);
	}

	@Override
	public void info(String message) {
		log(Level.INFO, message, null, null);
	}

	@Override
	public void info(String message, Object param) {
		log(Level.INFO, message, new Object[] { param }, null);
	}

	@Override
	public void info(String message, Object param1, Object param2) {
		log(Level.INFO, message, new Object[] { param1, param2 }, null);
	}

	@Override
	public void warn(String message) {
		log(Level.WARN, message, null, null);
	}

	@Override
	public void warn(String message, Object param) {
		log(Level.WARN, message, new Object[] { param }, null);
	}

	@Override
	public void warn(String message, Object param1, Object param2) {
		log(Level.WARN, message, new Object[] { param1, param2 }, null);
	}

	@Override
	public void warn(String message, Throwable ex) {
		log(Level.WARN, message, null, ex);
	}

	@Override
	public void error(String message, Throwable ex) {
		log(Level.ERROR, message, null, ex);
	}
}

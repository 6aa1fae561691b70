/*
 * Keeps one DelegatingLogger per name, all sharing a single blocking queue for events logged
 * before a delegate is set. Loggers created after shutdown() fall back to the no-op logger instead
 * of queuing.
 */
package org.mivetra.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.mivetra.Logger2;
import org.mivetra.LoggerFactory;
import org.mivetra.impl.LogEvent;

/**
 * 日志上下文
 *
 */
public class LoggerContext implements LoggerFactory {

	/**
	 * 是否已经关闭
	 */
	boolean shutdown = false;

	/**
	 * 已经存在的日志
	 */
	final Map<String, DelegatingLogger> loggers = new HashMap<String, DelegatingLogger>();

	/**
	 * 等待处理的消息队列
	 */
	final LinkedBlockingQueue<LogEvent> queue = new LinkedBlockingQueue<LogEvent>();

	public LoggerContext() {
		;
	}

	@Override
	public synchronized Logger2 getLogger(String name) {
		Logger2 logger = loggers.get(name);
		if (logger == null) {
			// The shutdown flag is captured at creation, so loggers made earlier keep queuing
			// after shutdown().
			logger = new DelegatingLogger(name, queue, shutdown);
			loggers.put(name, (DelegatingLogger) logger);
		}
		return logger;
	}

	public synchronized List<DelegatingLogger> getLoggers() {
		return new ArrayList<DelegatingLogger>(loggers.values());
	}

	public LinkedBlockingQueue<LogEvent> getQueue() {
		return queue;
	}

	public void shutdown() {
		shutdown = true;
	}

	/**
	 * Drops both the name map and any queued events; later getLogger calls create fresh instances.
	 */
	public synchronized void clear() {
		loggers.clear();
		queue.clear();
	}
}

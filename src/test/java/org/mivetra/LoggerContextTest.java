/*
 * Tests a logger context that hands out one logger per name. While a logger has no delegate, each
 * call is queued in the context as an event that keeps its level, name, arguments and logger. Once
 * a delegate is set, a queued event can be replayed to it, and new calls stop queuing. A second
 * test checks that loggers made after shutdown drop their output while earlier ones still queue.
 */
package org.mivetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mivetra.core.DelegatingLogger;
import org.mivetra.core.LoggerContext;
import org.mivetra.core.NopLogger;
import org.mivetra.impl.Level;
import org.mivetra.impl.LogEvent;
import org.mivetra.impl.LogRequest;

public class LoggerContextTest {

	/** A real logger that also takes replayed requests. */
	public static class Recorder extends NopLogger {
		/**
		 * Collects, in order, the requests handed to log.
		 */
		final List<LogRequest> replayed = new ArrayList<>();

		public void log(LogRequest request) {
			replayed.add(request);
		}
	}

	@Test
	public void queuesUntilDelegateSetThenReplays() {
		LoggerContext context = new LoggerContext();
		Logger2 logger = context.getLogger("net");
		assertSame(logger, context.getLogger("net"));

		logger.warn("retry {} of {}", 1, 3);
		logger.error("failed", new IllegalStateException("x"));

		assertEquals(2, context.getQueue().size());
		LogEvent first = context.getQueue().poll();
		assertEquals(Level.WARN, first.getLevel());
		assertEquals("net", first.getLoggerName());
		// Both placeholder arguments, 1 and 3, travel with the event.
		assertEquals(2, first.getArgumentArray().length);
		assertSame(logger, first.getLogger());

		Recorder real = new Recorder();
		DelegatingLogger delegating = (DelegatingLogger) logger;
		delegating.setDelegate(real);
		LogEvent second = context.getQueue().poll();
		// Replays the polled error event by hand; it must reach the delegate with its exception
		// intact.
		delegating.log(second);
		assertEquals(1, real.replayed.size());
		assertTrue(real.replayed.get(0).getThrowable() instanceof IllegalStateException);

		logger.info("after");
		// The two polls emptied the queue, and the delegated call added nothing to it.
		assertTrue(context.getQueue().isEmpty());
	}

	@Test
	public void loggersMadeAfterShutdownDropOutput() {
		LoggerContext context = new LoggerContext();
		Logger2 before = context.getLogger("a");
		context.shutdown();
		Logger2 after = context.getLogger("b");

		after.info("dropped");
		assertTrue(context.getQueue().isEmpty());
		// The logger made before shutdown still queues, giving one event.
		before.info("kept");
		assertEquals(1, context.getQueue().size());
	}
}

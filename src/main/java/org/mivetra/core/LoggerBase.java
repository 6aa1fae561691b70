package org.mivetra.core;

import java.io.Serializable;

/**
 * Base of the named loggers: the name is given by the subclass.
 */
public abstract class LoggerBase implements Serializable {

	private static final long serialVersionUID = 1L;

	public abstract String getName2();
}

package org.mivetra.core;

import org.mivetra.Logger2;

public abstract class AbstractLogger extends LoggerBase implements Logger2 {

	@Override
	public String toString() {
		// Gives the class name and logger name, e.g. "org.mivetra.core.NopLogger(NOP)".
		return this.getClass().getName() + "(" + this.getName2() + ")";
	}
}

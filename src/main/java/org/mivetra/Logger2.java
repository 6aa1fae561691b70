/*
 * Logging contract with a name plus info and warn messages taking zero, one or two argument
 * objects, and warn or error messages with a throwable; the implementations here either queue,
 * drop or forward these calls.
 */
package org.mivetra;

public interface Logger2 {

	/**
	 * 获取名字
	 */
	public String getName2();

	/**
	 * 普通日志
	 */
	public void info(String message);

	//-------------------------------------分割线-------------------------------

	public void info(String message, Object value);

	public void info(String message, Object value1, Object value2);

	//-------------------------------------分割线-------------------------------

	/**
	 * 警告日志
	 */
	public void warn(String message);

	public void warn(String message, Object value);

	public void warn(String message, Object value1, Object value2);

	public void warn(String message, Throwable throwable);

	//-------------------------------------分割线-------------------------------

	/**
	 * 错误日志
	 */
	public void error(String message, Throwable throwable);
}

/*
 * Keeps one process-wide error logger set through init; instance() gives null until init runs, and
 * a later init replaces it.
 */
package com.evderel.common;

/**
 * 应用日志入口，由使用本库的程序传入子类（见 test.TestApplicationLocal）.
 * 
 */
public abstract class ApplicationLocal {

	private static ApplicationLocal instance;

	public static void init(ApplicationLocal app) {
		instance = app;
	}

	public static ApplicationLocal instance() {
		return instance;
	}

	public abstract void error(String msg);

	public abstract void error(String msg, Throwable t);
}

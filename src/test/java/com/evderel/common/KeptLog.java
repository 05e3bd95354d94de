package com.evderel.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' ApplicationLocal: keeps what it is told. Installed once, since McErrorHandler holds the first one.
 */
public class KeptLog extends ApplicationLocal {

	public final List<String> errors = new ArrayList<String>();

	/**
	 * Synchronized so tests in parallel install one instance; a KeptLog already in place is kept,
	 * so every test shares one errors list.
	 */
	public static synchronized KeptLog install() {
		if (!(ApplicationLocal.instance() instanceof KeptLog)) {
			ApplicationLocal.init(new KeptLog());
		}
		return (KeptLog) ApplicationLocal.instance();
	}

	public void error(String msg) {
		errors.add(msg);
	}

	public void error(String msg, Throwable t) {
		errors.add(msg + " " + t);
	}
}

package com.sun.net.ssl.internal.ssl;

/**
 * Stand-in for the JDK 8 JSSE provider class, which JDK 17 no longer has.
 * <br>
 * It carries the JSSE provider's name, so Security.addProvider finds the installed provider of
 * that name, leaves it as it is and returns -1. It offers no service of its own.
 */
public final class Provider extends java.security.Provider {

	private static final long serialVersionUID = 1L;

	public Provider() {
		super("SunJSSE", "17", "Stand-in for the JDK 8 JSSE provider class");
	}
}

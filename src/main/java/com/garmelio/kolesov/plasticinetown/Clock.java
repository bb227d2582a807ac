/*
 * Wraps System.currentTimeMillis so callers read wall-clock milliseconds through one method.
 */
package com.garmelio.kolesov.plasticinetown;

public class Clock {
	public static long currentTimeMillis(){
		return System.currentTimeMillis();
	}
}

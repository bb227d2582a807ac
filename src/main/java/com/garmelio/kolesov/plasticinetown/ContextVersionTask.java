/*
 * Holds a context version so that BaseEngine can replay setContextVersion once its surface view
 * exists.
 */
package com.garmelio.kolesov.plasticinetown;

class ContextVersionTask implements Runnable
{
	final BaseEngine engine;
	final int version;

	ContextVersionTask(BaseEngine engine, int version)
	{
		this.engine = engine;
		this.version = version;
	}

	@Override
	public void run() {
		engine.setContextVersion(version);
	}
}

/*
 * Worker loop that calls TownRenderer.update() about every 10 ms while the renderer is visible and
 * ready, and otherwise sleeps a second between checks; the loop has no exit condition.
 */
package com.garmelio.kolesov.plasticinetown;

class RenderThread extends Thread {
	final TownRenderer renderer;
	
	RenderThread(TownRenderer _renderer) {
		renderer = _renderer;
	}
	
	@Override
	public void run() {

		while(true) {
			if(renderer.visible && renderer.ready) {
				// update every 10 ms if visible
				
				try {
					Thread.sleep(10);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				renderer.update();
			}
			else {
				// check every 1 sec if not visible
				
				try {
					Thread.sleep(1000);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}

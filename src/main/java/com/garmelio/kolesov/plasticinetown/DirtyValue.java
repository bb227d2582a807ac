/*
 * Holds an int and a changed flag that setValue raises only when the new value differs. Readers
 * poll isChanged, act, then call clearChanged. It starts at 0 with the flag down.
 */
package com.garmelio.kolesov.plasticinetown;

public class DirtyValue {
	private boolean changed;
	private int value;
	
	DirtyValue(){
		changed=false;
		value=0;
	}
	
	
	public void setValue(int newValue) {
		if (this.value != newValue) {
			this.value = newValue;
			this.changed=true;
		};
	}

	public boolean isChanged() {
		return this.changed;
	}

	public void clearChanged() {
		this.changed=false;
	}
	
	public int getValue() {
		return value;
	}

}

/*
 * Single callback a model uses to tell the view its data changed.
 */
package com.jalroria.outputTime;

public interface ViewOutputTime {
	public void processModelChange(Object obj);
}

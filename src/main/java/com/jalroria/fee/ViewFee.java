/*
 * Callback a fee model can pass changed data to; addViewListener registers one.
 */
package com.jalroria.fee;

public interface ViewFee {
	public void processModelChange(Object obj);
}

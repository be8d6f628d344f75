/*
 * Single callback through which this view is told of a model change.
 */
package com.jalroria.historyTem;

public interface ViewHistoryTemD8D9 {
	public void processModelChange(Object obj);
}

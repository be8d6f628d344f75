/*
 * Data access contract for payment records: lookups return maps keyed by an integer, with variants
 * taking a fetch flag or a condition string, plus list, count, index, insert, update and delete.
 */
package com.jalroria.historyTem;

import com.jalroria.historyTem.data.Payment;

import java.util.List;
import java.util.Map;

public interface ModelPayment {
	public Map<Integer, Payment> get() throws Exception;

	public Map<Integer, Payment> get(boolean fetch) throws Exception;

	public Map<Integer, Payment> get(String cond) throws Exception;

	public List<Payment> getList();

	public int getCount();

	public int getIndex(Payment payment, String cond);

	public void insert(Payment payment) throws Exception;

	public void update(Payment payment) throws Exception;

	public void delete(Payment payment) throws Exception;
}

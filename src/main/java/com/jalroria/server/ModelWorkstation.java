/*
 * Contract for an editable workstation store: it reads the list whole or filtered, changes single
 * records, moves records to and from Excel files and notifies one registered view. ModelServer in
 * this package keeps its own workstation list and does not implement it.
 */
package com.jalroria.server;

import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.server.data.Workstation;

import java.util.List;

public interface ModelWorkstation {
	public List<Workstation> get() throws Exception;

	public List<Workstation> get(boolean fetch) throws Exception;

	public List<Workstation> get(String cond) throws Exception;

	public void insert(Workstation wks) throws Exception;

	public void delete(Workstation wks) throws Exception;

	public void update(Workstation wks) throws Exception;

	public int getIndex(Workstation wks, String cond);

	public List<String> toTemConString();

	public int getCount();

	public void restore();

	public void exportExcel(String excelPath) throws Exception;

	public List<Workstation> importExcel(String excelPath) throws Exception;

	public void addViewListener(ViewTemCon view);
}

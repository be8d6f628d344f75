package com.jalroria.priceDefinition;

import com.jalroria.priceDefinition.data.PriceDefinition;

import java.util.List;

public interface ModelPriceDefinition {
	public void addViewListener(ViewPriceDefinition view);

	public void insert(PriceDefinition pd) throws Exception;

	public void delete(PriceDefinition pd) throws Exception;

	public void updata(PriceDefinition pd, int index) throws Exception;

	public List<PriceDefinition> get() throws Exception;

	public List<PriceDefinition> get(String cond) throws Exception;

	public PriceDefinition get(int index);

	public int getCount();

	public int getIndex(PriceDefinition pd);

	/**
	 * The span of the day that no period covers yet.
	 */
	public String[] getLeaveTimes();

	public void exportExcel(String excelPath) throws Exception;

	/**
	 * Where the next period must start: the end of the last one.
	 */
	public int getFromHour();

	public int getFromMinute();

	public List<PriceDefinition> getTime(int type) throws Exception;
}

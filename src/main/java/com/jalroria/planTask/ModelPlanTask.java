/*
 * Declares the plan task model: table insert, update and delete, a filtered read with a cached
 * list read by index, sending a directive to a controller address, and starting or stopping a
 * task's schedule.
 */
package com.jalroria.planTask;

import com.jalroria.directive.Directive;
import com.jalroria.planTask.data.PlanTask;

import java.util.List;

public interface ModelPlanTask {
	public void addViewListener(ViewPlanTask view);

	public void insert(PlanTask pt) throws Exception;

	public void delete(PlanTask pt) throws Exception;

	public void updata(PlanTask pt) throws Exception;

	public List<PlanTask> get() throws Exception;

	public List<PlanTask> get(String cond) throws Exception;

	public PlanTask get(int index);

	public int getCount();

	public int getIndex(PlanTask pt);

	/**
	 * 向户式控制器发送设置指令
	 */
	public void configs(int temConAddrCode, Directive dir) throws Exception;

	/**
	 * 执行计划任务
	 */
	public void run(PlanTask pt) throws Exception;

	/**
	 * 停止计划任务
	 */
	public void stop(PlanTask pt) throws Exception;
}

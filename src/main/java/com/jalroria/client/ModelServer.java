/*
 * Gives callers two things: JDBC connections borrowed from the ConnectionPool singleton, and the
 * application's model objects, looked up by fixed string keys in Main.models. Each getter casts
 * the stored object to its DB implementation class and returns it as the model interface. The
 * registry must therefore hold an instance of that exact class under that key, or the call throws
 * ClassCastException; a missing key yields null. Connections from connectionDB are expected back
 * through releaseConnection.
 */
package com.jalroria.client;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.fee.ModelDBImplFee;
import com.jalroria.fee.ModelFee;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.outputTime.ModelDBImplOutputTime;
import com.jalroria.outputTime.ModelOutputTime;
import com.jalroria.planTask.ModelDBImplPlanTask;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.planTaskLog.ModelPlanTaskLog;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jy.db.ConnectionPool;

import java.sql.Connection;

public class ModelServer {

	/**
	 * Fetched once when a ModelServer is built; both connection methods go through it.
	 */
	private ConnectionPool connectionPool = ConnectionPool.getInstance();

	/**
	 * Pair every call with releaseConnection so that borrowed connections go back to the pool.
	 */
	public Connection connectionDB() throws Exception {
		return connectionPool.getConnection();
	}

	public void releaseConnection(Connection conn) {
		connectionPool.releaseConnection(conn);
	}

	/**
	 * The key strings in this and the getters below must match those under which Main.models is
	 * filled.
	 */
	public ModelTemCon getModelTemCon() {
		return (ModelDBImplTemCon) Main.models.get("TempretureController");
	}

	public ModelOutputTime getModelOutputTime() {
		return (ModelDBImplOutputTime) Main.models.get("OutputTime");
	}

	public ModelPlanTask getModelPlanTask() {
		return (ModelDBImplPlanTask) Main.models.get("PlanTask");
	}

	public ModelPriceDefinition getModelPriceDefinition() {
		return (ModelDBImplPriceDefinition) Main.models.get("PriceDefinition");
	}

	public ModelUserOperateLog getModelUserOperateLog() {
		return (ModelDBImplUserOperateLog) Main.models.get("UserOperateLog");
	}

	public ModelTemConLog getModelTemConLog() {
		return (ModelDBImplTemConLog) Main.models.get("TemConLog");
	}

	public ModelPlanTaskLog getModelPlanTaskLog() {
		return (ModelDBImplPlanTaskLog) Main.models.get("PlanTaskLog");
	}

	public ModelFee getModelFee() {
		return (ModelDBImplFee) Main.models.get("Fee");
	}

	public ModelHistoryTem getModelHistoryTem() {
		return (ModelDBImplHistoryTem) Main.models.get("HistoryTem");
	}

	public ModelPayment getModelPayment() {
		return (ModelDBImplPayment) Main.models.get("Payment");
	}
}

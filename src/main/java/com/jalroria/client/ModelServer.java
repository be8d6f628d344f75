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

	private ConnectionPool connectionPool = ConnectionPool.getInstance();

	public Connection connectionDB() throws Exception {
		return connectionPool.getConnection();
	}

	public void releaseConnection(Connection conn) {
		connectionPool.releaseConnection(conn);
	}

	public ModelTemCon getModelTemCon() {
		ModelTemCon model = (ModelDBImplTemCon) Main.models
				.get("TempretureController");
		return model;
	}

	public ModelOutputTime getModelOutputTime() {
		ModelOutputTime model = (ModelDBImplOutputTime) Main.models
				.get("OutputTime");
		return model;
	}

	public ModelPlanTask getModelPlanTask() {
		ModelPlanTask model = (ModelDBImplPlanTask) Main.models
				.get("PlanTask");
		return model;
	}

	public ModelPriceDefinition getModelPriceDefinition() {
		ModelPriceDefinition model = (ModelDBImplPriceDefinition) Main.models
				.get("PriceDefinition");
		return model;
	}

	public ModelUserOperateLog getModelUserOperateLog() {
		ModelUserOperateLog model = (ModelDBImplUserOperateLog) Main.models
				.get("UserOperateLog");
		return model;
	}

	public ModelTemConLog getModelTemConLog() {
		ModelTemConLog model = (ModelDBImplTemConLog) Main.models
				.get("TemConLog");
		return model;
	}

	public ModelPlanTaskLog getModelPlanTaskLog() {
		ModelPlanTaskLog model = (ModelDBImplPlanTaskLog) Main.models
				.get("PlanTaskLog");
		return model;
	}

	public ModelFee getModelFee() {
		ModelFee model = (ModelDBImplFee) Main.models.get("Fee");
		return model;
	}

	public ModelHistoryTem getModelHistoryTem() {
		ModelHistoryTem model = (ModelDBImplHistoryTem) Main.models
				.get("HistoryTem");
		return model;
	}

	public ModelPayment getModelPayment() {
		ModelPayment model = (ModelDBImplPayment) Main.models
				.get("Payment");
		return model;
	}
}

/*
 * Starts the client application, all from the constructor. It sets the system look and feel,
 * prepares the serial port pool and the main window, and starts a Server with a BrokerServer over
 * a new ModelServer. It then loads each module's model, view and controller in turn and finally
 * shows the window. Each module is loaded in its own try block, so a RuntimeException in one is
 * printed and the next modules still load. Checked exceptions end init and reach initApplication.
 * Loaded models go into the static models map under short string keys.
 */
package com.jalroria.client;

import com.jalroria.ElectricityMeasure.ControllerElectricityMeasureImpl;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasure;
import com.jalroria.ElectricityMeasure.ModelElectricityMeasureDBImpl;
import com.jalroria.ElectricityMeasure.ViewElectricityMeasureImpl;
import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelDBImplTemConLog;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.fee.ModelDBImplFee;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ViewFeeImpl;
import com.jalroria.fee.ViewTimeImpl;
import com.jalroria.gui.JFrameGui;
import com.jalroria.gui.JFrameGuiSuper;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelDBImplPayment;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ModelPayment;
import com.jalroria.historyTem.ViewHistoryTemD8D9Impl;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.planTask.ControllerPlanTaskImpl;
import com.jalroria.planTask.ModelDBImplPlanTask;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.ViewPlanTaskImpl;
import com.jalroria.planTaskLog.ModelDBImplPlanTaskLog;
import com.jalroria.outputTime.ModelDBImplOutputTime;
import com.jalroria.priceDefinition.ControllerPriceDefinitionImpl;
import com.jalroria.priceDefinition.ModelDBImplPriceDefinition;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.Login;
import com.jalroria.userOperateLog.ModelDBImplUserOperateLog;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLogImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeListener;

public class Main {
	/**
	 * Set by init, and left null if getGui throws.
	 */
	public static JFrameGuiSuper gui;
	
	/**
	 * Raw map from a short name (such as "TempretureController" or "Fee") to a model. A repeated
	 * key replaces the earlier model.
	 */
	public static Map models=new HashMap();//key-name;value-model
	
	
	private void init()throws Exception{
		// setLookAndFeel can throw the four checked exceptions that initApplication catches. If it
		// does, nothing after this line runs.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		// Login.strDisplay is updated before each startup stage, and Login.progressValue is set to
		// 100 at the end.
		Login.strDisplay = "正在配置端口...";
		
		/** set the port */
		try
		{
			// The return value is discarded. A RuntimeException is printed and startup goes on.
			SerialPortPoolManager.getInstance();
		} catch(RuntimeException e){
			e.printStackTrace();
		}

		try
		{
			gui= JFrameGui.getGui();
		}catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		ModelServer modelServer = new ModelServer();
				
		BrokerServer brokerServer = new BrokerServer(modelServer);
						
		// The Server object is not kept. It is created before any of the module models below are
		// loaded.
		new Server(brokerServer);

		Login.strDisplay = "加载系统配置信息";

		// 温度控制器设备配置信息
		try {
			ModelTemCon modelTemCon = ModelDBImplTemCon.getInstance();
			// The only model here whose init is called explicitly.
			modelTemCon.init();
			models.put("TempretureController",modelTemCon);
			
			ViewTemCon viewTemCon = new ViewTemConImpl(modelTemCon);
			new ControllerTemConImpl(
					modelTemCon, viewTemCon);
			// InterruptedException from sleep is checked. The RuntimeException catch does not take
			// it, so it would end init.
			Thread.sleep(1000);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 设备操作日志
		Login.strDisplay = "加载TemConLog";
		try {
			ModelTemConLog modelTemConLog = ModelDBImplTemConLog.getInstance();
			
			models.put("TemConLog",modelTemConLog);
			
			ViewTemConLog viewTemConLog = new ViewTemConLogImpl(modelTemConLog);
			new ControllerTemConLogImpl(
					modelTemConLog, viewTemConLog);
			Thread.sleep(1000);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// 用户操作日志
		Login.strDisplay = "加载UserOperatorLog";
		try {
			ModelUserOperateLog modelUserOperateLog = ModelDBImplUserOperateLog
					.getInstance();
			
			models.put("UserOperateLog",modelUserOperateLog);
			
			ViewUserOperateLogImpl viewUserOperateLog = new ViewUserOperateLogImpl(
					modelUserOperateLog);
			// This module has no controller. processModelChange is called once with null, straight
			// after construction.
			viewUserOperateLog.processModelChange(null);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 峰谷平时间段设置
		Login.strDisplay = "加载峰谷平时间段设置";
		try {
			ModelPriceDefinition modelPriceDefinition = ModelDBImplPriceDefinition
			.getInstance();
			
			models.put("PriceDefinition",modelPriceDefinition);
			
			ViewPriceDefinition viewPriceDefinition = new ViewPriceDefinitionImpl(
					modelPriceDefinition);
			new ControllerPriceDefinitionImpl(
					modelPriceDefinition, viewPriceDefinition);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 历史温度记录
		Login.strDisplay = "加载HistoryTem";
		try {
			ModelPayment modelPayment = ModelDBImplPayment.getInstance();
			
			models.put("Payment",modelPayment);
			
			ModelHistoryTem modelHistoryTem = ModelDBImplHistoryTem
					.getInstance();
			
			models.put("HistoryTem",modelHistoryTem);
			
			// Only this first view is kept, in a field. The second view is not stored. The third,
			// whose last argument is false, is the one given a controller.
			viewHistoryTem = new ViewHistoryTempImpl(
					"实时温度", modelHistoryTem, true);
			 new ViewHistoryTempImpl(
					 "故障报警", modelHistoryTem, true);

			ViewHistoryTemp viewHistoryTem2 = new ViewHistoryTempImpl(
					 "历史温度", modelHistoryTem, false);
			 new ControllerHistoryTemImpl(
					modelHistoryTem, viewHistoryTem2);
			new ViewHistoryTemD8D9Impl(// 向户式控制器查询启动和温度数据(D8/D9)
					modelHistoryTem);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 电能表信息录入
		Login.strDisplay = "加载电能表信息";
		try {
			ModelElectricityMeasure modelElectricityMeasure = ModelElectricityMeasureDBImpl
					.getInstance();
			
			models.put("ElectricityMeasure",modelElectricityMeasure);
			
			new ControllerElectricityMeasureImpl(modelElectricityMeasure, new ViewElectricityMeasureImpl(
					modelElectricityMeasure));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 计划任务设置
		Login.strDisplay = "加载计划任务设置";
		try {
			// PlanTask and OutputTime models are made with new, unlike the others, so each Main
			// gets its own instances.
			ModelPlanTask modelPlanTask = new ModelDBImplPlanTask();
			
			models.put("PlanTask",modelPlanTask);
			models.put("PlanTaskLog",ModelDBImplPlanTaskLog.getInstance());
			models.put("OutputTime",new ModelDBImplOutputTime());
			
			ViewPlanTask viewPlanTask = new ViewPlanTaskImpl(modelPlanTask);
			new ControllerPlanTaskImpl(
					modelPlanTask, viewPlanTask);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		// 计费管理
		Login.strDisplay = "加载计费管理";
		try {
			ModelFee modelFee=ModelDBImplFee.getInstance();
			
			models.put("Fee",modelFee);
			
			// Both fee views are built but not stored, and no controller is created for them here.
			ViewFeeImpl viewFeeImpl=new ViewFeeImpl(modelFee);
			ViewTimeImpl viewTimeImpl=new ViewTimeImpl(modelFee);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Progress is marked complete before the window is shown. progressEnd follows after a
		// one-second pause.
		Login.progressValue=100;
		gui.setVisible(true);
		
		Thread.sleep(1000);
		gui.progressEnd();
	}

	/**
	 * Every exception from building Main is printed and swallowed. The Main instance is discarded,
	 * so only the static gui and models fields and the objects created during startup remain.
	 */
	public static void initApplication(){
		try{
			new Main();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	ViewHistoryTemp viewHistoryTem;

	/**
	 * The whole startup runs from the constructor. The cl field initializer runs after super() and
	 * before init.
	 */
	public Main() throws Exception {
		super();
		init();
	}

	private transient ChangeListener cl = null;

}

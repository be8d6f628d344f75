/*
 * Builds the command center application. It sets the system look and feel, makes the center frame
 * the shared Main.gui, then wires each feature's model, view and, where present, controller, and
 * finally shows the window. Each feature sits in its own try that catches only RuntimeException,
 * so a runtime failure in one feature still lets the others load. Checked exceptions abort init
 * and reach initApplication.
 */
package com.jalroria.center;

import com.jalroria.TempretureController.ControllerTemConImpl;
import com.jalroria.TempretureController.ModelTemCon;
import com.jalroria.TempretureController.ViewTemCon;
import com.jalroria.TempretureController.ViewTemConImpl;
import com.jalroria.TempretureControllerLog.ControllerTemConLogImpl;
import com.jalroria.TempretureControllerLog.ModelTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLog;
import com.jalroria.TempretureControllerLog.ViewTemConLogImpl;
import com.jalroria.center.gui.JFrameGuiCenter;
import com.jalroria.client.Main;
import com.jalroria.fee.ModelFee;
import com.jalroria.fee.ViewFeeImpl;
import com.jalroria.fee.ViewTimeImpl;
import com.jalroria.historyTem.ControllerHistoryTemImpl;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTemD8D9Impl2;
import com.jalroria.historyTem.ViewHistoryTemp;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.planTask.ControllerPlanTaskImpl;
import com.jalroria.planTask.ModelPlanTask;
import com.jalroria.planTask.ViewPlanTask;
import com.jalroria.planTask.ViewPlanTaskImpl;
import com.jalroria.priceDefinition.ControllerPriceDefinitionImpl;
import com.jalroria.priceDefinition.ModelPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinition;
import com.jalroria.priceDefinition.ViewPriceDefinitionImpl;
import com.jalroria.user.gui.JSplashScreen;
import com.jalroria.user.gui.Login;
import com.jalroria.userOperateLog.ModelUserOperateLog;
import com.jalroria.userOperateLog.ViewUserOperateLogImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class MainCenter {
	
	public static Map models = new HashMap();
	/**
	 * This field holds only the first history temperature view; the other views built in init are
	 * not kept.
	 */
	ViewHistoryTemp viewHistoryTem;
	private static MainCenter main;

	/**
	 * Returns null until initApplication has finished init without throwing; a failed init leaves
	 * main null.
	 */
	public static MainCenter getInstance() {
		return main;
	}
	
	public void init() throws Exception {

		// This call sits outside any try, so a look-and-feel failure throws out of init before any
		// feature is built.
		UIManager
				.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		Login.strDisplay = "控制指挥中心建立...";
		
		try {
			Main.gui = JFrameGuiCenter.getGui();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		try {
			ModelWk model = ModelWk.getInstance();
			new ViewWk(model);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
		try {
			ModelTemCon modelTemCon = ModelNetImplTemCon.getInstance();
			ViewTemCon viewTemCon = new ViewTemConImpl(modelTemCon);
			new ControllerTemConImpl(modelTemCon, viewTemCon);
			// Each one-second sleep sits inside its try, so it is skipped when the construction
			// before it throws. With none skipped, init pauses four seconds in total, counting the
			// last sleep.
			Thread.sleep(1000);
		} catch (RuntimeException e){
			e.printStackTrace();
		}
		try {
			ModelTemConLog modelTemConLog = ModelNetImplTemConLog.getInstance();
			ViewTemConLog viewTemConLog = new ViewTemConLogImpl(modelTemConLog);
			new ControllerTemConLogImpl(modelTemConLog, viewTemConLog);
			Thread.sleep(1000);
		} catch (RuntimeException e){
			e.printStackTrace();
		}
		
		Login.strDisplay = "加载UserOperatorLog";
		try{
			ModelUserOperateLog modelUserOperateLog = ModelNetImplUserOperateLog.getInstance();
		    new ViewUserOperateLogImpl(modelUserOperateLog);
		}catch (RuntimeException e){
			e.printStackTrace();
		}
		try {		
			ModelPriceDefinition modelPriceDefinition = ModelNetImplPriceDefinition.getInstance();
			ViewPriceDefinition viewPriceDefinition = new ViewPriceDefinitionImpl(modelPriceDefinition);
			new ControllerPriceDefinitionImpl(modelPriceDefinition, viewPriceDefinition);
		}catch (RuntimeException e){
			e.printStackTrace();
		}
		try {	
			// Called only so the payment model is created; the returned instance is not kept.
			ModelNetImplPayment.getInstance();
			ModelHistoryTem  modelHistoryTem = ModelNetImplHistoryTem.getInstance();
			// All three views and ViewHistoryTemD8D9Impl2 share one history model. Only the third
			// view, created with false, is given a controller.
			viewHistoryTem = new ViewHistoryTempImpl("实时温度",modelHistoryTem,true);
			new ViewHistoryTempImpl("故障报警",modelHistoryTem,true);
			ViewHistoryTemp viewHistoryTemp = new ViewHistoryTempImpl("历史温度",modelHistoryTem,false);
			new ControllerHistoryTemImpl(modelHistoryTem,viewHistoryTemp);
			new ViewHistoryTemD8D9Impl2(modelHistoryTem);
			Thread.sleep(1000);
		}catch (RuntimeException e){
			e.printStackTrace();
		}		
		try {
			// Unlike the other models, the plan task model is created with new rather than taken
			// from a getInstance method.
			ModelPlanTask modelPlanTask = new ModelNetImplPlanTask();			
			ViewPlanTask viewPlanTask = new ViewPlanTaskImpl(modelPlanTask);
			new ControllerPlanTaskImpl(modelPlanTask, viewPlanTask);
			
		}catch (RuntimeException e){
			e.printStackTrace();
		}
		try {
			ModelFee  modelFee = ModelNetImplFee.getInstance();
			new ViewFeeImpl(modelFee);
			new ViewTimeImpl(modelFee);
		}catch (RuntimeException e){
			e.printStackTrace();
		}
		
		Login.progressValue = 100;		
		Main.gui.setVisible(true);
		Thread.sleep(1000);
		Main.gui.progressEnd();

	}
	private MainCenter() throws Exception{
		init();
	}
	/**
	 * Every catch only prints the stack trace, so the caller is not told of a failure, and
	 * getInstance returns null afterwards.
	 */
	public static void initApplication() {
		 try {
			main = new MainCenter();
		    } catch (ClassNotFoundException e) {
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

}

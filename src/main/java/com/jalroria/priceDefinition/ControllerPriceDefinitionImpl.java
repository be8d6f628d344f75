/*
 * Passes the price-definition view's insert, update and delete requests to the model and reports
 * each outcome in the main window's status bar. It registers itself with the view on construction.
 * A failed model call is printed and shown as the status, and it returns before the success
 * message.
 */
package com.jalroria.priceDefinition;

import com.jalroria.client.Main;
import com.jalroria.priceDefinition.data.PriceDefinition;

public class ControllerPriceDefinitionImpl implements ControllerPriceDefinition{
   private ModelPriceDefinition model;
   private ViewPriceDefinition view;
   public ControllerPriceDefinitionImpl(ModelPriceDefinition model,ViewPriceDefinition view){
	   this.model = model;
	   this.view = view;
	   this.view.addControllerListener(this);
   }
   
	@Override
	public void processDelete(PriceDefinition pd) {
		try{
			model.delete(pd);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return ;
		}
		Main.gui.showStatus("deleted "+ pd);
	}

	@Override
	public void processInsert(PriceDefinition pd) {
		try{
			model.insert(pd);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("Inserted "+ pd);
		
	}

	@Override
	public void processUpdate(PriceDefinition pd, int index) {
		try{
			// index is the row the edited definition had in the model's cached list; the model
			// compares that row's old end time with the new one.
			model.updata(pd, index);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("updated "+ pd);
		
	}

	public static void main(String[] args) {

	}

}

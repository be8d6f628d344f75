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
	public void processDelete(PriceDefinition cust) {
		try{
			model.delete(cust);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return ;
		}
		Main.gui.showStatus("deleted "+ cust);
	}

	@Override
	public void processInsert(PriceDefinition cust) {
		try{
			model.insert(cust);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("Inserted "+ cust);
		
	}

	@Override
	public void processUpdate(PriceDefinition cust, int index) {
		try{
			model.updata(cust, index);
		}catch(Exception e){
			e.printStackTrace();
			Main.gui.showStatus(e);
			return;
		}
		Main.gui.showStatus("updated "+ cust);
		
	}

	public static void main(String[] args) {

	}

}

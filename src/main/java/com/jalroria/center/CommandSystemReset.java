package com.jalroria.center;

import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.serialPort.SerialPortPoolManager;

public class CommandSystemReset extends Command {

	// re-opens the serial ports and re-initialises the controllers on them
	@Override
	public void execute() throws Exception {
		SerialPortPoolManager sppm = SerialPortPoolManager.getInstance();
		sppm.close();
		sppm.reset();
		ModelDBImplTemCon.getInstance().init();
	}
}

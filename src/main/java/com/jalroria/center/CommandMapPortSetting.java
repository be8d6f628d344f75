/*
 * Reads the static SerialPortSetting.mapPortSetting, so getMap returns that same map object, not a
 * copy.
 */
package com.jalroria.center;

import com.jalroria.serialPort.data.SerialPortSetting;

import java.util.SortedMap;

public class CommandMapPortSetting extends Command {
	private SortedMap<String, SerialPortSetting> map;

	@Override
	public void execute() throws Exception {
		map = SerialPortSetting.mapPortSetting;
	}

	public SortedMap<String, SerialPortSetting> getMap() {
		return map;
	}
}

/*
 * Carries a full snapshot of application settings and applies it on execute. Display, database and
 * host values go into the static fields of MvcProperties and the three fee rates into
 * MvcProperties.fees. Then MvcProperties.store is called and the serial values are copied onto the
 * port setting named by comport. Finally the port settings and the pool's port map are passed to
 * ExcelSerialPort.exportSerialPortExcel.
 */
package com.jalroria.center;

import com.jalroria.MvcProperties;
import com.jalroria.excel.ExcelSerialPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.serialPort.data.SerialPortSetting;

import java.awt.Color;

public class CommandStoreMvc extends Command {
	private String host;
	private String iconPath;
	private String imagePath;
	private String imageSplash;
	private Color color1;
	private Color color2;
	private String user;
	private String password;
	private String url;
	private String dbDriverName;
	private int top;
	private int left;
	private int width;
	private int height;
	private String hostName;
	private int speed;
	private int stopBit;
	private int dataBits;
	private int parity;
	private int userConCount;
	private int writeLapse;
	private int writeLapseSet;
	private int state;
	private int priority;
	private String comport;
	private float feng;
	private float gu;
	private float ping;

	public CommandStoreMvc(String host, String iconPath, String imagePath,
			String imageSplash, Color color1, Color color2, String user,
			String password, String url, String dbDriverName, int top,
			int left, int width, int height, String hostName, int speed,
			int stopBit, int dataBits, int parity, int userConCount,
			int writeLapse, int writeLapseSet, int state, int priority,
			String comport, float feng, float gu, float ping) {
		this.host = host;
		this.iconPath = iconPath; 
		this.imagePath = imagePath;
		this.imageSplash = imageSplash;
		this.color1 = color1;
		this.color2 = color2;
		this.user = user;
		this.password = password;
		this.url = url;
		this.dbDriverName = dbDriverName;
		this.top = top;
		this.left = left;
		this.width = width;
		this.height = height;
		this.hostName = hostName;
		this.speed = speed;
		this.stopBit = stopBit;
		this.dataBits = dataBits;
		this.parity = parity;
		this.userConCount = userConCount;
		this.writeLapse = writeLapse;
		this.writeLapseSet = writeLapseSet;
		this.state = state;
		this.priority = priority;
		this.comport = comport;
		this.feng = feng;
		this.gu = gu;
		this.ping = ping;
	}

	@Override
	public void execute() throws Exception {
		MvcProperties.host = host;
		MvcProperties.iconPath = iconPath;
		MvcProperties.imagePath = imagePath;
		MvcProperties.imageSplash = imageSplash;
		MvcProperties.colors[0] = color1;
		MvcProperties.colors[1] = color2;
		MvcProperties.user = user;
		MvcProperties.password = password;
		MvcProperties.url = url;
		MvcProperties.dbDriverName = dbDriverName;
		MvcProperties.top = top;
		MvcProperties.left = left;
		MvcProperties.width = width;
		MvcProperties.height = height;
		MvcProperties.hostName = hostName;
		
		// The array order differs from the constructor's feng, gu, ping order: index 0 takes gu,
		// index 1 takes ping and index 2 takes feng.
		MvcProperties.fees[0] = this.gu;
		MvcProperties.fees[1] = this.ping;
		MvcProperties.fees[2] = this.feng;

		// store runs only after every MvcProperties field above has been assigned. The serial
		// values are not part of MvcProperties and are applied separately below.
		MvcProperties.store();
		updataTextFieldData();
		// The export comes last, so it includes the port setting that was just updated.
		ExcelSerialPort.exportSerialPortExcel(
				SerialPortSetting.mapPortSetting, SerialPortPoolManager
				.getInstance().map);
	}

	public void updataTextFieldData() {
		// Only an existing entry in mapPortSetting is changed. For an unknown comport the method
		// returns early, and the serial values this command carries are dropped.
		SerialPortSetting sps = SerialPortSetting.mapPortSetting.get(comport);
		if (sps == null)
			return;
		sps.setSpeed(this.speed);
		sps.setDataBits( this.dataBits);
		sps.setStopBit(this.stopBit);
		sps.setParity(this.parity);
		sps.setWriteLapse(this.writeLapse);
		sps.setWriteLapseSet(writeLapseSet);
		sps.setState(state);
		sps.setPriority(priority);
		sps.setUserConCount( userConCount );
	}
}

/*
 * Handles one fixed-length 54-byte reply frame for a thermostat's daily schedule and its 24-slot
 * history, choosing a path by the frame's command byte. After the header and the checksum pass,
 * parse either stores 24 timed records or 24 half-hourly room temperatures in a history model and
 * notifies it, or hands the 48 data bytes to a day-schedule panel. The titles array is indexed in
 * parallel with directives for names and is indexed by command offset for panel lookup.
 * BrokerServer.continueServer is called on every path that gets past the checksum.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.ModelDBImplTemCon;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.TempretureControllerLog.gui.PanelTemConfigDay;
import com.jalroria.center.ModelNetImplHistoryTem;
import com.jalroria.client.BrokerServer;
import com.jalroria.client.Main;
import com.jalroria.gui.JFrameGui;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.ModelHistoryTem;
import com.jalroria.historyTem.ViewHistoryTempImpl;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.RXTXPort;
import com.jalroria.serialPort.SerialPortPoolManager;
import com.jalroria.user.AuthModel;
import com.jalroria.user.AuthSession;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class Directive54  extends Directive {

	public static String[] titles = {"日程设置与查询","周一","周二","周三","周四","周五","周六","周日","启动"};
	public static byte[] directives = {-64,-63,-62,-61,-60,-59,-58,-57};
	public static byte[] directiveInqs = {-48,-47,-46,-45,-44,-43,-42,-41};
	
	
	public static void initPanel(){
		
		// Stops before the last title, so every title but "启动" (including the first) must name a
		// PanelTemConfigDay, or the cast fails.
		for (int i = 0; i < titles.length-1; i++) {
			PanelTemConfigDay panel = (PanelTemConfigDay)Main.gui.getPanel(titles[i]);
			panel.setTemConAddrCodes(ModelDBImplTemCon.getInstance().toTemConString().toArray());
		}
		
	}
	
	public static int getDirectiveIndex(String name){
		for (int i = 0; i < titles.length; i++) {
			if(titles[i].equals(name)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Maps the received command to the title at the same index in directives; titles[0] is never
	 * returned for a match at index 0's neighbour, only by equal position, and an unknown code
	 * gives null.
	 */
	public String getName() {
		for (int i = 0; i < directives.length; i++) {
			if((directives[i] & 0xff) == (directiveCode & 0xff)){
				return titles[i];
			}
		}
		return null;
	}
	
	public Directive54() {
		this.len = 0x36;
		// 54 minus 6 frame bytes (five header bytes and the trailing checksum) leaves 48 data
		// bytes, i.e. 24 two-byte slots.
		this.data = new byte[len-6];
	}

	public Directive54(String port) {
		super(port);
		this.len = 0x36;
		this.data = new byte[len-6];
	}
	
	@SuppressWarnings("unused")
	public Object parse(byte[] buf) throws Exception {
		// Header layout is buf[0] begin, buf[1] command, buf[2..3] address, buf[4] controller
		// number; the stepping of i yields exactly these offsets.
		int i = 0;
		beginCode = buf[i];
		directiveCode = buf[i+1]; i++;
		addrH = buf[i+1];
		addrL = buf[i+2]; i++;
		no = buf[i+2]; i++;
		if(buf.length < len) return null;
		paritySum = buf[len-1];
		
		int sum = 0;
		for (int j = 0; j < len; j++) {
			sum += buf[j] & 0xff;
		}
		
		// Copies buf[5..52] into data, excluding the checksum at buf[53].
		for (int j = 5; j < len-1; j++) {
			data[j-5] = buf[j];
		}
		
		if(!check()){ //校验失败
			return null;
		}
		
		switch ((directiveCode & 0xff)) {
		
		case 0xD8:
			DateFormat dtf = DateFormat.getDateTimeInstance();
			ModelHistoryTem model;
			// User type 3 on a session that is not remote reads and writes history through the
			// network model; every other case uses the database model.
			if((AuthModel.getInstance().getUser()).getType()==3 && !AuthSession.getInstance().isRemote()){
				model = ModelNetImplHistoryTem.getInstance();
			}else{
				model = ModelDBImplHistoryTem.getInstance();
			}
			StringBuilder day = new StringBuilder();
			HistoryTem ht = new HistoryTem();
			ht.setTemConAddrCode(MvcProperties.getIntFromBytes(addrH, addrL));
			ht.setTemConName(no & 0xff);
			// Only the first controller registered under this address code supplies the address
			// fields.
			List<TempretureController> list = TempretureController.map.get(ht.getTemConAddrCode());
			ht.setTemConAddr1(list.get(0).getTemConAddr1());
			ht.setTemConAddr2(list.get(0).getTemConAddr2());
			ht.setTemConAddr3(list.get(0).getTemConAddr3());
			ht.setSetAddr(list.get(0).getSetAddr());
			//获取0时的时间
			day.append(DateFormat.getDateInstance().format(new Date()));
			day.append(" 0:0:0");
			Date date = dtf.parse(day.toString());
			// Steps back MvcProperties.day whole days from today's midnight, so a value of 1 dates
			// the records yesterday.
			date.setTime(date.getTime()-MvcProperties.day*24*3600*1000);
			for (i = 0; i < 24; i++) {
				day.setLength(0);
				// Each slot is hour byte then minute byte, with the hour byte's top bit as a flag:
				// bytes 0x86, 0x1E give flag 1 at 6:30:00.
				ht.setData5H((data[2*i] & 0x80) >> 7);
				day.append(DateFormat.getDateInstance().format(date));
				day.append(" ");
				day.append(data[2*i] & 0x7f);
				day.append(":");
				day.append(data[2*i+1] & 0xff);
				day.append(":00");
				ht.setDate(dtf.parse(day.toString()));
				model.insertD8(ht);
			}
			model.fireModelChangeD8D9(model.getD8D9());
			BrokerServer.continueServer(this);
			return this;
		case 0xD9: //查询室温
			dtf = DateFormat.getDateTimeInstance();
			if((AuthModel.getInstance().getUser()).getType()==3 && !AuthSession.getInstance().isRemote()){
				model = ModelNetImplHistoryTem.getInstance();
			}else{
				model = ModelDBImplHistoryTem.getInstance();
			}
			day = new StringBuilder();
			ht = new HistoryTem();
			ht.setTemConAddrCode(MvcProperties.getIntFromBytes(addrH, addrL));
			ht.setTemConName(no & 0xff);
			list = TempretureController.map.get(ht.getTemConAddrCode());
			ht.setTemConAddr1(list.get(0).getTemConAddr1());
			ht.setTemConAddr2(list.get(0).getTemConAddr2());
			ht.setTemConAddr3(list.get(0).getTemConAddr3());
			ht.setSetAddr(list.get(0).getSetAddr());
			date= new Date();
			day.append(DateFormat.getDateInstance().format(date));
			// getPartofD8D9 picks the half of the day: true starts at 0:00, false at 12:00, and 24
			// readings 30 minutes apart then cover exactly that 12-hour half.
			if(model.getPartofD8D9()){
				day.append(" 0:0:0");
			}else{
				day.append(" 12:0:0");
			}
			date = dtf.parse(day.toString());
			date.setTime(date.getTime()-MvcProperties.day*24*3600*1000);
			for (i = 0; i < 24; i++) {
				// A fresh Date per record, because date is advanced in place below.
				ht.setDate(new Date(date.getTime()));
				float temp = data[2*i] & 0xff;
				// Integer degrees plus a tenths byte: 22 and 5 give 22.5.
				temp += (data[2*i+1]& 0xff)/10.0f;
				ht.setTemRoom( temp);
				model.insertD9(ht);
				date.setTime(date.getTime()+1000*60*30);
			}
			
			model.fireModelChangeD8D9(model.getD8D9());
			model.continueD8D9();
			BrokerServer.continueServer(this);
			return this;
		default:
			// Other codes are schedule replies; the panel index is the command minus 0xD0, so 0xD1
			// selects titles[1]. A visible history dialog takes precedence over that lookup.
			BrokerServer.continueServer(this);
			PanelTemConfigDay panel = null;
			if(ViewHistoryTempImpl.dialog!=null && ViewHistoryTempImpl.dialog.isVisible()){
				panel = (PanelTemConfigDay) ViewHistoryTempImpl.dialog.getPanel();
			}else{
				try {
					// An out-of-range offset or a panel of another type is logged here and leaves
					// panel null, so setByte is skipped.
					panel = (PanelTemConfigDay)Main.gui.getPanel(titles[(directiveCode & 0xff) - 0xD0]);
				} catch (Exception e) {
					MvcProperties.write(e);
				}
			}
			if(panel != null) panel.setByte(data);
			Main.gui.progressEnd();
			// A reply that reached the center over the network names no port.
			RXTXPort port = this.port == null ? null : SerialPortPoolManager.getInstance().get(this.port);
			if(port!=null) port.waitAudit.processByRead(this);
			return this;
		}
	}

}

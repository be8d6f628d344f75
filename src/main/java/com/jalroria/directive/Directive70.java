/*
 * Decodes a variable-length status frame carrying 8 bytes per thermostat behind one address,
 * records each thermostat's set, room and floor temperature plus four raw bytes in the history
 * database, and marks the matching controller active or idle. The controller count in the header
 * fixes the frame length, so parse reads that count before anything else. One HistoryTem instance
 * and one timestamp are reused for every thermostat in the frame.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureController.data.TempretureController;
import com.jalroria.historyTem.ModelDBImplHistoryTem;
import com.jalroria.historyTem.data.HistoryTem;
import com.jalroria.serialPort.SerialPortPoolManager;

import java.util.Date;

public class Directive70  extends Directive{
	
	/**
	 * Reused for every record parsed by this instance; its fields are overwritten per thermostat.
	 */
	private HistoryTem hTem = new HistoryTem();

	public Directive70() {
		super();
	}

	public Directive70(String port) {
		super(port);
	}

	public Object parse(byte[] buf) throws Exception {
		int i = 0;
		beginCode = buf[i];
		directiveCode = buf[i+1]; i++;
		addrH = buf[i+1];
		addrL = buf[i+2]; i++;
		no = buf[i+2]; i++;
		
		// no is a signed byte, so zero and any count above 127 are rejected here.
		if(no<=0) return null;
		
		// Five header bytes, 8 per thermostat and a checksum: 3 thermostats need 30 bytes.
		len = 6+8*no;
		if(buf.length < len) return null;
		data = new byte[len-6];
		
		paritySum = buf[len-1];
		
		for (int j = 0; j < len-6; j++) {
			data[j] =  buf[j+5]; 
		}
		
		if(!check()){
			MvcProperties.write("parity error:"+this.toDirective()," 数据错误");
			return null;
		}
		
		int temCode = MvcProperties.getIntFromBytes(addrH, addrL);
		Date d = new Date();
		for (i = 0; i < no; i++) {
			hTem.setTemConAddrCode(temCode);
			hTem.setTemConName(i+1);
			hTem.setTemSet(data[i*8] & 0xff);
			// Sign-magnitude with tenths in a nibble of byte 3: room 0x96 with byte 3 = 0x35 gives
			// 22 + 0.3, then negated by the sign bit to -22.3; the floor uses the low nibble, 0.5.
			hTem.setTemRoom((data[i*8+1] & 0x7f) + ((data[i*8+3] & 0xf0)>>4)*0.1f);
			hTem.setTemfloor((data[i*8+2] & 0x7f) + (data[i*8+3] & 0xf)*0.1f);
			if((data[i*8+1] & 0x80) != 0){
				hTem.setTemRoom(-hTem.getTemRoom());
			}
			if((data[i*8+2] & 0x80) != 0){
				hTem.setTemfloor(-hTem.getTemfloor());
			}
			hTem.setData4(data[8*i+4]);
			hTem.setData5(data[8*i+5]);
			hTem.setData6(data[8*i+6]);
			hTem.setData7(data[8*i+7]);
			hTem.setDate(d);
			TempretureController tc = TempretureController.getTemCon(hTem.getTemConAddrCode(),i+1);
			if(tc != null){
				// A thermostat is considered off only when both temperatures and all four raw
				// bytes are zero; the set temperature is not considered.
				tc.setState(! (hTem.getTemRoom()==0f && hTem.getTemfloor()==0f && hTem.getData4()==0 && hTem.getData5()==0 && hTem.getData6()==0 && hTem.getData7()==0));
			}else{
				MvcProperties.write("无对应的TC：",hTem);
			}
			ModelDBImplHistoryTem.getInstance().insert(hTem);
			SerialPortPoolManager.getInstance().map.get(port).waitAudit.processByRead(this);
		}
		return this;
	}
	
}

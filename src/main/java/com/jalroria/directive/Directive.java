/*
 * Base of the serial frames exchanged with controllers. A frame of len bytes holds beginCode,
 * directiveCode, addrH, addrL and no, then len - 6 data bytes and a final checksum byte.
 * toDirective lays out a frame and fills in the checksum; a subclass's parse fills the fields from
 * received bytes and calls check to verify them. equals and hashCode key on address and no, so a
 * 0xb2 frame built by getB2 matches a set-type frame at the same address.
 */
package com.jalroria.directive;

import com.jalroria.MvcProperties;
import com.jalroria.TempretureControllerLog.data.TemConLog;
import com.jalroria.client.Main;
import com.jalroria.util.ToolKit;

import java.io.Serializable;
import java.util.List;

public abstract class Directive implements Serializable {
	protected static byte beginCode = (byte) 58;
	protected byte directiveCode = (byte) 58;
	protected byte addrH, addrL, no, paritySum;
	protected byte[] data;
	protected int len;
	protected String port;// 串口名
	private String user;// 相关用户
	private List<TemConLog> listSetAll; // 修改唯一指令相关的修改列表

	/**
	 * directiveCode is left out so that frames equal under the 0xb2 rule in equals also hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		return (this.addrH << 16) | (this.addrL << 8) | (this.no & 0xff);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Directive) {
			Directive d = (Directive) obj;
			int thisCode = this.directiveCode & 0xff;
			int dCode = d.directiveCode & 0xff;
			// Address and no must agree; the codes must be equal, or one must be 0xb2 and the
			// other in 0xa0–0xab or 0xc0–0xc9.
			boolean re = this.addrH == d.addrH
					&& this.addrL == d.addrL
					&& this.no == d.no
					&& (thisCode == dCode
							|| dCode == 0xb2
							&& ((thisCode >= 0xa0 && thisCode <= 0xab) || (thisCode >= 0xc0 && thisCode <= 0xc9)) || thisCode == 0xb2
							&& ((dCode >= 0xa0 && dCode <= 0xab) || (dCode >= 0xc0 && dCode <= 0xc9)));
			return re;
		} else if (obj instanceof TemConLog) {
			return obj.equals(this);
		}
		return false;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public Directive(String port) {
		this.port = port;
	}

	public Directive() {

	}

	public abstract Object parse(byte[] buf) throws Exception;

	public byte[] getData() {
		return data;
	}

	public boolean check() {
		// Sums the five header bytes and the data as unsigned values and keeps the low 8 bits;
		// e.g. 58, 0xb0, 0, 1, 2 with zero data give 237, so paritySum must be 0xed.
		int sum = (beginCode & 0xff) + (directiveCode & 0xff)
				+ (addrH & 0xff) + (addrL & 0xff) + (no & 0xff);
		for (int i = 0; i < this.len - 6; i++) {
			sum += (data[i] & 0xff);
		}
		if ((sum & 0xff) == (this.paritySum & 0xff)) {
			return true;
		} else {
			// On mismatch the GUI status shows the frame, the progress indicator is stopped, and
			// the computed and received sums are logged.
			String s = "校验和错误：" + toString();
			Main.gui.showStatus(s);
			Main.gui.progressEnd();
			MvcProperties.write(s, sum & 0xff, (int) this.paritySum);
			return false;

		}

	}

	@Override
	public String toString() {
		return Integer.toHexString(this.beginCode & 0xff) + " "
				+ Integer.toHexString(this.directiveCode & 0xff) + " "
				+ Integer.toHexString(this.addrH & 0xff) + " "
				+ Integer.toHexString(this.addrL & 0xff) + " "
				+ Integer.toHexString(this.no & 0xff) + " "
				+ ToolKit.getHexString(data) + " "
				+ Integer.toHexString(this.paritySum & 0xff);

	}

	// 用于构建指令
	public byte[] toDirective() {
		byte[] buf = new byte[len];
		buf[0] = beginCode;
		buf[1] = directiveCode;
		buf[2] = addrH;
		buf[3] = addrL;
		buf[4] = no;
		// A null data leaves the data region zero; the checksum is written to the last byte and
		// also kept in paritySum.
		for (int i = 0; this.data != null && i < data.length; i++) {
			buf[i + 5] = data[i];
		}
		buf[len - 1] = this.paritySum = ToolKit.getParitySum(buf, len - 1);
		return buf;
	}

	// 将指令中相关信息填入对应的领域对象
	public Object toDomainObject() {
		return null;
	}

	// 返回状态字的高四位
	public int getStateH() {
		return (this.state & 0xf0) >> 4;
	}

	// 设置状态字的高四位
	public void setStateH(int state) {
		// Keeps the low nibble and replaces the high one; e.g. state 0x05 with setStateH(3)
		// becomes 0x35.
		this.state = (byte) (((this.state & 0x0f) | (state << 4)) & 0xff);
	}

	// 返回状态字的低四位
	public int getStateL() {
		return this.state & 0x0f;

	}

	/**
	 * Expects 0–15; the high nibble is kept.
	 */
	public void setStateL(int state) {
		this.state = (byte) (((this.state & 0xf0) | state) & 0xff);
	}

	public static byte getDirective(int x) {
		return (byte) (x & 0xff);
	}

	public byte getDirectiveCode() {
		return directiveCode;
	}

	public void setDirectiveCode(byte directiveCode) {
		this.directiveCode = directiveCode;
	}

	public byte getAddrH() {
		return addrH;
	}

	public void setAddrH(byte addrH) {
		this.addrH = addrH;
	}

	public byte getAddrL() {
		return addrL;
	}

	public void setAddrL(byte addrL) {
		this.addrL = addrL;
	}

	public byte getNo() {
		return no;
	}

	public void setNo(byte no) {
		this.no = no;
	}

	public byte getParitySum() {
		return paritySum;
	}

	public void setParitySum(byte paritySum) {
		this.paritySum = paritySum;
	}

	public int getLen() {
		return len;
	}

	public void setLen(int len) {
		this.len = len;
	}

	private byte state;// 状态字（三，四位）或者（一，二位）

	public static final int NOTPROCESS = 0;

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * Copies len - 6 bytes into the already allocated data array, so the argument needs at least
	 * that many.
	 */
	public void setData(byte[] data) {
		for (int i = 0; i < len - 6; i++) {
			this.data[i] = data[i];
		}
	}

	// 根据报警、保护指令形成对应的B2指令
	public Directive getB2() {
		Directive dirB2 = new Directive14();
		dirB2.setAddrH(addrH);
		dirB2.setAddrL(addrL);
		dirB2.setNo(no);
		dirB2.setDirectiveCode((byte) 0xb2);
		return dirB2;
	}

	public int getTemConAddrCode() {
		return MvcProperties.getIntFromBytes(addrH, addrL);
	}

	// 返回指令对应的状态机的名字
	public String getName() {
		return null;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public List<TemConLog> getListSetAll() {
		return listSetAll;
	}

	public void setListSetAll(List<TemConLog> listSetAll) {
		this.listSetAll = listSetAll;
	}

	// 用户输入是否有效
	public boolean valid() {
		return true;
	}
}

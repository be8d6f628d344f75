/*
 * Draws a temperature-over-time chart for one controller address and name. The time axis covers
 * daysToShow days from beginDate in 10-second units, and the vertical axis spans 50 degrees.
 * set(left, top, width, height) must run before painting because it derives the origin, both
 * scales and max. paintBackground draws the axes with ticks and labels. paint walks the shared
 * static list and draws room and floor lines between consecutive matching records, plus a cyan
 * band under runs where getData5H4 is non-zero.
 */
package com.jalroria.historyTem;

import com.jalroria.client.Main;
import com.jalroria.historyTem.data.HistoryTem;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Date;
import java.util.List;

public class TemChart {

	public static int daysToShow = 3;
	private int left, top;
	private int x0, y0, width, height;
	private double gapX, gapY;
	private int temConAddrCode;
	private int temConName;
	public static Date beginDate;
	public static Date endDate;
	private static int margin = 5, offset = 5;
	
	
	public static List<HistoryTem> list;
	public static Color roomColor=Color.red;
	public static Color floorColor=Color.blue;
	
	@Override
	public String toString() {
		return x0+","+y0+","+width+","+height+","+beginDate+","+endDate+","+temConAddrCode+","+temConName;
	}

	public void set(int temConAddrCode, int temConName) {
		this.temConAddrCode = temConAddrCode;
		this.temConName = temConName;
	}

	public void set(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		// The origin is inset by margin plus offset from the left and bottom edges. gapY spreads
		// 50 degrees over the height. gapX spreads daysToShow*24*360 ten-second steps over the
		// width, so 3 days with width 1000 gives 985/25920, about 0.038 px per step.
		x0 = left + margin + offset;
		y0 = top + height - margin - offset;
		gapY = ((height - margin * 2 - offset) / 50.0);

		gapX = ((double) (width - margin * 2 - offset) / (daysToShow * 24 * 360));

		max = daysToShow * 24 * 360;

	}
	
   public void paintBackground(Graphics g){
	   
		FontMetrics fm = g.getFontMetrics();
		g.setColor(Color.black);
		Font f=g.getFont();
		int h=fm.getHeight();
		g.setFont(new Font("Serif", Font.PLAIN, 9));
		
		g.drawLine(x0-offset, y0, left + width - margin, y0);
		
		int k = 0;
		// step starts as the pixel width of 30 minutes (180 steps). i0 is the smallest multiple of
		// it that is at least 5 px, raised to an even number when above 1, so ticks fall every i0
		// half-hours.
		double step = gapX * 180.0;
		int i0;
		for(i0=1;i0*step<5;i0++);
		if(i0>1){
			if(i0%2!=0) i0++;
		}
		step=i0*step;
		for (int i = (int) (x0+step); i < left + width - margin; i = (int) (x0+ (k + 1)
				* step)) {
			k++;
			g.drawLine(i, y0, i, y0 - 3);
			if (k % 4 == 0) {
				int w = fm.stringWidth(Integer.toString(k / daysToShow));

				// Every fourth tick is labelled with the hours since beginDate modulo 24, which is
				// k*i0/2.
				g.drawString(Integer.toString(k * i0 / 2%24), i - w/daysToShow, y0 + 8);
			}
		}

		g.drawLine(x0,y0+offset,x0,top+margin);
		// Vertical ticks fall every 5 degrees and are labelled 5, 10, 15 and so on, with the first
		// label shifted less to the left.
		step=5*gapY;
		k = 0;
		for(int i=(int)(y0-step);i>top+margin; i = (int) (y0- (k + 1)
				* step)){
			g.drawLine(x0,i,x0+3,i);
			k++;
			g.drawString(Integer.toString(k*5),k==1?x0-5:x0-9,i+h/2);
		}
		g.setFont(f);
		g.drawString(Integer.toHexString(temConAddrCode)+"-"+temConName,left + width - margin - 50, y0-height+margin+15);
	   
   }

	public void paint(Graphics g) {
		HistoryTem ht;
		int k = 0;
		// list is static and shared, so it must be assigned before painting.
		int n = list.size();
		if (n == 0) {
			Main.gui.showStatus("无显示数据");
			return;
		}

		HistoryTem oldHt = null;

		Main.gui.showStatus("记录数目：" + n);
		long beginx = beginDate.getTime() / 10000;
		long x0 = -1;
		int y01 = -1, y02 = -1;
		int z0 = -1, z1 = -1;
		for (int i = 0; i < n; i++) {

			// The first record past max steps from beginDate ends the loop, so later entries are
			// never examined.
			if (list.get(i).getDate().getTime() / 10000 - beginx > max)
				break;
			ht = list.get(i);
			if (ht.getTemConAddrCode() != temConAddrCode
					|| ht.getTemConName() != temConName)
				continue;

			if (ht.getData5H4() != 0) {
				// a gap of more than 31 minutes starts a new segment
				boolean notContinue = oldHt !=null?Math.abs(ht.getDate().getTime() - oldHt.getDate().getTime())>31*1000*60:false;
				// Starting a band also sets x0 to -1, so no temperature line joins the previous
				// point across the break.
				if (z0 < 0||notContinue) {
					z0 = dateToX(ht.getDate());
					z1 = -1;
					x0=-1;
				} else {
					z1 = dateToX(ht.getDate());
				}
			} else if (z0 >= 0) {
				// A record with a zero flag right after a band closes the band at this record's
				// time.
				z1 = dateToX(ht.getDate());
			}
			if (x0 < 0) {
				x0 = dateToX(ht.getDate());
				y02 = temToY(ht.getTemRoom());
				y01 = temToY(ht.getTemfloor());
			} else {
				int x1 = dateToX(ht.getDate());
				int y12 = temToY(ht.getTemRoom());
				int y11 = temToY(ht.getTemfloor());
				draw(g,z0,z1);
				g.setColor(roomColor);
				g.drawLine((int) x0, y02, x1, y12);
				g.setColor(floorColor);
				g.drawLine((int) x0, y01, x1, y11);
				x0 = x1;
				y01 = y11;
				y02 = y12;
			}
			// A zero flag clears the band. Otherwise the band continues from z1, so each draw call
			// fills only the newest interval.
			if(ht.getData5H4()==0){
				z1=-1;
				z0=-1;
			}else if(z1>0) z0=z1;
			oldHt = ht;
		}
	}

	// fills the band between z0 and z1 up to 30 degrees
	public void draw(Graphics g,int z0,int z1){
		// Nothing is drawn until both ends are set, and the ends are swapped so the width is never
		// negative.
		if(z0<0||z1<0) return;
		if(z0>z1) {
			int t=z0;
			z0=z1;
			z1=t;
		}
		
		g.setColor(Color.CYAN);
		// The rectangle starts at the 30-degree line and is 30 degrees tall, so it reaches down to
		// the time axis.
		g.fillRect( z0, temToY(30), z1-z0,temToLen(30));
	}

	/**
	 * set replaces this value; 17280 is two days of 10-second steps.
	 */
	public int max = 17280;

	public int dateToX(Date d) {// time counted in 10-second units since beginDate
		// A null date maps to the origin. One hour after beginDate is 360 steps, which lands at x0
		// + 360*gapX.
		return d == null?x0:(x0 + (int) (gapX * ((d.getTime() / 10000) - (beginDate.getTime() / 10000))));
	}

	public int temToY(float tem) {
		// Screen y grows downward, so higher temperatures are drawn higher, tem*gapY pixels above
		// the axis.
		return y0 - (int) (tem * gapY);
	}

	private static int len = 20;

	public int temToLen(float tem) {
		return (int) (tem * gapY);
	}

}

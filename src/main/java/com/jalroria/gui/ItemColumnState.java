package com.jalroria.gui;

/**
 * One table column: its title, whether it is shown, whether the user may hide it, and its view
 * index (-1 while hidden).
 */
public class ItemColumnState {
	private String name;
	private boolean visible;
	private boolean enabled;
	private int no;

	public ItemColumnState(String name, boolean visible, boolean enabled, int no) {
		this.name = name;
		this.visible = visible;
		this.enabled = enabled;
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}
}

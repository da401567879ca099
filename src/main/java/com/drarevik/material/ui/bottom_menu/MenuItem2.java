package com.drarevik.material.ui.bottom_menu;

/**
 * Id and label of one bottom menu entry. The label is package-private.
 */
public final class MenuItem2 {
	public int id;
	String label;

	public MenuItem2(int id, String label) {
		this.id = id;
		this.label = label;
	}
}

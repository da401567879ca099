/*
 * Plain mutable holder for one bottom menu entry, with no behavior of its own.
 */
package com.drarevik.material.ui.bottom_menu;

/**
 * Id and label of one bottom menu entry. The label is package-private.
 */
public final class BottomMenuItem {
	/**
	 * Callers match on this id after a selection. ViewLeaveRequestActivity uses string resource
	 * ids, so ids must be distinct within one menu.
	 */
	public int id;
	String label;

	public BottomMenuItem(int id, String label) {
		this.id = id;
		this.label = label;
	}
}

/*
 * Pairs two fixed flags with two lists that start empty and keep the same list objects, though
 * their contents can change.
 */
package app.state;

import java.util.ArrayList;

public final class FlagLists {

	public FlagLists(boolean expanded, boolean visible) {
		this.expanded = expanded;
		this.visible = visible;
		items = new ArrayList<>();
		listeners = new ArrayList<>();
	}

	public final ArrayList listeners;
	public final ArrayList items;
	public final boolean expanded;
	public final boolean visible;
}

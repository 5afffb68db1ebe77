/*
 * Gathers a host entry and many other entries into final named fields, each assigned once in the
 * constructor by argument position.
 */
package app.component;

import app.model.BaseEntry;
import app.model.Entry;

public abstract class ComponentSet {

	// paramId is accepted but not stored; divider, action, badge and hint are always null
	public ComponentSet(
		BaseEntry paramName,
		Entry paramId,
		Entry paramCollapsed1,
		Entry paramCollapsed2,
		Entry paramCollapsed3,
		Entry paramExpanded1,
		Entry paramExpanded2,
		Entry paramExpanded3,
		Entry paramExpanded4,
		Entry paramExpanded5,
		Entry paramExpanded6,
		Entry paramExpanded7,
		Entry paramExpanded8
	) {
		host = paramName;
		// The three collapsed arguments fill header, footer and body, in that order.
		header = paramCollapsed1;
		footer = paramCollapsed2;
		body = paramCollapsed3;
		// Final fields must each be assigned in the constructor, so the unused slots get explicit
		// nulls.
		divider = null;
		// Expanded arguments one to three go to title, subtitle and icon; four to eight go to
		// label through trailer.
		title = paramExpanded1;
		subtitle = paramExpanded2;
		icon = paramExpanded3;
		action = null;
		badge = null;
		hint = null;
		label = paramExpanded4;
		prefix = paramExpanded5;
		suffix = paramExpanded6;
		counter = paramExpanded7;
		trailer = paramExpanded8;
	}

	public final Entry header;
	public final Entry footer;
	public final Entry divider;
	public final Entry title;
	public final Entry prefix;
	public final Entry label;
	public final Entry suffix;
	public final BaseEntry host;
	public final Entry counter;
	public final Entry trailer;
	public final Entry badge;
	public final Entry body;
	public final Entry action;
	public final Entry hint;
	public final Entry subtitle;
	public final Entry icon;
}

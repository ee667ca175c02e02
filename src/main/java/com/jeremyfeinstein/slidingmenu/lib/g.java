/*
 * Holds named public static final int constants and nothing else. The first twenty-one take
 * consecutive values from 0x7f030000 to 0x7f030014 in declaration order, the last three sit
 * higher, and no value repeats.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class g {

	/**
	 * The constructor does nothing; all members are static, so no instance is needed to read them.
	 */
	public g() {
	}
	
	public static final int abs__action_bar_home = 0x7f030000;
	public static final int abs__action_bar_tab = 0x7f030001;
	public static final int abs__action_bar_tab_bar_view = 0x7f030002;
	public static final int abs__action_bar_title_item = 0x7f030003;
	public static final int abs__action_menu_item_layout = 0x7f030004;
	public static final int abs__action_menu_layout = 0x7f030005;
	public static final int abs__action_mode_bar = 0x7f030006;
	public static final int abs__action_mode_close_item = 0x7f030007;
	public static final int abs__activity_chooser_view = 0x7f030008;
	public static final int abs__activity_chooser_view_list_item = 0x7f030009;
	public static final int abs__list_menu_item_checkbox = 0x7f03000a;
	public static final int abs__list_menu_item_icon = 0x7f03000b;
	public static final int abs__list_menu_item_radio = 0x7f03000c;
	public static final int abs__popup_menu_item_layout = 0x7f03000d;
	public static final int abs__screen_action_bar = 0x7f03000e;
	public static final int abs__screen_action_bar_overlay = 0x7f03000f;
	public static final int abs__screen_simple = 0x7f030010;
	public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
	public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
	public static final int abs__search_view = 0x7f030013;
	public static final int abs__simple_dropdown_hint = 0x7f030014;
	public static final int sherlock_spinner_dropdown_item = 0x7f030067;
	public static final int sherlock_spinner_item = 0x7f030068;
	/**
	 * This is a blank final set in the static block, so it is not a compile-time constant: users
	 * read it from the field at run time instead of having its value copied in.
	 */
	public static final int slidingmenumain;

	static {
		slidingmenumain = 0x7f03006a;
	}
}

/*
 * Holds named public static final int constants and nothing else; the only code is an empty
 * constructor and a static block that sets one field. Every value has the same upper bits, 0x7f06,
 * and no two constants share a value, so each name maps to exactly one number and each number back
 * to one name. Fields are ordered by name, not by value, so look a constant up by its name.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public final class f {

	/**
	 * The constructor does nothing; every member is static, so reading a value needs no instance.
	 */
	public f() {
	}
	
	public static final int abs__action_bar = 0x7f060032;
	public static final int abs__action_bar_container = 0x7f060031;
	public static final int abs__action_bar_subtitle = 0x7f060023;
	public static final int abs__action_bar_title = 0x7f060022;
	public static final int abs__action_context_bar = 0x7f060033;
	public static final int abs__action_menu_divider = 0x7f060018;
	public static final int abs__action_menu_presenter = 0x7f060019;
	public static final int abs__action_mode_bar = 0x7f060037;
	public static final int abs__action_mode_bar_stub = 0x7f060036;
	public static final int abs__action_mode_close_button = 0x7f060026;
	public static final int abs__activity_chooser_view_content = 0x7f060027;
	public static final int abs__checkbox = 0x7f06002e;
	public static final int abs__content = 0x7f060034;
	public static final int abs__default_activity_button = 0x7f06002a;
	public static final int abs__expand_activities_button = 0x7f060028;
	public static final int abs__home = 0x7f060016;
	public static final int abs__icon = 0x7f06002c;
	public static final int abs__image = 0x7f060029;
	public static final int abs__imageButton = 0x7f060024;
	public static final int abs__list_item = 0x7f06002b;
	public static final int abs__progress_circular = 0x7f06001a;
	public static final int abs__progress_horizontal = 0x7f06001b;
	public static final int abs__radio = 0x7f06002f;
	public static final int abs__search_badge = 0x7f06003a;
	public static final int abs__search_bar = 0x7f060039;
	public static final int abs__search_button = 0x7f06003b;
	public static final int abs__search_close_btn = 0x7f060040;
	public static final int abs__search_edit_frame = 0x7f06003c;
	public static final int abs__search_go_btn = 0x7f060042;
	public static final int abs__search_mag_icon = 0x7f06003d;
	public static final int abs__search_plate = 0x7f06003e;
	public static final int abs__search_src_text = 0x7f06003f;
	public static final int abs__search_voice_btn = 0x7f060043;
	public static final int abs__shortcut = 0x7f060030;
	public static final int abs__split_action_bar = 0x7f060035;
	public static final int abs__submit_area = 0x7f060041;
	public static final int abs__textButton = 0x7f060025;
	public static final int abs__title = 0x7f06002d;
	public static final int abs__up = 0x7f060017;
	public static final int disableHome = 0x7f060015;
	public static final int edit_query = 0x7f060038;
	public static final int fullscreen = 0x7f06001f;
	public static final int homeAsUp = 0x7f060012;
	public static final int left = 0x7f06001c;
	public static final int listMode = 0x7f06000e;
	public static final int margin = 0x7f06001e;
	public static final int normal = 0x7f06000d;
	public static final int right = 0x7f06001d;
	/**
	 * This field has no initializer, so unlike its neighbours it is not a compile-time constant.
	 * Java copies the other fields' values into the code that uses them, while reads of this one
	 * go to the field at run time, after class initialization.
	 */
	public static final int selected_view;
	public static final int showCustom = 0x7f060014;
	public static final int showHome = 0x7f060011;
	public static final int showTitle = 0x7f060013;
	/**
	 * This value sits well above the others, which otherwise form a consecutive run with only
	 * 0x7f060021 absent.
	 */
	public static final int slidingmenumain = 0x7f060145;
	public static final int tabMode = 0x7f06000f;
	public static final int useLogo = 0x7f060010;
	public static final int wrap_content = 0x7f06000c;

	static {
		// This is the only assignment of the blank final; the compiler rejects the class if it is
		// removed or repeated.
		selected_view = 0x7f060020;
	}
}

/*
 * Declares an empty marker interface with no methods.
 */
package cn.m15.app.android.tshenbianlife.ui.widget;

public interface ViewMarker {}

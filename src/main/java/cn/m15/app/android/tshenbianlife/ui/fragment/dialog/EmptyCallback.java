/*
 * Marker interface with no methods, so implementers take on no callbacks.
 */
package cn.m15.app.android.tshenbianlife.ui.fragment.dialog;

public interface EmptyCallback
{
}

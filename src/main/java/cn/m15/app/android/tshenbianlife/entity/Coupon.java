/*
 * Plain coupon data; goods starts as an empty list rather than null.
 */
package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

public final class Coupon {
	public int code;
	public String name;
	public int type;
	public double amount;
	public ArrayList<Object> goods = new ArrayList<Object>();
}

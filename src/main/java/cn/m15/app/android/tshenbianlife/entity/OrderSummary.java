package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

public final class OrderSummary {
	public int code;
	public String name;
	public int count;
	public double amount;
	/**
	 * Starts empty rather than null, so callers can add items directly.
	 */
	public ArrayList<Object> goods = new ArrayList<Object>();
}

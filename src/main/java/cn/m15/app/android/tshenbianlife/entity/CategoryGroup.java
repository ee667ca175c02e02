package cn.m15.app.android.tshenbianlife.entity;

import java.util.ArrayList;

/**
 * 分类信息
 */
public final class CategoryGroup {
	public String name;
	/**
	 * The gifts of this group; may be null when not set.
	 */
	public ArrayList<GiftGoods> children;
}

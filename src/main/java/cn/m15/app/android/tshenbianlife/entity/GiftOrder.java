/*
 * Plain field holder for one gift exchange record, with no behavior of its own.
 */
package cn.m15.app.android.tshenbianlife.entity;

/**
 * 礼品兑换记录
 */
public final class GiftOrder {
	public String address;
	public int createTime;
	public int giftId;
	public String giftTitle;
	public String nick;
	public String phone;
	public int score;
	public int status;
	public String mark;
}

package cn.m15.app.android.tshenbianlife.entity;

/**
 * One row of a history list: title, count, detail and remark, with its time.
 */
public final class OrderItem {
	public String title;
	public int count;
	/**
	 * For gift exchanges, prefix holds the nick, detail the phone and name the address.
	 */
	public String prefix;
	public String detail;
	public String name;
	public String remark;
	public long createTime;
}

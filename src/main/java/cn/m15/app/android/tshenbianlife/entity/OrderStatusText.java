/*
 * Maps an order status code to its Chinese display text. Codes 0 to 5 follow the order's progress,
 * 98 and 99 share one text, 100 means cancelled, and any other code gives an empty string.
 */
package cn.m15.app.android.tshenbianlife.entity;

/**
 * 订单状态描述
 */
public final class OrderStatusText {

	public static String getStatusText(final int orderStatus) {
		String orderStatusText;

		switch (orderStatus) {
		case 0:
			orderStatusText = "等待确认订单";
			break;
		case 98:
			orderStatusText = "店铺未接单";
			break;
		case 99:
			orderStatusText = "店铺未接单";
			break;
		case 1:
			orderStatusText = "等待配送";
			break;
		case 2:
			orderStatusText = "配送中";
			break;
		case 3:
			orderStatusText = "配送完成";
			break;
		case 4:
			orderStatusText = "待评价";
			break;
		case 5:
			orderStatusText = "订单完成";
			break;
		case 100:
			orderStatusText = "订单取消";
			break;
		default:
			orderStatusText = "";
			break;
		}

		return orderStatusText;
	}
}

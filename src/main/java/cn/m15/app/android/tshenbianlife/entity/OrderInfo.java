/*
 * Holds one order as public fields, most strings starting empty, with the goods kept as raw JSON
 * text. parseGoods builds Goods objects from that text on each call, and copy and clone give a
 * field-by-field copy.
 */
package cn.m15.app.android.tshenbianlife.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public final class OrderInfo implements Serializable, Cloneable {
	public int orderId;
	
	public String orderNo = "";
	
	public int shopId;
	
	public String shopName = "";
	
	public String shopPhone = "";
	
	public String remark = "";
	
	public int seller;
	
	public String receiverName = "";
	
	public String receiverAddress = "";
	
	public double shopLat;
	
	public double shopLng;

	public int areaId;
	
	public int created;
	
	public double totalPrice;
	
	public double payAmount;
	
	public double shippingFee;
	
	public int confirmEndTime;
	
	/**
	 * JSON array text that parseGoods reads on each call; parsing never changes it.
	 */
	public String goodsJson;
	
	public int totalCount;
	
	public int status;
	
	public String comment;
	
	public int deliverTime;
	
	public int shipScore;
	
	public int serviceScore;
	
	public int invoiceType;
	
	public String reportReason = "";
	
	public String reportDetailReason = "";
	
	public double couponPrice;
	
	public int cancelTime;
	
	public int confirmTime;
	
	public int faithScore;

	/** 取消类型：0 正常取消，1 超时取消，其他见 cancelReason */
	public int cancelType;

	public String cancelReason = "";

	public String cancelDetail = "";
	
	public int deliverEndTime;
	
	public int finishTime;
	
	public int score;
	
	public String buyerPhone = "";
	
	public String buyerName = "";
	
	public String tradeNo = "";
	
	public String soundUrl = "";

	public final List<Goods> parseGoods() {
		final List<Goods> goodsResults = new ArrayList<Goods>();
		try {
			// A null goodsJson parses as an empty array. Text that is not a JSON array throws
			// here, before any item is built, so the method returns an empty list.
			final JSONArray jsonGoods = new JSONArray(goodsJson == null ? "[]" : goodsJson);
			final int jsonGoodsCount = jsonGoods.length();
			if (jsonGoodsCount > 0) {
				JSONObject jsonObj;
				Goods goodsResultItem;
				for (int j = 0; j < jsonGoodsCount; j++) {
					jsonObj = jsonGoods.optJSONObject(j);
					
					
					goodsResultItem = new Goods();
					// Missing keys fall back to the opt defaults: 0 for ints, an empty string for
					// strings and NaN for price.
					goodsResultItem.itemId = jsonObj.optInt("item_id");
					goodsResultItem.title = jsonObj.optString("title");
					goodsResultItem.price = jsonObj.optDouble("price");
					goodsResultItem.buyCount = jsonObj.optInt("buy_count");
					goodsResultItem.picUrl = jsonObj.optString("pic_url");
					
					goodsResults.add(goodsResultItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodsResults;
	}
	
	public final OrderInfo copy() {
		OrderInfo target = null;
		try {
			// Calls super.clone, not clone, because clone delegates back here and would recurse.
			// Object.clone copies every field, and all fields are primitives or Strings, so the
			// copy shares nothing mutable. OrderInfo implements Cloneable, so the catch branch is
			// not reached.
			target = (OrderInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			target = null;
		}
		
		return target;
	}
	
	@Override
	public final Object clone() {
		return copy();
	}
}

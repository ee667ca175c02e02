/*
 * Holds the single shopping cart: a SparseArray of Goods keyed by item id, an optional bonus item,
 * coupon and delivery settings, and totals. The cart loads itself from ShopCart.bin when first
 * created, but nothing is written back until save is called; clear wipes both memory and the file.
 * Add, remove and decrease calls change buy counts only, so totalPrice, totalCount and
 * couponItemCount stay stale until recalculateTotals runs. The bonus item is kept apart from the
 * map, tagged with item_coupon_type 1 when saved, and left out of the totals.
 */
package cn.m15.app.android.tshenbianlife.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.m15.app.android.tshenbianlife.TshenbianLifeApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtil;
import unnamed.Logger;

public final class ShoppingCart {
    private static ShoppingCart instance = null;
    public int shopId;
    public float totalPrice;
    public int totalCount;
    public int couponItemCount;
    /**
     * Set by callers and saved with the cart; nothing in this class compares them with totalPrice.
     */
    public float deliveryMinAmount;
    public float shippingFee;
    public Goods bonusGoods;
    public int couponsId;
    public double couponsPrice;
    /**
     * Keyed by Goods.itemId. New items are stored as the caller's own Goods objects, so count
     * changes are seen by anyone else holding them.
     */
    public SparseArray goods = new SparseArray();

    private ShoppingCart() {
        load();
    }

    /**
     * Created lazily; because the constructor calls load, the first call reads ShopCart.bin.
     */
    public final static ShoppingCart getInstance() {
        if (instance == null) {
            instance = new ShoppingCart();
        }
        return instance;
    }

    /**
     * 设置商铺Id
     * 
     * @param shopId
     */
    public final void setShopId(final int shopId) {
        this.shopId = shopId;
    }

    /**
     * 增加一个产品
     * 
     * @param goods
     */
    public final int addGoods(final Goods goods) {
        // Lookup is by itemId, so a different Goods object with the same id counts as the same
        // line.
        Goods prevGoods = (Goods) this.goods.get(goods.itemId);
        if (prevGoods == null) {
            // A new item is stored as the given object after its count is bumped: if it already
            // carried buyCount 3, the stored count becomes 4. The 99 limit applies to later adds
            // of that item.
            prevGoods = goods;
            prevGoods.buyCount++;
            this.goods.append(prevGoods.itemId, prevGoods);
            return prevGoods.buyCount;
        } else {
            // Caps the count at 99; at 99 the call leaves it unchanged and returns 99.
            if (prevGoods.buyCount < 99) {
                prevGoods.buyCount++;
            }
            return prevGoods.buyCount;
        }
    }

    /**
     * 移除一个
     * 
     * @param goods
     * @return
     */
    public final int removeOneGoods(final Goods goods) {
        // Returns the count after the change. When it reaches 0 the entry is removed from the map
        // and 0 is returned; an unknown item also returns 0.
        Goods prevGoods = (Goods) this.goods.get(goods.itemId);
        if (prevGoods == null) {
            return 0;
        } else {
            if (prevGoods.buyCount > 0) {
                prevGoods.buyCount--;
            }
            if (prevGoods.buyCount == 0) {
                this.goods.remove(prevGoods.itemId);
            }
            return prevGoods.buyCount;
        }
    }

    /**
     * 移除一个
     * 
     * @param goods
     * @return
     */
    public final int decreaseGoods(final Goods goods) {
        // Unlike removeOneGoods, this never goes below 1 and never removes the entry: at count 1
        // it returns 1 unchanged.
        Goods prevGoods = (Goods) this.goods.get(goods.itemId);
        if (prevGoods == null) {
            return 0;
        } else {
            if (prevGoods.buyCount > 1) {
                prevGoods.buyCount--;
            }
            return prevGoods.buyCount;
        }
    }

    /**
     * 根据产品Id移除
     * 
     * @param goodsId
     */
    public final void removeGoodsById(final int goodsId) {
        // Removes the whole line whatever its count; totals need recalculateTotals afterwards.
        goods.remove(goodsId);
    }

    /**
     * 根据产品Id获取产品
     * 
     * @param goodsId
     */
    public final Goods getGoodsById(final int goodsId) {
        return (Goods) goods.get(goodsId);
    }

    public final int getShopId() {
        return shopId;
    }

    public final float getTotalPrice() {
        return totalPrice;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final int getCouponItemCount() {
        return couponItemCount;
    }

    public final float getShippingFee() {
        return shippingFee;
    }

    public final float getDeliveryMinAmount() {
        return deliveryMinAmount;
    }

    public final void setShippingFee(float shippingFee) {
        this.shippingFee = shippingFee;
    }

    public final void setDeliveryMinAmount(float deliveryMinAmount) {
        this.deliveryMinAmount = deliveryMinAmount;
    }

    /**
     * Skips entries whose buyCount is 0, so zero-count lines never reach the saved or submitted
     * JSON.
     */
    private ArrayList getPurchasedGoods() {
        ArrayList purchasedGoods = new ArrayList();
        int size = goods.size();
        for (int i = 0; i < size; i++) {
            if (((Goods) goods.valueAt(i)).buyCount > 0) {
                purchasedGoods.add(goods.valueAt(i));
            }
        }
        return purchasedGoods;
    }

    /**
     * Returns the live map, not a copy, so changes through it affect the cart directly.
     */
    public final SparseArray getGoodsMap() {
        return goods;
    }

    /**
     * Purchased items in map order, with the bonus item appended last when present.
     */
    public final ArrayList getAllGoods() {
        ArrayList allGoods = getPurchasedGoods();
        if (bonusGoods != null) {
            allGoods.add(bonusGoods);
        }
        return allGoods;
    }

    /**
     * Serialization used by save. The bonus item is written with only id, title and count and is
     * tagged item_coupon_type 1, which load uses to route it back into bonusGoods.
     */
    private JSONArray goodsToJson() {
        JSONArray jArray = new JSONArray();
        try {
            ArrayList goods = getPurchasedGoods();
            for (int i = 0, len = goods.size(); i < len; i++) {
                Goods goodsObj = (Goods) goods.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", goodsObj.itemId);
                jsonObject.put("title", goodsObj.title);
                jsonObject.put("pic_url", goodsObj.picUrl);
                jsonObject.put("price", goodsObj.price);
                jsonObject.put("buy_count", goodsObj.buyCount);
                jsonObject.put("item_coupon_type", goodsObj.couponType);
                jsonObject.put("coupon_price", goodsObj.couponPrice);
                jsonObject.put("count_limit", goodsObj.countLimit);
                jArray.put(jsonObject);
            }
            if (bonusGoods != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", bonusGoods.itemId);
                jsonObject.put("title", bonusGoods.title);
                jsonObject.put("buy_count", bonusGoods.buyCount);
                jsonObject.put("item_coupon_type", 1);
                jArray.put(jsonObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return jArray;

    }

    /**
     * Collects lines with a positive count whose couponType is -1, the value load uses when
     * item_coupon_type is absent.
     */
    public final SparseArray getNoCouponGoods() {
        SparseArray goodsMap = new SparseArray();
        int size = goods.size();
        for (int i = 0; i < size; i++) {
            Goods tempGoods = (Goods) goods.valueAt(i);
            if (tempGoods.couponType == -1 && tempGoods.buyCount > 0) {
                goodsMap.put(tempGoods.itemId, tempGoods);
            }
        }
        return goodsMap;
    }

    /**
     * Collects lines with couponType 3 and a positive count, the same type that recalculateTotals
     * prices at couponPrice.
     */
    public final SparseArray getCouponItems() {
        SparseArray goodsMap = new SparseArray();
        int size = goods.size();
        for (int i = 0; i < size; i++) {
            Goods tempGoods = (Goods) goods.valueAt(i);
            if (tempGoods.couponType == 3 && tempGoods.buyCount > 0) {
                goodsMap.put(tempGoods.itemId, tempGoods);
            }
        }
        return goodsMap;
    }

    /**
     * Looks only at the goods map, so a cart holding just a bonus item counts as empty.
     */
    public final boolean isEmpty() {
        if (goods == null || goods.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets and recomputes the three totals from the goods map, without the bonus item. Example:
     * item A (price 5, count 2, couponType -1) adds 10, and item B (couponType 3, couponPrice 3,
     * price 4, count 1) adds 3. The totals become price 13, count 3 and couponItemCount 1.
     */
    public final void recalculateTotals() {
        totalPrice = 0;
        totalCount = 0;
        couponItemCount = 0;
        int size = goods.size();
        for (int i = 0; i < size; i++) {
            Goods tempGoods = (Goods) goods.valueAt(i);
            totalCount += tempGoods.buyCount;
            if (tempGoods.couponType == 3) {
                // Counts coupon lines, not units: one type-3 line with count 4 adds 1 here but 4
                // to totalCount.
                couponItemCount++;
                // 有优惠价时按优惠价计算
                if (tempGoods.couponPrice > 0) {
                    totalPrice += tempGoods.couponPrice * tempGoods.buyCount;
                    // Skips the regular-price line below so the item is not charged twice; a
                    // couponPrice of 0 or less falls through to the regular price.
                    continue;
                }
            }
            totalPrice += tempGoods.price * tempGoods.buyCount;
        }
    }

    /**
     * Resets every field and deletes ShopCart.bin, so a later load finds nothing to restore.
     */
    public final void clear() {
        shopId = 0;
        totalPrice = 0;
        totalCount = 0;
        couponItemCount = 0;
        deliveryMinAmount = 0;
        shippingFee = 0;
        bonusGoods = null;
        couponsId = 0;
        couponsPrice = 0;
        goods.clear();
        FileUtil.deleteFile(TshenbianLifeApp.getAppContext(), "ShopCart.bin");
    }

    /**
     * 提交数据 - Json格式
     * 
     * @return
     */
    public final JSONArray toSubmitJson() {
        // Request payload with only item_id and buy_count for each purchased line, with the bonus
        // item appended last when present.
        JSONArray jArray = new JSONArray();
        try {
            ArrayList goods = getPurchasedGoods();
            for (int i = 0, len = goods.size(); i < len; i++) {
                Goods goodsObj = (Goods) goods.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", goodsObj.itemId);
                jsonObject.put("buy_count", goodsObj.buyCount);
                jArray.put(jsonObject);
            }
            if (bonusGoods != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("item_id", bonusGoods.itemId);
                jsonObject.put("buy_count", bonusGoods.buyCount);
                jArray.put(jsonObject);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return jArray;
    }

    /**
     * 将购物车数据转成Json
     * 
     * @return
     */
    private String toJson() {
        // Stores goods plus coupon, shop and delivery settings; totals are not stored because load
        // recomputes them.
        JSONObject object = new JSONObject();
        try {
            object.put("goods", goodsToJson());
            object.put("coupons_price", couponsPrice);
            object.put("coupons_id", couponsId);
            object.put("shop_id", shopId);
            object.put("shipping_fee", shippingFee);
            object.put("delivery_min_amount", deliveryMinAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 保存购物车到文件
     */
    public final void save() {
        // Overwrites the file with the current state; only changes followed by this call survive a
        // restart.
        FileUtil.writeFile(TshenbianLifeApp.getAppContext(), "ShopCart.bin", toJson());
    }

    /**
     * 从文件中加载购物车
     */
    public final void load() {
        // A non-empty map means state is already in memory, so load does nothing. When called from
        // the constructor, the field initializer has just made an empty map, so the file is read.
        if (goods != null && goods.size() > 0) {
            return;
        }
        // Replaces a null or empty map before filling it from the file.
        goods = new SparseArray();
        String cacheData = FileUtil.readFile(TshenbianLifeApp.getAppContext(), "ShopCart.bin");
        Logger.log("shopCart", "read data >>> " + cacheData);
        if (TextUtils.isEmpty(cacheData)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(cacheData);
            // Missing keys give 0 for optInt, but NaN for optDouble without a default; the float
            // casts carry that NaN into deliveryMinAmount and shippingFee.
            couponsId = jsonObj.optInt("coupons_id");
            couponsPrice = jsonObj.optDouble("coupons_price");
            shopId = jsonObj.optInt("shop_id");
            deliveryMinAmount = (float) jsonObj.optDouble("delivery_min_amount");
            shippingFee = (float) jsonObj.optDouble("shipping_fee");
            JSONArray goodsArray = jsonObj.optJSONArray("goods");
            int len = goodsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = goodsArray.optJSONObject(i);
                Goods goods = new Goods();
                // item_coupon_type 1 marks the bonus item written by goodsToJson. Every other
                // entry goes into the map, with a missing type defaulting to -1.
                if (object.optInt("item_coupon_type") != 1) {
                    goods.itemId = object.optInt("item_id");
                    goods.title = object.optString("title");
                    goods.picUrl = object.optString("pic_url");
                    goods.price = object.optDouble("price");
                    goods.buyCount = object.optInt("buy_count");
                    goods.couponPrice = object.optDouble("coupon_price", 0);
                    goods.couponType = object.optInt("item_coupon_type", -1);
                    goods.countLimit = object.optInt("count_limit");
                    this.goods.append(goods.itemId, goods);
                } else {
                    goods.itemId = object.optInt("item_id");
                    goods.title = object.optString("title");
                    goods.buyCount = object.optInt("buy_count");
                    // If several entries carry type 1, the last one becomes the bonus item.
                    bonusGoods = goods;
                }
            }
            // Totals are not saved, so they are rebuilt here from the restored lines.
            recalculateTotals();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

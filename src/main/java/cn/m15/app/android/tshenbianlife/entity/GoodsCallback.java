/*
 * Callback through which a listener is handed a Goods object that has changed.
 */
package cn.m15.app.android.tshenbianlife.entity;

public interface GoodsCallback {
    public void onGoodsUpdate(Goods goods);
}

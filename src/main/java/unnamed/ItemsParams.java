/*
 * Input for GetItems: the page, an item type that selects the endpoint, and the shop id.
 */
package unnamed;

public final class ItemsParams {

    /**
     * 当前页数
     */
    public int current;

    /**
     * 商品类型
     */
    public int type;

    /**
     * 商户Id
     */
    public int shopId;

}

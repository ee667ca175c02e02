/*
 * Search input for SearchItemsRequest: shop id, keywords and the current value, sent with a fixed
 * size of 20.
 */
package unnamed;

public final class SearchParams {
    public int shopId;
    public String keywords;
    public int current;
}

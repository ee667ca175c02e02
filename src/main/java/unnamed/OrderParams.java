/*
 * Holds the input for OrderRequest; its addParams fills items with the cart JSON so that
 * parseResponse can store it.
 */
package unnamed;

public final class OrderParams {
    public String mark;
    public String soundUrl;
    public String items;
    public int shopId;
    public int couponId;
    public int addressId;

    public OrderParams() {
        shopId = 0;
        couponId = 0;
        // Zero ids mean unset, and an addressId of 0 is left out of the request.
        addressId = 0;
    }
}

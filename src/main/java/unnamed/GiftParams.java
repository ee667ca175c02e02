/*
 * Holds the address, gift and note that OrderGiftRequest copies into its request body.
 */
package unnamed;

public final class GiftParams {
    public int addressId;
    public int giftId;
    public String mark;
}

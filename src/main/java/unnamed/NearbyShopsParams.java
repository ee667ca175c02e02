/*
 * Input for GetNearbyShops: the page number and the position to search near.
 */
package unnamed;

public final class NearbyShopsParams {

    /**
     * 当前页数
     */
    public int current;

    /**
     * 经度
     */
    public float longitude;

    /**
     * 纬度
     */
    public float latitude;

}

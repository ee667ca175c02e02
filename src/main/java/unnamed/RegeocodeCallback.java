/*
 * Receives LocationHelper's reverse-geocode outcome: the raw AMap result or a failure signal.
 */
package unnamed;

import com.amap.api.services.geocoder.RegeocodeResult;

public interface RegeocodeCallback {
    
    public void onRegeocodeResult(RegeocodeResult result);

    public void onRegeocodeFailed();

}

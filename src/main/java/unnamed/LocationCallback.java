/*
 * Receives the result of a LocationHelper request: a filled LocationInfo or a failure signal.
 */
package unnamed;

import cn.m15.app.android.tshenbianlife.entity.LocationInfo;

public interface LocationCallback {
    
    public void onLocation(LocationInfo locInfo);

    public void onLocationFailed();

}

/*
 * Runs one AMap location request and can turn the fix into an address. startLocate registers for
 * "lbs" updates and posts this object as a 12 s timeout. onLocationChanged handles only the first
 * fix: it either hands the coordinates to the LocationCallback or starts an asynchronous reverse
 * geocode, whose answer arrives in onRegeocodeSearched with the address attached. If no fix has
 * arrived when run fires, updates are stopped and failure is reported. The located and
 * lastLocation fields tie these callbacks together.
 */
package unnamed;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import cn.m15.app.android.tshenbianlife.entity.LocationInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public final class LocationHelper implements AMapLocationListener,
        OnGeocodeSearchListener, Runnable {

    private GeocodeSearch geocodeSearch;

    private OnLocationChangedListener locationChangedListener;

    private LocationManagerProxy locationManager;

    /**
     * Fix that answered the current request; run treats null here as a timeout.
     */
    private AMapLocation lastLocation;
    private boolean located = false;
    /**
     * Created on the thread that builds the helper, whose Looper runs the timeout.
     */
    private Handler handler = new Handler();
    private Activity activity;
    private LocationCallback locationCallback;
    private RegeocodeCallback regeocodeCallback;
    private long timeoutMillis = 12000; // 12s

    /**
     * When true, success is reported only after reverse geocoding, and a geocoding failure counts
     * as a location failure.
     */
    private boolean reverseGeocodeEnabled = false;

    public LocationHelper(LocationCallback locationCallback,
            Activity activity,boolean reverseGeocodeEnabled) {
        // A null callback is rejected because onLocationChanged and onRegeocodeSearched call it
        // without a null check.
        if (locationCallback != null) {
            this.activity = activity;
            this.reverseGeocodeEnabled = reverseGeocodeEnabled;
            this.locationCallback = locationCallback;
            geocodeSearch = new GeocodeSearch(activity);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } else {
            throw new IllegalArgumentException("LocationListener is NULL!!!");
        }
    }

    /**
     * 开始定位
     */
    public final void startLocate() {
        if (activity != null) {
            Logger.d("LocationHelper", "request location");
            // Resetting located and lastLocation lets a repeated call accept a new first fix and
            // lets run judge this request afresh.
            located = false;
            if (lastLocation != null) {
                lastLocation = null;
            }
            // 启用超时时间
            handler.removeCallbacks(this);
            locationManager = LocationManagerProxy.getInstance(activity);
            // Asks for updates at most every 2000 ms or every 10 m of movement; only the first one
            // is used.
            locationManager.requestLocationUpdates(
                    "lbs", 2000, 10, this);
            // The earlier removeCallbacks leaves only this one pending timeout across repeated
            // calls. The timeout is not cancelled on success, but run then finds lastLocation set
            // and does nothing.
            handler.postDelayed(this, timeoutMillis);
        }
    }

    public final void reverseGeocode(LatLonPoint point) {
        // 200 is the search radius in metres around the point, in AMap coordinates; the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    public final void setRegeocodeCallback(RegeocodeCallback callback) {
        this.regeocodeCallback = callback;
    }

    /**
     * 停止定位
     */
    public final void stopLocate() {
        // Repeated calls only cancel the timeout again, because the manager is nulled after its
        // first teardown.
        locationChangedListener = null;
        handler.removeCallbacks(this);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public final void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public final void onLocationChanged(Location location) {
    }

    @Override
    public final void onLocationChanged(AMapLocation aLocation) {
        // The located flag drops every fix after the first until startLocate resets it.
        if (aLocation != null && !located) {
            if (locationChangedListener != null) {
                locationChangedListener.onLocationChanged(aLocation);
            }
            located = true;
            lastLocation = aLocation;

            Double geoLat = aLocation.getLatitude();
            Double geoLng = aLocation.getLongitude();
            String cityCode = "";
            String desc = "";
            // citycode and desc come from the fix's extras and are only logged; they stay empty
            // when the fix has no extras.
            Bundle locBundle = aLocation.getExtras();
            if (locBundle != null) {
                cityCode = locBundle.getString("citycode");
                desc = locBundle.getString("desc");
            }
            StringBuilder str = new StringBuilder();
            str.append("定位成功:(")
                    .append(geoLng)
                    .append(",")
                    .append(geoLat)
                    .append(")")
                    .append("\n精    度    :")
                    .append(aLocation.getAccuracy())
                    .append("米")
                    .append("\n定位方式:")
                    .append(aLocation.getProvider())
                    .append("\n定位时间:")
                    .append(DateUtil.formatFullTime(aLocation.getTime()))
                    .append("\n城市编码:")
                    .append(cityCode)
                    .append("\n位置描述:")
                    .append(desc)
                    .append("\n省:")
                    .append(aLocation.getProvince())
                    .append("\n市:")
                    .append(aLocation.getCity())
                    .append("\n区(县):")
                    .append(aLocation.getDistrict())
                    .append("\n区域编码:")
                    .append(aLocation.getAdCode());
            Logger.d("LocationHelper", str.toString());

            // Only latitude and longitude are filled here; the address is added only on the
            // reverse geocode path.
            LocationInfo locInfo = new LocationInfo();
            double lat = aLocation.getLatitude();
            double lng = aLocation.getLongitude();
            locInfo.lat = lat;
            locInfo.lng = lng;
            if (reverseGeocodeEnabled) {
                LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                latLonPoint.setLatitude(lat);
                latLonPoint.setLongitude(lng);
                reverseGeocode(latLonPoint);
            } else {
                locationCallback.onLocation(locInfo);
            }
        }
    }

    @Override
    public final void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // rCode 0 together with a formatted address is success; anything else falls through to the
        // failure branch below.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeQuery() != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // 获取位置描述
                LatLonPoint point = result.getRegeocodeQuery().getPoint();
                // The coordinates come from the query point, that is, the fix passed to
                // reverseGeocode, not from the geocoded address.
                if (reverseGeocodeEnabled && point != null) {
                    String locDesc = result.getRegeocodeAddress()
                            .getFormatAddress();
                    LocationInfo locInfo = new LocationInfo();
                    locInfo.lat = point.getLatitude();
                    locInfo.lng = point.getLongitude();
                    locInfo.address = locDesc;
                    locationCallback.onLocation(locInfo);
                }
                // regeocodeCallback receives the raw result on success whether or not
                // reverseGeocodeEnabled is set.
                if (regeocodeCallback != null) {
                    regeocodeCallback.onRegeocodeResult(result);
                }
                return;
            }
        }
        // On failure only one party is told: the location callback when reverse geocoding is part
        // of locating, otherwise the regeocode callback.
        if (reverseGeocodeEnabled) {
            locationCallback.onLocationFailed();
        } else if (regeocodeCallback != null) {
            regeocodeCallback.onRegeocodeFailed();
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void run() {
        Logger.d("LocationHelper", "location failed ?");
        // A set lastLocation means a fix arrived before the timeout, so nothing is reported.
        if (lastLocation == null) {
            Logger.d("LocationHelper", "yes, the location is failed !");
            stopLocate();
            if (locationCallback != null) {
                locationCallback.onLocationFailed();
            }
        }
    }
}

// Stand-in for AMap search SDK's GeocodeResult, which is not served here (see stubs/).
package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's forward geocoding result. Its callers only receive it and nothing searches
 * forward, so it is empty.
 */
public class GeocodeResult {
}

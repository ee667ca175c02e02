// Stand-in for AMap search SDK's RegeocodeAddress, which is not served here (see stubs/).
package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's reverse geocoded address: its formatted text, e.g. "北京市东城区王府井大街",
 * or null when no named place is near.
 */
public class RegeocodeAddress {

	/**
	 * Only the formatted text is kept; AMap's RegeocodeAddress also gives the province, city,
	 * district, roads and nearby places.
	 */
	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}

// Stand-in for the ad service's request: it carries nothing, as no screen sets anything on it.
package com.google.ads;

public class AdRequest {
	/**
	 * No constants here, unlike the SDK's error code enum.
	 */
	public enum ErrorCode {
	}
}

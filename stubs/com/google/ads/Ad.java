// Stand-in for the ad service's Ad type: the real ad SDK is not rebuilt here.
package com.google.ads;

public interface Ad {
}

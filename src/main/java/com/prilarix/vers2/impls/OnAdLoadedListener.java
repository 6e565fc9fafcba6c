/*
 * Callback through which an ad supplier hands each loaded ad holder onward.
 */
package com.prilarix.vers2.impls;

import com.prilarix.vers2.ads.AdHolder;

interface OnAdLoadedListener {

    void addAd(AdHolder nativeAd);

}

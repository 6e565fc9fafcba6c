// Ad service stand-in, loads no ads: play-services-ads is not served here, so this keeps the calls the app makes working.
package com.google.ads.mediation.admob;

/**
 * Names the network that a request's extras bundle is meant for.
 */
public class AdMobAdapter {
}

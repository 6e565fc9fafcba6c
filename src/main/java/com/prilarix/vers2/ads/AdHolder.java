/*
 * Generic base that pairs a native ad of type T with a media flag; subclasses fill a view of type
 * V from that ad in populate.
 */
package com.prilarix.vers2.ads;

public abstract class AdHolder<V, T> {

    protected T ad;
    protected boolean withMedia;

    protected AdHolder(T ad, boolean withMedia) {
        this.ad = ad;
        this.withMedia = withMedia;
    }

    protected T nativeAd() {
        return ad;
    }

    public boolean isWithMedia() {
        return withMedia;
    }

    public abstract void populate(V view, boolean animate);

}

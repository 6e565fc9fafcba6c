/*
 * Fills a Google Mobile Ads NativeAdView from the held NativeAd. Asset views are looked up by id
 * and registered, each optional asset is shown or hidden depending on whether the ad supplies it,
 * and setNativeAd is called once the views are filled. The layout must contain every looked-up id;
 * media_lt may be absent only when withMedia is false.
 */
package com.prilarix.vers2.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prilarix.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobAdHolder extends AdHolder<NativeAdView, NativeAd> {

    public AdmobAdHolder(NativeAd ad, boolean withMedia) {
        super(ad, withMedia);
    }

    @Override
    public void populate(NativeAdView nativeAdView, boolean animate) {
        // Register the asset views.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));

        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd().getHeadline());
        // With media, the container is shown and the ad's media content is drawn center-cropped.
        // Without media, the container, when present, is removed from layout.
        if (withMedia) {
            nativeAdView.findViewById(R.id.media_lt).setVisibility(View.VISIBLE);
            nativeAdView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            nativeAdView.getMediaView().setMediaContent(nativeAd().getMediaContent());
        } else {
            View mediaView = nativeAdView.findViewById(R.id.media_lt);
            if (mediaView != null) {
                mediaView.setVisibility(View.GONE);
            }
        }



        // animate also controls the body text: false hides the body even when the ad has one.
        if (nativeAd().getBody() == null || !animate) {
            nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd().getBody());
        }

        // A missing call-to-action or star rating is made INVISIBLE so it keeps its space, while a
        // missing body or icon is GONE and collapses.
        if (nativeAd().getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd().getCallToAction());
        }

        if (nativeAd().getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd().getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd().getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(
                    nativeAd().getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        nativeAdView.setNativeAd(nativeAd());

        // These run after setNativeAd, so whatever registration sets on the body view, it ends up
        // neither clickable nor focusable.
        nativeAdView.getBodyView().setClickable(false);
        nativeAdView.getBodyView().setFocusable(false);
    }

}

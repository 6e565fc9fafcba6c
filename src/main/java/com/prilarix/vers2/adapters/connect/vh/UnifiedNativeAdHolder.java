/*
 * Fills a RecyclerView row with a Google Mobile Ads unified native ad. The constructor registers
 * the layout's child views with the ad view as its asset views, and registers the media view only
 * when isInstall is true. populateView later reads those views back through the ad view's getters,
 * so the constructor must run first. populateView fills the views from one ad and then binds that
 * ad to the view.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilarix.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Этот класс содержит слои пользовательского интерфейса для родной рекламы в
 * список.
 */
public class UnifiedNativeAdHolder extends RecyclerView.ViewHolder {
    /**
     * Root of the row, cast from the holder's view, so the row layout's root must be a
     * UnifiedNativeAdView or the constructor throws ClassCastException.
     */
    UnifiedNativeAdView mAdView;

    public UnifiedNativeAdHolder(View view, boolean isInstall) {
        super(view);
        mAdView = (UnifiedNativeAdView) view;

        // Register the individual views found in the layout with the native ad view.

        mAdView.setHeadlineView(mAdView.findViewById(R.id.ad_headline));
        mAdView.setCallToActionView(mAdView.findViewById(R.id.ad_call_to_action));
        mAdView.setIconView(mAdView.findViewById(R.id.ad_app_icon));
        mAdView.setStarRatingView(mAdView.findViewById(R.id.ad_stars));
        mAdView.setStoreView(mAdView.findViewById(R.id.ad_store));
        mAdView.setBodyView(mAdView.findViewById(R.id.ad_body));
        // When isInstall is true, the media view is made visible and registered; otherwise no
        // media view is registered here.
        if(isInstall) {
            MediaView iv=mAdView.findViewById(R.id.ad_media);
            iv.setVisibility(View.VISIBLE);
            mAdView.setMediaView(iv);
        }
    }

    /**
     * The casts assume these layout types: headline, store and body are TextViews, call-to-action
     * is a Button, icon is an ImageView and stars is a RatingBar.
     */
    public void populateView(UnifiedNativeAd unifiedNativeAd){
        ((TextView) mAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((Button) mAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        ImageView imageView = (ImageView)mAdView.getIconView();
        NativeAd.Image image = null;
        // The picture is chosen in order: the ad's icon, else the first entry of its images list,
        // else none. With no icon and two images, images.get(0) is loaded. In the last case the
        // pending Glide load is cleared and the drawable emptied, so a reused row drops the
        // previous ad's picture.
        if(unifiedNativeAd.getIcon() != null) {
            image = unifiedNativeAd.getIcon();
            if (image != null) {
                Glide.with(imageView).load(image.getUri()).into(imageView);
            }
        }else if (unifiedNativeAd.getImages() != null && unifiedNativeAd.getImages().size() > 0) {
            image = unifiedNativeAd.getImages().get(0);
            if (image != null) {
                Glide.with(imageView).load(image.getUri()).into(imageView);
            }
        } else {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
        }
        // A null rating hides the stars, and a present one sets them and shows them again, because
        // a reused holder may still have them hidden.
        Double starRating = unifiedNativeAd.getStarRating();
        if (starRating != null) {
            ((RatingBar) mAdView.getStarRatingView()).setRating(starRating.floatValue());
            mAdView.getStarRatingView().setVisibility(View.VISIBLE);
        } else {
            mAdView.getStarRatingView().setVisibility(View.GONE);
        }

        ((TextView) mAdView.getStoreView()).setText(unifiedNativeAd.getStore());
        ((TextView) mAdView.getBodyView()).setText(unifiedNativeAd.getBody());

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        mAdView.setNativeAd(unifiedNativeAd);
    }
}

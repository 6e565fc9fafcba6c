/*
 * Builds the About screen. It sets the title, turns the site and email texts into tappable links,
 * and sends taps on the price, Facebook and VK views to onClick. Each time the fragment is
 * resumed, the subscription expiry text is refreshed, so it stays current after a purchase made
 * elsewhere.
 */
package com.prilarix.vers2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.utils.BillingUtils;

public class AboutAppActivity extends MyFragment implements View.OnClickListener {

    /**
     * Kept as a field so that onResume, which runs after onCreateView, can update this view
     * without looking it up again.
     */
    private TextView subscribeTo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.about_app_layout, null);

        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.AboutApp));
        TextView tvLink = v.findViewById(R.id.link_site);
        // The mask is set before setText because Linkify scans text when it is set, and text set
        // earlier would stay plain.
        tvLink.setAutoLinkMask(Linkify.WEB_URLS);
        tvLink.setText(R.string.about_site);
        TextView tvLinkEmail = v.findViewById(R.id.link_email);
        tvLinkEmail.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        tvLinkEmail.setText(R.string.about_email);

        subscribeTo = v.findViewById(R.id.subscribe_to);
        v.findViewById(R.id.price).setOnClickListener(this);
        v.findViewById(R.id.link_facebook).setOnClickListener(this);
        v.findViewById(R.id.link_vk).setOnClickListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the helper returns null, the text from the layout is left in place rather than
        // cleared.
        String ret = SubscriptionStateHelper.INSTANCE.getProExpiredDateToDisplay(requireContext());
        if (ret != null) {
            subscribeTo.setText(ret);
        }
    }

    @Override
    public void onClick(View v) {
        // Views with other ids are ignored; the three branches match the three listeners
        // registered in onCreateView.
        if (R.id.price == v.getId()) {
            BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.AboutScreen);
        } else if (R.id.link_facebook == v.getId()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_facebook))));
        } else if (R.id.link_vk == v.getId()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_vk))));
        }
    }
}

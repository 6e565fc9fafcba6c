/*
 * Shows an about screen with site and email links, a subscription status line and three clickable
 * views. onCreateView inflates the layout and routes clicks on the price view and two link views
 * to this fragment's onClick. onViewCreated reports the screen to AnalyticsOld. onResume refreshes
 * the subscription text each time the screen returns to the foreground, not only when it is
 * created.
 */
package com.prilarix.vers2.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.billing.SubscriptionStateHelper;
import com.prilarix.vers2.utils.BillingUtils;

@Deprecated
public class AboutAppFragment extends MyFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and read in onResume, which runs only after the view exists.
     */
    private TextView subscriptionInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the root's XML layout params are not resolved against the
        // container.
        final View view = inflater.inflate(R.layout.about_app_layout, null);

        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(getResources().getString(R.string.AboutApp));

        TextView link = view.findViewById(R.id.link_site);
        // The auto-link mask must be set before setText, because the text is scanned for links
        // when it is set.
        link.setAutoLinkMask(Linkify.WEB_URLS);
        link.setText(R.string.about_site);

        link = view.findViewById(R.id.link_email);
        link.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
        link.setText(R.string.about_email);

        subscriptionInfo = view.findViewById(R.id.subscription_info);

        // This fragment handles all three clicks and tells them apart by view id in onClick.
        view.findViewById(R.id.price).setOnClickListener(this);
        view.findViewById(R.id.link_facebook).setOnClickListener(this);
        view.findViewById(R.id.link_vk).setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_About);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the expiry text stays current after a purchase made elsewhere.
        String proExpiredDateToDisplay = SubscriptionStateHelper.INSTANCE.getProExpiredDateToDisplay(requireContext());
        subscriptionInfo.setText(proExpiredDateToDisplay);
        Log.d("AboutAppFragment", "onResume, proExpiredDateToDisplay = " + proExpiredDateToDisplay);
    }

    @Override
    public void onClick(View v) {
        if (R.id.price == v.getId()) {
            AnalyticsOld.onSubsReqSource(AnalyticsOld.SubsReqSource.SubsReqSource_AboutScreen);
            // Both analytics calls name the about screen as the source before the pricing flow
            // opens.
            BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.AboutScreen);
        } else if (R.id.link_facebook == v.getId()) {
            // Each link opens a URL from string resources in whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_facebook))));
        } else if (R.id.link_vk == v.getId()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_vk))));
        }
    }
}

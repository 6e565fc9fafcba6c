/*
 * Pages through subscription products, one page per SkuDetails. Each page is inflated when the
 * pager asks for it and filled with the product title and one text line for each line of the
 * description. The inflated view itself is the page's key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.billingclient.api.SkuDetails;
import com.prilarix.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    private List<SkuDetails> items = new ArrayList<>();

    public SubscriptionPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_skudetails, container, false);
        fillView(itemView, position);
        container.addView(itemView);
        return itemView;
    }

    private void fillView(View view, int position) {
        LinearLayout linearLayout = view.findViewById(R.id.items_desc);
        TextView textTitle = view.findViewById(R.id.tv_title);
        SkuDetails skuDetails = items.get(position);
        String title = skuDetails.getTitle();
        // Drops everything from the first parenthesis onward, so a title such as "Gold (Extra)"
        // shows as "Gold".
        if (title.contains("("))
            title = title.substring(0, title.indexOf("(")).trim();
        textTitle.setText(title);
        // Each newline in the description starts its own line view, and an empty description still
        // gives one empty line.
        String[] strings = skuDetails.getDescription().split("\n");
        for (String string : strings) {
            TextView descLine = (TextView) mLayoutInflater.inflate(R.layout.subscribe_desc_line, null);
            descLine.setText(string);
            linearLayout.addView(descLine);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<SkuDetails> items) {
        // The list is kept by reference, not copied, and notifyDataSetChanged makes the pager read
        // the new count.
        this.items = items;
        notifyDataSetChanged();
    }

    public SkuDetails getItem(int position) {
        return items.get(position);
    }
}

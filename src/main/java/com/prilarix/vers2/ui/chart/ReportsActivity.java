/*
 * Shows a menu of report buttons and opens the matching chart screen when one is tapped.
 * onCreateView inflates the layout and registers this fragment as the one click listener for all
 * eleven buttons. onClick maps the tapped view's id to a new chart fragment plus an Intent of
 * extras and hands both to replaceFragment. onStop clears the stored last filter.
 */
package com.prilarix.vers2.ui.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.ui.MyFragment;

public class ReportsActivity extends MyFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reports_layout, null);

        // Every id registered here needs its own branch in onClick; a button registered without
        // one stays clickable but does nothing.
        v.findViewById(R.id.chart_universal).setOnClickListener(this);
        v.findViewById(R.id.chart_income).setOnClickListener(this);
        v.findViewById(R.id.chart_expense).setOnClickListener(this);
        v.findViewById(R.id.chart_monthly_income).setOnClickListener(this);
        v.findViewById(R.id.chart_monthly_expense).setOnClickListener(this);
        v.findViewById(R.id.pie_expense).setOnClickListener(this);
        v.findViewById(R.id.pie_income).setOnClickListener(this);
        v.findViewById(R.id.compare_expense).setOnClickListener(this);
        v.findViewById(R.id.compare_income).setOnClickListener(this);
        v.findViewById(R.id.compare_income_amd_expense).setOnClickListener(this);
        v.findViewById(R.id.compare_income_amd_expense_new).setOnClickListener(this);

        ((TextView)v.findViewById(R.id.title)).setText(getResources().getString(R.string.Reports));

        return v;
    }

    @Override
    public void onClick(View view)
    {
        // Branches compare the tapped id with each button id in turn, and an id that matches none
        // falls through, so nothing opens. Each branch builds a fresh Intent that serves only as a
        // holder for extras and pairs it with a new fragment instance, so nothing from an earlier
        // tap is reused.
        if (R.id.chart_universal == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("showInterstitial", true);
            replaceFragment(new CustomReportFragment(), intent);
        }
        else if (R.id.chart_income == view.getId())
        {
            // Every branch sets showInterstitial to true. Buttons whose ids name income pass
            // transactionType 1 and those naming expense pass 2. For example, pie_income and
            // pie_expense open the same PieChartFragment class and differ only in that number.
            Intent intent = new Intent();
            intent.putExtra("transactionType", 1);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new ChartByCategoryActivity(), intent);
        }
        else if (R.id.chart_expense == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 2);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new ChartByCategoryActivity(), intent);
        }
        else if (R.id.chart_monthly_income == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 1);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new MonthlyChartActivity(), intent);
        }
        else if (R.id.chart_monthly_expense == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 2);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new MonthlyChartActivity(), intent);
        }
        else if (R.id.pie_expense == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 2);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new PieChartFragment(), intent);
        }
        else if (R.id.pie_income == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 1);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new PieChartFragment(), intent);
        }
        else if (R.id.compare_expense == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 2);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new CompareChartFragment(), intent);
        }
        else if (R.id.compare_income == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("transactionType", 1);
            intent.putExtra("showInterstitial", true);
            replaceFragment(new CompareChartFragment(), intent);
        }
        else if (R.id.compare_income_amd_expense == view.getId())
        {
            // Like the universal chart, both income-and-expense comparisons send showInterstitial
            // but no transactionType. They open two different fragment classes, the Old one here
            // and the current one below.
            Intent intent = new Intent();
            intent.putExtra("showInterstitial", true);
            replaceFragment(new CompareIncExpChartFragmentOld(), intent);
        }
        else if (R.id.compare_income_amd_expense_new == view.getId())
        {
            Intent intent = new Intent();
            intent.putExtra("showInterstitial", true);
            replaceFragment(new CompareIncExpChartFragment(), intent);
        }
    }

    //сбросить фильтр при выходе
    @Override
    public void onStop() {
        // The Preferences singleton has both parts of its last filter reset to null before
        // super.onStop, and this happens each time this screen stops.
        Preferences.getInstance().setLastFilter(null, null);
        super.onStop();
    }
}

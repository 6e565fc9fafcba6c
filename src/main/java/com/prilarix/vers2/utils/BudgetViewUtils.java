/*
 * Fills a container with one budget chart for a limit. If the limit's id is in the daily-analysis
 * set from Prefs, it uses the line chart and shows the title/value and list subviews. Otherwise it
 * uses the ring chart and hides them.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.telronia.graphners.core.BudgetLineView;
import com.telronia.graphners.core.BudgetRingView;

public class BudgetViewUtils {
    /**
     * A new chart view is built on every call, and the parent is emptied before adding it, so the
     * container never holds more than one chart.
     */
    public static void refreshBudgetView(View subViewTitleAndValue, View subViewList, ViewGroup viewParent, Limit limit, Currency currency, Context context){
        if(!Prefs.getLimitsWithDailyAnalysis().contains(limit.getId())) {
            BudgetRingView budgetList = new BudgetRingView(context);
            budgetList.modifyView(limit, currency, context);
            subViewTitleAndValue.setVisibility(View.GONE);
            subViewList.setVisibility(View.GONE);
            viewParent.removeAllViews();
            viewParent.addView(budgetList);
        }else {
            BudgetLineView budgetLine= new BudgetLineView(context);
            budgetLine.modifyView(limit, currency, context);
            subViewTitleAndValue.setVisibility(View.VISIBLE);
            subViewList.setVisibility(View.VISIBLE);
            viewParent.removeAllViews();
            viewParent.addView(budgetLine);
        }
    }
}

/*
 * Binds one category row of a per-currency pie chart list. The row shows the category's total in
 * its currency, its share as a percent and its letter badge. For the first row of each currency
 * run in the helper's chartObjects list, it also shows the currency name and a newly built
 * PieChart of that currency's parts. Subclasses supply the PieChartHelper that holds the ordered
 * list and the parent category id. bind reads both on every call, so the list must already hold
 * the bound object in display order.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.PieChart;
import com.prilarix.vers2.ui.chart.ChartByCategoryObject;
import com.prilarix.vers2.ui.chart.PieChartHelper;
import com.prilarix.vers2.utils.Utils;

public abstract class PieByCategoryVH extends RecyclerView.ViewHolder implements IBind {


    TextView category;
    TextView summa;
    TextView percent;
    TextView currencyName;
    FrameLayout pieChartLt;
    TextView letter;
    View lastItemBottom;
    View moveTo;


    public PieByCategoryVH(View itemView) {
        super(itemView);
        lastItemBottom = itemView.findViewById(R.id.last_item_bottom);
        category = itemView.findViewById(R.id.category);
        summa = itemView.findViewById(R.id.summa);
        percent = itemView.findViewById(R.id.percent);
        currencyName = itemView.findViewById(R.id.currency_name);
        pieChartLt = itemView.findViewById(R.id.pie_chart_lt);
        letter = itemView.findViewById(R.id.letter);
        moveTo = itemView.findViewById(R.id.move_to);
    }

    @Override
    public void bind(Object object, int position) {

        // The adapter must pass a ChartByCategoryObject; any other type throws ClassCastException
        // at this cast.
        ChartByCategoryObject chartObject = (ChartByCategoryObject) object;

        summa.setText(Utils.getDecimalFormat3Char().format(chartObject.getTotalSum()) + " " + chartObject.getCurrency().getShortName());
        // getPercent() is a fraction that is scaled by 100 before formatting, so 0.25 becomes 25
        // ahead of the percent sign.
        percent.setText(Utils.getDecimalFormat3Char().format(chartObject.getPercent() * 100) + "%");

        // This is a width in proportion to the largest share in the group. With maxLineWidth 300,
        // percent 0.1 and a group maximum of 0.4, it is 300 * 0.25 = 75, then raised to
        // minLineWidth if smaller.
        int minWidth = (int) (getHelper().maxLineWidth * 1.0 * (chartObject.getPercent() / chartObject.getMaxPercentInGroup()));

        if (minWidth < getHelper().minLineWidth) {
            minWidth = getHelper().minLineWidth;
        }


        // the first item of each currency group shows the currency header and its pie chart
        boolean showCurrency = false;

        // The position comes from indexOf, an equals-based search of the helper's list, so the
        // bound object must be in that list. A row starts a new currency when its predecessor's
        // currency id differs, which relies on rows of one currency being contiguous.
        if (getHelper().chartObjects.indexOf(chartObject) == 0) {
            showCurrency = true;
        } else {

            int prev_currency_id = getHelper().chartObjects.get(getHelper().chartObjects.indexOf(chartObject) - 1).getCurrency().getId();
            if (prev_currency_id != chartObject.getCurrency().getId()) {
                showCurrency = true;
            }
        }


        currencyName.setVisibility(showCurrency ? View.VISIBLE : View.GONE);

        pieChartLt.setVisibility((showCurrency && getHelper().chartObjects.size() > 0) ? View.VISIBLE : View.GONE);
        if (showCurrency) {

            // A new chart is built on each bind and swapped into the container after
            // removeAllViews, so a recycled holder does not keep a previous group's chart. Its
            // parts come from the helper for this row's currency id.
            final PieChart pieChart = new PieChart(itemView.getContext());
            pieChart.setPieObjects(getHelper().getPieObjects(chartObject.getCurrency().getId()));
            pieChartLt.removeAllViews();
            pieChartLt.addView(pieChart);

            // The selection listener only logs the chosen part and returns false.
            pieChart.setOnPartSelectedListeber((object1) -> {
                Log.d("onPartSelected", object1 != null ? object1.toString() : "null");
                return false;
            });
        }

        category.setText(chartObject.getCategoryName());
        // A null display char becomes an empty string, so the badge shows no text instead of a
        // recycled row's letter.
        letter.setText(chartObject.getDisplayChar() != null ? chartObject.getDisplayChar() : "");
        letter.setBackgroundResource(chartObject.getLetterBgResId());

        currencyName.setText(chartObject.getCurrency().getName());

        // Only the last element of the helper's list shows the bottom spacer; every other row
        // hides it, which resets state left by recycling.
        if (getHelper().chartObjects.indexOf(chartObject) == getHelper().chartObjects.size() - 1) {
            lastItemBottom.setVisibility(View.VISIBLE);
        } else {
            lastItemBottom.setVisibility(View.GONE);
        }


        // The move-to control is hidden for the row whose category id equals the helper's
        // parentCategoryId. INVISIBLE rather than GONE keeps its space, so rows stay aligned.
        boolean show = !(getHelper().parentCategoryId == chartObject.getCategoryId());

        moveTo.setVisibility(show ? View.VISIBLE : View.INVISIBLE);


    }

    /**
     * Supplies the shared chart state and is called many times within each bind.
     */
    public abstract PieChartHelper getHelper();


}

/*
 * Draws one category line of the by-category chart: name, sum with currency, share as a
 * percentage, and a bar whose width is scaled against the largest share in its group. The currency
 * header, the move-to marker and the bottom spacer depend on where the object sits in the helper's
 * chartObjects list rather than on the adapter position, so that list must hold the same objects
 * in display order.
 */
package com.prilarix.vers2.adapters.connect.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.ui.chart.ChartByCategoryHelper;
import com.prilarix.vers2.ui.chart.ChartByCategoryObject;
import com.prilarix.vers2.utils.Utils;

public abstract class ChartByCategoryVH extends RecyclerView.ViewHolder implements IBind {

    private View lastItemBottom;
    private ImageView line;
    private TextView category;
    private TextView summa;
    private TextView percent;
    private TextView currencyName;
    private View moveTo;

    public ChartByCategoryVH(View v) {
        super(v);
        lastItemBottom = v.findViewById(R.id.last_item_bottom);
        line = v.findViewById(R.id.chart_line);
        // Bar color is fixed when the holder is created, red for transaction type 2 and green for
        // any other, and bind never recolors it, so the helper's type must not change while
        // holders exist.
        line.setBackgroundResource(2 == getHelper().transactionType ? R.drawable.chart_line_red : R.drawable.chart_line_green);
        category = v.findViewById(R.id.category);
        summa = v.findViewById(R.id.summa);
        percent = v.findViewById(R.id.percent);
        currencyName = v.findViewById(R.id.currency_name);
        moveTo = v.findViewById(R.id.move_to);
    }

    @Override
    public void bind(Object object, int position) {
        ChartByCategoryObject chartObject = (ChartByCategoryObject) object;
        category.setText(chartObject.getCategoryName());
        summa.setText(Utils.getDecimalFormat3Char().format(chartObject.getTotalSum()) + " " + chartObject.getCurrency().getShortName());
        // The share is stored as a fraction, so 0.2 prints as 20 before the percent sign.
        percent.setText(Utils.getDecimalFormat3Char().format(chartObject.getPercent() * 100f) + "%");
        int max = getHelper().maxLineWidth;
        // Example: max 300, percent 0.2 and group maximum 0.5 give 120; percent 0.001 gives 0.6,
        // which the cast makes 0 and the next line raises to minLineWidth.
        int d = (int) (1d * max * (chartObject.getPercent() / chartObject.getMaxPercentInGroup()));
        int width = d < getHelper().minLineWidth ? getHelper().minLineWidth : d;
        line.getLayoutParams().width = width;
        // show the currency header only on the first item of each currency group
        boolean isVisible = getHelper().chartObjects.indexOf(chartObject) == 0 || getHelper().chartObjects.get(getHelper().chartObjects.indexOf(chartObject) - 1).getCurrency().getId() != chartObject.getCurrency().getId();
        currencyName.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        currencyName.setText(chartObject.getCurrency().getName());
        // The marker is hidden only on the row of the helper's parent category itself.
        moveTo.setVisibility(getHelper().parentCategoryId != chartObject.getCategoryId() ? View.VISIBLE : View.GONE);
        // The bottom spacer appears only under the final entry of chartObjects.
        if (getHelper().chartObjects.indexOf(chartObject) == getHelper().chartObjects.size() - 1) {
            lastItemBottom.setVisibility(View.VISIBLE);
        } else {
            lastItemBottom.setVisibility(View.GONE);
        }
    }
    /**
     * Called from the constructor, so an implementation must work before the subclass's own fields
     * are set; the adapter's version reads only its own helper field.
     */
    public abstract ChartByCategoryHelper getHelper();
}

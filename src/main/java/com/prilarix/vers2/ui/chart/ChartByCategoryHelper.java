/*
 * Gathers the data for a chart of transactions grouped by category. The constructor records the
 * transaction type and parent category and derives pixel bounds for bar widths from the screen
 * width and a theme dimension. setData then loads the matching transactions, attaches their
 * currency and account, and stores them with the supplied chart objects. All fields are public,
 * and chartObjects stays null until setData runs.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;

import java.util.List;

public class ChartByCategoryHelper {
    public int transactionType;
    public int parentCategoryId;
    public List<SQLiteObject> allTransactions;
    public List<ChartByCategoryObject> chartObjects = null;

    public int maxLineWidth;
    public int minLineWidth;

    public ChartByCategoryHelper(Activity activity, int transactionType, int parentCategoryId) {
        this.transactionType = transactionType;
        this.parentCategoryId = parentCategoryId;

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Integer arithmetic on the screen width: a 1080 px wide display gives 1080*200/320 = 675
        // px, with any remainder truncated.
        maxLineWidth = dm.widthPixels*200/320;
        minLineWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity,R.attr.dim5px));

    }

    /**
     * additionalBd is appended as raw SQL after " and " when non-null; null adds no extra
     * condition. Results come newest date first, with ties ordered by descending _id.
     */
    public void setData(List<ChartByCategoryObject> chartObjects, String additionalBd) {

        // The category filter takes the id list built for parentCategoryId and places it inside
        // in( ), so only transactions in those categories match.
        List<SQLiteObject> allTransactions = DataSource.getInstance().getAllRecords("table_transactions",
                "type = " + transactionType
                        + " and source = 0 and category_id in( "
                        + DataSource.getInstance().getCategoryChildsIdsWithCurrentToString(parentCategoryId, true)+" ) "
                        + (additionalBd != null ? " and " + additionalBd : "")
                        + " and trsc_available = 1 order by date desc, _id desc");
        // Currency and account data are loaded into the fetched records before they are stored in
        // the field.
        DataSource.getInstance().uploadingCurrencyAndAccountForTransactions(allTransactions, MyApplication.getInstance(), false);

        this.allTransactions = allTransactions;

        this.chartObjects = chartObjects;
    }
}

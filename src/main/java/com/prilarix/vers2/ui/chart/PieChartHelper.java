/*
 * Prepares pie chart data by category. setData loads the matching transactions for a category tree
 * and stores the chart entries. fillChars gives entries letters A to J and badge backgrounds, and
 * getPieObjects turns the entries of one currency into coloured slices, cached by currency id.
 * Entries are numbered per currency in list order, and the first entry under 0.05 starts an
 * "other" group for the rest of that currency. setData must run before the other two because they
 * read chartObjects, and all three are synchronized on the helper so that the list and the cache
 * change together.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;

import com.prilarix.R;
import com.prilarix.vers2.myelements.PieObject;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PieChartHelper {

    public List<ChartByCategoryObject> chartObjects = null;
    public List<SQLiteObject> allTransactions;

    public int transactionType;
    public int parentCategoryId;

    /**
     * Built slices per currency id. The map is cleared on each setData, so cached slices never
     * outlive the entries they were built from.
     */
    private HashMap<Integer, List<PieObject>> pieObjectsByCurrencyId = new HashMap<Integer, List<PieObject>>();
    private LayoutInflater inflater;
    private Random random = new Random();
    public int minLineWidth;
    public int maxLineWidth;

    public PieChartHelper(Activity act, int transactionType, int categoryId) {
        this.transactionType = transactionType;
        this.parentCategoryId = categoryId;
        inflater = LayoutInflater.from(act);

        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Takes 200/320 of the screen width with integer maths; a 1080 px wide screen gives
        // 1080*200/320 = 675 px.
        maxLineWidth = (metrics.widthPixels * 200) / 320;
        // Resolved through a theme attribute, so the lower bound follows the active theme's
        // dimension.
        minLineWidth = act.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(act, R.attr.dim5px));
    }

    public synchronized void setData(List<ChartByCategoryObject> chartObjects, String additionalFilter) {

        final long time0 = System.currentTimeMillis();

        // A joined id list for parentCategoryId's category tree, placed inside the in( ) clause
        // below.
        String ids = DataSource.getInstance().getCategoryChildsIdsWithCurrentToString(parentCategoryId, true);
        Log.d("TimingResilt", "MiniTiming 0 " + (System.currentTimeMillis() - time0));

        // Builds the where clause: the transaction type, source 0, category in the id list, the
        // optional extra condition appended as is after " and ", and only available transactions.
        // Rows come newest date first, with _id breaking ties.
        StringBuilder sb = new StringBuilder();
        sb.append("type = ");
        sb.append(transactionType);
        sb.append(" and source = 0");
        sb.append(" and category_id in( ");
        sb.append(ids);
        sb.append(" ) ");
        sb.append(additionalFilter != null ? " and " + additionalFilter : "");
        sb.append(" and trsc_available = ");
        sb.append(1);
        sb.append(" order by date desc, ");
        sb.append("_id");
        sb.append(" desc");

        List<SQLiteObject> transactions = DataSource.getInstance().getAllRecords("table_transactions", sb.toString());
        Log.d("TimingResilt", "MiniTiming 1 " + (System.currentTimeMillis() - time0));
        // Fills in each transaction's currency and account before the list is exposed through
        // allTransactions.
        DataSource.getInstance().uploadingCurrencyAndAccountForTransactions(transactions, MyApplication.getInstance(), false);
        Log.d("TimingResilt", "MiniTiming 2 " + (System.currentTimeMillis() - time0));

        allTransactions = transactions;
        this.chartObjects = chartObjects;
        // Drops slices built from the previous entries so that getPieObjects rebuilds them.
        pieObjectsByCurrencyId.clear();

        fillChars();
        Log.d("TimingResilt", "MiniTiming 3 " + (System.currentTimeMillis() - time0));
    }

    /**
     * Entries of one currency must be next to each other, because numbering restarts whenever the
     * currency id differs from the previous entry's. Example for one currency with percents 0.5,
     * 0.3, 0.04, 0.02: the letters are A, B, none, none and the backgrounds 1, 2, 3, 3, since
     * itemNum stops rising once other is set.
     */
    public synchronized void fillChars() {

        int curCurId = -1;
        int itemNum = 1;
        boolean other = false;
        for (int i = 0; i < chartObjects.size(); i++) {
            ChartByCategoryObject obj = chartObjects.get(i);
            if (obj.getCurrency().getId() != curCurId) {
                curCurId = obj.getCurrency().getId();
                itemNum = 1;
                other = false;
            }
            String displayChar = getLetterByIndex(itemNum);
            obj.setLetterBgResId(getLetterBgByIndex(itemNum));
            // Once set, other stays on for the rest of this currency, even when a later entry is
            // 0.05 or more.
            if (other || obj.getPercent() < 0.05) {
                other = true;
            } else {
                obj.setDisplayChar(displayChar);
            }
            if (!other) {
                itemNum++;
            }
        }

    }

    /**
     * Returns the cached list when there is one. Otherwise it walks the entries of currencyId,
     * numbering from 1, and makes each a slice with colour pie_N and the entry's percent, giving
     * the entry letter N. The first entry below 0.05 ends the walk as the other slice, with no
     * letter.
     */
    public synchronized List<PieObject> getPieObjects(int currencyId) {

        if (pieObjectsByCurrencyId.get(currencyId) != null) {
            return pieObjectsByCurrencyId.get(currencyId);
        }

        List<PieObject> pieObjects = new ArrayList<PieObject>();

        int itemNum = 1;
        for (int i = 0; i < chartObjects.size(); i++) {
            ChartByCategoryObject obj = chartObjects.get(i);
            if (obj.getCurrency().getId() == currencyId) {
                String displayChar = getLetterByIndex(itemNum);

                PieObject pieObject = new PieObject();
                pieObject.setColor(getPieColor(itemNum));
                pieObject.setPercent(obj.getPercent());

                pieObjects.add(pieObject);
                obj.setLetterBgResId(getLetterBgByIndex(itemNum));

                if (pieObject.getPercent() < 0.05) {
                    pieObject.setOther(true);
                    // Every later entry of this currency takes the background of the grouped "other" slice.
                    for (int j = i + 1; j < chartObjects.size(); j++) {
                        if (chartObjects.get(j).getCurrency().getId() == currencyId) {
                            chartObjects.get(j).setLetterBgResId(getLetterBgByIndex(itemNum));
                        }
                    }
                    return pieObjects;
                } else {
                    pieObject.setDisplayChar(displayChar);
                    obj.setDisplayChar(displayChar);
                }

                itemNum++;
            }
        }
        pieObjectsByCurrencyId.put(currencyId, pieObjects);
        return pieObjects;
    }

    /**
     * Maps 1 to 10 onto A to J. Any other index, such as an eleventh entry, gets an empty letter.
     */
    private String getLetterByIndex(int index) {
        if (index == 1) {
            return "A";
        } else if (index == 2) {
            return "B";
        } else if (index == 3) {
            return "C";
        } else if (index == 4) {
            return "D";
        } else if (index == 5) {
            return "E";
        } else if (index == 6) {
            return "F";
        } else if (index == 7) {
            return "G";
        } else if (index == 8) {
            return "H";
        } else if (index == 9) {
            return "I";
        } else if (index == 10) {
            return "J";
        } else {
            return "";
        }
    }

    /**
     * Looks up the colour resource named "pie_" plus the index, so index 3 reads pie_3; indexes
     * above 10 are gray.
     */
    private int getPieColor(int index) {
        if (index <= 10) {
            Resources res = MyApplication.getInstance().getResources();
            int colorId = res.getIdentifier("pie_" + index, "color", MyApplication.getInstance().getPackageName());
            return res.getColor(colorId);
        } else {
            return Color.GRAY;
        }
    }

    /**
     * Covers the same 1 to 10 range as the letters and returns 0, meaning no drawable, outside it.
     */
    private int getLetterBgByIndex(int index) {
        if (index == 1) {
            return R.drawable.pie_mini_1;
        } else if (index == 2) {
            return R.drawable.pie_mini_2;
        } else if (index == 3) {
            return R.drawable.pie_mini_3;
        } else if (index == 4) {
            return R.drawable.pie_mini_4;
        } else if (index == 5) {
            return R.drawable.pie_mini_5;
        } else if (index == 6) {
            return R.drawable.pie_mini_6;
        } else if (index == 7) {
            return R.drawable.pie_mini_7;
        } else if (index == 8) {
            return R.drawable.pie_mini_8;
        } else if (index == 9) {
            return R.drawable.pie_mini_9;
        } else if (index == 10) {
            return R.drawable.pie_mini_10;
        } else {
            return 0;
        }
    }
}

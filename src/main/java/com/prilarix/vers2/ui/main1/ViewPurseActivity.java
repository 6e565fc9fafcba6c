/*
 * Shows one account with its balance and a scrollable line chart of its balance over time, plus
 * shortcuts to edit or remove it and to start an income, expense or transfer for it. onCreateView
 * builds the views and the chart once; each onResume reloads the account and its currency,
 * rebuilds the chart from Utils.getGraphObjects and then refreshes the balance text. Chart points
 * are indexed by position, so an entry's x value is also its index in lastGraphObjects, which
 * links selection, axis labels and the balance text. Tapping a point shows that point's balance
 * and date; clearing the selection or pausing brings back the latest point.
 */
package com.prilarix.vers2.ui.main1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.impls.ChartBuilder;
import com.prilarix.vers2.impls.DataSetBuilder;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.telronia.graphners.core.GraphObject;

import java.util.ArrayList;

public class ViewPurseActivity extends MyFragment implements View.OnClickListener {

    private final static String TAG = "ViewPurseActivity";

    private TextView title;
    private TextView tvBalanceLabel;
    private TextView balance;

    /**
     * Account key from the "id" argument, -1 if absent; also passed as "purseId" to the create
     * screens.
     */
    private long id;
    private Account account;
    private Currency mCurrency;

    private LineChart lineChart;
    private Typeface mTf;
    private int linesColor;
    private int linesColorLight;

    /**
     * Chart points in chart order; replaced on every updateChartData and read by the selection
     * listener, the axis formatter and the balance text.
     */
    private ArrayList<GraphObject> lastGraphObjects = new ArrayList<>();

    /**
     * Point picked on the chart, or null to show the latest one; cleared in onPause.
     */
    private GraphObject selectedGraphObject = null;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.ver2_view_purse_activity, null);

        title = v.findViewById(R.id.title);
        tvBalanceLabel = v.findViewById(R.id.balance_label);
        balance = v.findViewById(R.id.balance);

        mTf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");
        linesColor = getResources().getColor(R.color.account_chart_color);
        linesColorLight = getResources().getColor(R.color.account_chart_color_light);

        View incomingsLayout = v.findViewById(R.id.incomings_layout);
        incomingsLayout.setOnClickListener(this);
        View outgoingsLayout = v.findViewById(R.id.outgoings_layout);
        outgoingsLayout.setOnClickListener(this);
        View trasfersLayout = v.findViewById(R.id.transfers_layout);
        trasfersLayout.setOnClickListener(this);


        // The preference chooses between two icon sets for the income, expense and transfer
        // shortcuts.
        boolean defIcons = Preferences.getInstance().isDefIcons(getActivityOverrided());
        ImageView incomeIcon = v.findViewById(R.id.icon_income);
        incomeIcon.setImageResource(defIcons ? R.drawable.income : R.drawable.income_new);
        ImageView outgoingIcon = v.findViewById(R.id.icon_expense);
        outgoingIcon.setImageResource(defIcons ? R.drawable.expense : R.drawable.expenses_new);
        ImageView transferIcon = v.findViewById(R.id.icon_transfer);
        transferIcon.setImageResource(defIcons ? R.drawable.transfer : R.drawable.transfer_new);

        View btnEdit = v.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);

        View btnRemove = v.findViewById(R.id.btn_remove);
        btnRemove.setVisibility(View.VISIBLE);
        btnRemove.setOnClickListener(this);

        // The chart is built once per view; its data are set later in updateChartData.
        addGraph(v);

        return v;
    }

    private void refreshByAccount() {
        Bundle b = getArguments();
        id = b.getLong("id", -1L);

        account = (Account) new DataSourceAccountsCover().getAccountById(id);
        title.setText(account.getName());
        mCurrency = (Currency) DataSource.getInstance().getRecordById("table_currency", account.getCurrencyId());
    }

    private void addGraph(View v) {
        FrameLayout mFrameLayout = v.findViewById(R.id.graph_container);

        ChartBuilder chartBuilder = new ChartBuilder();
        lineChart = (LineChart) chartBuilder.lineChart().setup(getActivityOverrided()).setOnValueSelectedListener(
                new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {

                        // An entry's x is its list index, as set in getEntries, so the cast gives
                        // back the matching GraphObject.
                        selectedGraphObject = lastGraphObjects.get((int)e.getX());
                        updateBySelectedGraphObject();
                    }

                    @Override
                    public void onNothingSelected() {
                        // Clearing the selection makes updateBySelectedGraphObject fall back to
                        // the latest point.
                        selectedGraphObject = null;
                        updateBySelectedGraphObject();
                    }
                }).build();

        mFrameLayout.addView(lineChart);
    }

    @Override
    public void onResume() {
        // Order matters: the chart needs the id and account name from refreshByAccount, and the
        // balance text needs mCurrency and the new lastGraphObjects.
        refreshByAccount();
        updateChartData();
        updateBySelectedGraphObject();
        super.onResume();
    }

    private void updateChartData() {
        LineData data = null;
        // The list is replaced before anything reads it, so the listener and formatter always
        // index the current points.
        lastGraphObjects = Utils.getGraphObjects(id, getActivityOverrided());

        if (lastGraphObjects != null && lastGraphObjects.size() > 0) {
            ArrayList<Entry> values = getEntries(lastGraphObjects);
            DataSetBuilder dataSetBuilder = new DataSetBuilder();
            LineDataSet lineDataSet = (LineDataSet) dataSetBuilder.lineDataSet(values, account.getName()).setLinesColors(linesColor).setSelectorColors(linesColorLight).setup().build();
            // Stays null when there are no points, which leaves the chart without data.
            data = new LineData(lineDataSet);

            data.setValueTypeface(mTf);

        }

        lineChart.setData(data);
        lineChart.animateX(250);

        lineChart.getAxisLeft().setLabelCount(4);
        XAxis xAxis = lineChart.getXAxis();
        // Granularity 1 keeps labels on whole x values, so the formatter below only gets valid
        // indices.
        xAxis.setGranularity(1f);
        // Axis labels map each x back to its point's short date.
        xAxis.setValueFormatter((value, axis) -> DateUtils.getDateToStringShort(lastGraphObjects.get((int)value).getDate()));

        // Show only the last 30 points initially, the rest is reachable by scrolling
        if (lastGraphObjects.size() > 30){

            // With 90 points: ratio 90/30 = 3, zoom 3x around x = 60, then the left edge moves to
            // 60, showing points 60 to 89.
            int startVisPoint = 30;

            float ratio = (float) lastGraphObjects.size() / (float) startVisPoint;
            lineChart.resetZoom();
            lineChart.zoom(ratio, 1, lastGraphObjects.size() - startVisPoint, 0);
            lineChart.moveViewToX(lastGraphObjects.size() - startVisPoint);
        }

    }

    /**
     * Each point's x is its position and y its value as a float, e.g. the third GraphObject
     * becomes Entry(2, value).
     */
    private ArrayList<Entry> getEntries(ArrayList<GraphObject> graphObjects) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < graphObjects.size(); i++) {
            values.add(new Entry(i, (float) graphObjects.get(i).getValue()));
        }


        return values;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Dropping the selection means the next resume shows the latest balance again.
        selectedGraphObject = null;
    }

    public void updateBySelectedGraphObject() {
        // With no points and no selection the balance is computed as the account's start balance
        // plus its value changed.
        if (selectedGraphObject == null && lastGraphObjects.size() == 0) {
            balance.setText(Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + mCurrency.getShortName());
        } else {
            GraphObject graphObject;
            if (selectedGraphObject != null) {
                graphObject = selectedGraphObject;
            } else {
                graphObject = lastGraphObjects.get(lastGraphObjects.size() - 1);
            }

            // indexOf uses equals; only the last point gets the plain "Balance:" label, any
            // earlier one gets "Balance for" its date, e.g. index 5 of 10 shows that point's date.
            if (lastGraphObjects.indexOf(graphObject) == lastGraphObjects.size() - 1) {
                tvBalanceLabel.setText(getString(R.string.BalanceColon));
            } else {
                tvBalanceLabel.setText(getString(R.string.BalanceForColon, DateUtils.getDateToString(graphObject.getDate())));
            }
            balance.setText(Utils.getDecimalFormat3Char().format(graphObject.getValue()) + " " + mCurrency.getShortName());
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_edit == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("action", "edit");
            // Edit opens the account form with this id and action "edit".
            replaceFragment(CreateOrEditPurseActivity.newInstance(false), intent);
        } else if (R.id.btn_remove == v.getId()) {
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionAccount,account);
        } else if (R.id.incomings_layout == v.getId()) {
            Intent intent = new Intent();
            // The three shortcuts send this account as "purseId" with action "create" and open the
            // matching form through newInstance(true).
            intent.putExtra("purseId", id);
            intent.putExtra("action", "create");
            replaceFragment(CreateOrEditIncomingActivity.newInstance(true), intent);
        } else if (R.id.outgoings_layout == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("purseId", id);
            intent.putExtra("action", "create");
            replaceFragment(CreateOrEditOutgoingActivity.newInstance(true), intent);
        } else if (R.id.transfers_layout == v.getId()) {
            Intent intent = new Intent();
            intent.putExtra("purseId", id);
            intent.putExtra("action", "create");
            replaceFragment(CreateOrEditTransferActivity.newInstance(true), intent);
        }
    }

}

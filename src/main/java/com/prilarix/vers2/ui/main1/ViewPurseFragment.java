/*
 * Shows one account: its name, a line chart of its graph objects over time, and a balance readout
 * that follows the chart selection. It also has buttons to edit or remove the account and to start
 * an income, expense or transfer for it. onCreateView builds the views and an empty chart once.
 * onResume then reloads the account from the "id" argument, rebuilds the chart points and
 * refreshes the balance, in that order, because the later steps read account, accountId and
 * mCurrency. lastGraphObjects is shared by the selection listener, the x-axis formatter and the
 * balance text, and each chart entry's x value is its index in that list.
 */
package com.prilarix.vers2.ui.main1;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.impls.ChartBuilder;
import com.prilarix.vers2.impls.DataSetBuilder;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.AccountGraphObjectsGenerator;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;
import com.obvovan.ui.list.accounts.EditAccountFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.telronia.graphners.core.GraphObject;

import java.util.ArrayList;
import java.util.List;

public class ViewPurseFragment extends MyFragment implements View.OnClickListener{
    private static final String TAG = "ViewPurseFragment";
    private Account account;
    private Currency mCurrency;

    private long accountId;
    private TextView title, tvBalanceLabel, balance;
    private LineChart lineChart;

    /**
     * Replaced on each updateChartData call. Chart entry x values index into this list, and both
     * the selection listener and the axis label formatter depend on that.
     */
    private List<GraphObject> lastGraphObjects = new ArrayList<>();
    /**
     * Null means no point is chosen, so the balance shows the latest point. onPause resets it, so
     * returning to the screen starts from the latest value again.
     */
    private GraphObject selectedGraphObject = null;

    private Typeface mTf;
    private int linesColor;
    private int linesColorLight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ver2_view_purse_activity, null);
        title = view.findViewById(R.id.title);
        tvBalanceLabel = view.findViewById(R.id.balance_label);
        balance = view.findViewById(R.id.balance);

        // Bold font loaded from assets; updateChartData uses it for the chart's value labels.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");

        // The plain color draws the data set's lines and the light one marks selections.
        linesColor = getResources().getColor(R.color.account_chart_color);
        linesColorLight = getResources().getColor(R.color.account_chart_color_light);

        view.findViewById(R.id.incomings_layout).setOnClickListener(this);
        view.findViewById(R.id.outgoings_layout).setOnClickListener(this);
        view.findViewById(R.id.transfers_layout).setOnClickListener(this);

        ((ImageView)view.findViewById(R.id.icon_income)).setImageResource(R.drawable.income);
        ((ImageView)view.findViewById(R.id.icon_expense)).setImageResource(R.drawable.expense);
        ((ImageView)view.findViewById(R.id.icon_transfer)).setImageResource(R.drawable.transfer);

        // The edit and remove buttons are made visible here and routed to onClick, like the three
        // transaction layouts above.
        View btn = view.findViewById(R.id.btn_edit);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

         btn = view.findViewById(R.id.btn_remove);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);

        // The chart is attached now but gets its data only in onResume.
        addGraph(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_ViewWallet);
    }

    private void refreshByAccount(){
        // The "id" argument gives the account to show; it reads as -1 when absent.
        long accId = getArguments().getLong("id", -1);

        accountId = accId;
        account = (Account) new DataSourceAccountsCover().getAccountById(accId);
        title.setText(account.getName());
        // The currency is looked up by the account's currency id, and its short name is appended
        // to every balance text.
        mCurrency = (Currency) DataSource.getInstance().getRecordById("table_currency", account.getCurrencyId());
    }

    private void addGraph(View view){
        FrameLayout llParent = view.findViewById(R.id.graph_container);
        lineChart = (LineChart) new ChartBuilder().lineChart().setup(llParent.getContext())
                .setOnValueSelectedListener(new OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        // The entry's x is the list position assigned in getEntries, so casting it
                        // back finds the graph object; for example, x 3.0 selects the fourth
                        // object.
                        int selectedEntryId = (int)e.getX();

                        selectedGraphObject = lastGraphObjects.get(selectedEntryId);

                        updateBySelectedGraphObject();
                    }

                    @Override
                    public void onNothingSelected() {
                        // Clearing the selection makes the balance fall back to the last point.
                        selectedGraphObject = null;

                        updateBySelectedGraphObject();
                    }
                }).build();

        llParent.addView(lineChart);
    }

    @Override
    public void onResume() {
        // Must run first: the chart and balance steps below read the account, its id and its
        // currency.
        refreshByAccount();

        updateChartData();

        updateBySelectedGraphObject();
        super.onResume();
    }

    private void updateChartData() {
        lastGraphObjects = AccountGraphObjectsGenerator.getGraphObjects(accountId);

        // Stays null when there are no points, so setData clears the chart.
        LineData data = null;
        if(lastGraphObjects!= null && lastGraphObjects.size() > 0) {
            ArrayList<Entry> yVals = getEntries(lastGraphObjects);

            LineDataSet lineDataSet = (LineDataSet) new DataSetBuilder().lineDataSet(yVals, account.getName()).
                    setLinesColors(linesColor).setSelectorColors(linesColorLight).setup().build();

            data = new LineData(lineDataSet);
            data.setValueTypeface(mTf);
        }

        XAxis xAxis;

        lineChart.setData(data);
        lineChart.animateX(250);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setLabelCount(4);
        leftAxis.setTextColor(Utils.getAttrColor(requireContext(), R.attr.primaryTextColor));

        xAxis = lineChart.getXAxis();
        xAxis.setGranularity(1);
        xAxis.setTextColor(Utils.getAttrColor(requireContext(), R.attr.primaryTextColor));
        // Each x index is mapped back to its graph object's date in short form. Granularity 1
        // keeps labels on whole indices so the cast hits a real position.
        xAxis.setValueFormatter((value, axis) -> DateUtils.getDateToStringShort(lastGraphObjects.get((int) value).getDate()));

        int maxCount = 30;

        // show only the last maxCount points, the rest is reachable by scrolling
        if(lastGraphObjects.size() > maxCount)
        {
            // The zoom factor is points per window. With 90 points, scale is 3, so about 30 points
            // fill the width, and the view then moves to index 60 so the last 30 are shown.
            float scale = (float) lastGraphObjects.size() / maxCount;

            lineChart.resetZoom();
            lineChart.zoom(scale, 1, lastGraphObjects.size()-maxCount, 0);
            lineChart.moveViewToX(lastGraphObjects.size() - maxCount);
        }
    }

    /**
     * Builds one entry per object, with x as its position in the list and y as its value.
     */
    private ArrayList<Entry> getEntries(List<GraphObject> graphObjects){
        ArrayList<Entry> yVals = new ArrayList<>();

        for(int i=0; i<graphObjects.size(); i++)
            yVals.add(new Entry(i, (float) graphObjects.get(i).getValue()));

        return yVals;
    }

    @Override
    public void onPause() {
        super.onPause();

        selectedGraphObject = null;
    }

    public void updateBySelectedGraphObject() {
        // With no points and no selection, the balance is computed from the account as start
        // balance plus value changed, and the label is left as it was.
        if (selectedGraphObject == null && lastGraphObjects.size() == 0) {
            balance.setText(Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + mCurrency.getShortName());
            return;
        }
        double valueForBalance = 0;

        // Without a selection the last point is shown, which is the newest balance.
        GraphObject shownGraphObject = selectedGraphObject;
        if (shownGraphObject == null)
            shownGraphObject = lastGraphObjects.get(lastGraphObjects.size() - 1);

        valueForBalance = shownGraphObject.getValue();

        // The position picks the label: the last point gets the plain balance label, and any
        // earlier point gets the label carrying that point's full date.
        int selectedGraphObjectPos = lastGraphObjects.indexOf(shownGraphObject);

        tvBalanceLabel.setText(selectedGraphObjectPos == lastGraphObjects.size() - 1 ?
                getString(R.string.BalanceColon) :
                getString(R.string.BalanceForColon, DateUtils.getDateToString(shownGraphObject.getDate())));
        balance.setText(Utils.getDecimalFormat3Char().format(valueForBalance) + " " + mCurrency.getShortName());

    }

    @Override
    public void onClick(View v) {
        // Edit and the three transaction shortcuts open new screens bound to this account's id;
        // remove asks for confirmation through a dialog that is passed the account.
        if (R.id.btn_edit == v.getId()) {
            replaceFragment(EditAccountFragment.newInstance(accountId));
        } else if (R.id.btn_remove == v.getId()) {
            Utils.showRemoveDialog(getActivityOverrided(), R.string.MessageRemoveQuestionAccount, account);
        } else if (R.id.incomings_layout == v.getId()) {
            replaceFragment(EditTransactionFragment.newInstanceByAccountId(accountId, TransactionType.Income));
        } else if (R.id.outgoings_layout == v.getId()) {
            replaceFragment(EditTransactionFragment.newInstanceByAccountId(accountId, TransactionType.Expense));
        } else if (R.id.transfers_layout == v.getId()) {
            replaceFragment(EditTransactionFragment.newInstanceForTransferByAccountId(accountId));
        }
    }
}

/*
 * Shows several filter groups side by side as custom reports: each saved FilterSettings entry is
 * queried through ReportUtils, turned into running or per-period sums, and merged with other
 * groups by currency into one CustomReport per currency. The filter list is loaded from
 * preferences in onCreateView, rebuilt by updateData after every change, and written back in
 * onStop. The adapter lists the filter chips first and then the reports; tapping a chip reopens
 * the filter dialog for it, and tapping a report shows it enlarged in an overlay. saveState and
 * restoreState keep the open filter dialog and skip one extra rebuild on resume.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.connect.ConnectRVAdapter;
import com.prilarix.vers2.adapters.connect.vh.CustomReportVH;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterPeriod;
import com.prilarix.vers2.adapters.filter.FilterSaveType;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.adapters.obj.CustomReport;
import com.prilarix.vers2.adapters.obj.CustomReportEntry;
import com.prilarix.vers2.adapters.obj.CustomReportSet;
import com.prilarix.vers2.sqlite.objects.ReportUtils;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.telronia.graphners.core.ReportObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomReportFragment extends RecyclerViewFragment implements FilterInterface {

    private ConnectRVAdapter mAdapter;
    private View zoomedReportLt;
    private Dialog showFilterDialog;

    /**
     * Order in this list matters: the first entry's group period is forced onto all the others,
     * and the index picks each group's color and its "Group N" label.
     */
    private List<FilterSettings> filterSettingsItems = new ArrayList<>();
    /**
     * Set by restoreState when it has already rebuilt the data through applyFilter, so the next
     * onResume can skip a second updateData call.
     */
    boolean afterRestore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        btnCreate.setVisibility(View.GONE);
        v.findViewById(R.id.btn_filter).setVisibility(View.VISIBLE);
        zoomedReportLt = v.findViewById(R.id.zoomed_report_lt);

        filterSettingsItems = FilterSettings.loadManyPrefsList(FilterSaveType.CustomReports);

        // Removing a filter chip also drops it from the fragment's own list before rebuilding, so
        // the group disappears from the reports and from what onStop saves.
        mAdapter = new ConnectRVAdapter(getActivityOverrided()) {
            @Override
            public void removeFilter(FilterSettings filter) {
                super.removeFilter(filter);
                CustomReportFragment.this.filterSettingsItems.remove(filter);
                CustomReportFragment.this.updateData();
            }
        };
        // One click listener serves both row kinds, because the adapter holds filters and reports
        // in a single mixed list.
        mAdapter.setOnItemClickListener(((item, position, id, itemView) -> {
            if (item instanceof CustomReport) {
                zoomReport(itemView, (CustomReport) item);
            } else if (item instanceof FilterSettings) {
                showFilterDialog((FilterSettings) item);
            }
        }));

        listItems.setAdapter(mAdapter);
        tvTitle.setText(R.string.CustomReport);
        return v;
    }

    @Override
    public void onResume() {
        // The flag is consumed here, so only the first resume after a restore is skipped; every
        // later resume reloads the reports.
        if (afterRestore) {
            afterRestore = false;
        } else {
            updateData();
        }
        super.onResume();
    }

    /**
     * Replaces every filter with a copy using the given group period, so that the first filter,
     * which updateData treats as the source, carries the new period.
     */
    private void updateOthersFiltersGroupPeriod(FilterPeriod groupPeriod) {
        filterSettingsItems = filterSettingsItems.stream()
                .map(filter -> filter.copyAndChangeGroupPeriod(groupPeriod))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Works in two passes. The first pass gives every filter the first filter's group period. The
     * second pass names and colors each filter, loads its data and files every resulting set under
     * the CustomReport for its currency id, creating that report when it is first seen. With no
     * filters, the adapter gets an empty list.
     */
    private void updateData() {
        ArrayList<CustomReport> customReports = new ArrayList<>();
        ArrayList<FilterSettings> newFilters = new ArrayList<>();
        FilterPeriod lastGroupPeriod = null;
        //if we have a few filters we give the single group period
        for (FilterSettings filter : filterSettingsItems) {
            if (lastGroupPeriod == null) {
                lastGroupPeriod = filter.groupPeriod;
                newFilters.add(filter);
            } else {
                newFilters.add(filter.copyAndChangeGroupPeriod(lastGroupPeriod)); //Update group periods for all reports
            }
        }
        filterSettingsItems = newFilters; //Apply updated filters
        newFilters = new ArrayList<>();
        // newFilters is reset because this pass collects the named and colored copies that replace
        // the list at the end.
        for (int i = 0; i < filterSettingsItems.size(); i++) {
            FilterSettings filter = filterSettingsItems.get(i);
            // For example, the third filter (i = 2) gets the report_main_2 color and the label
            // "Group 3", so names follow the current order and shift when an earlier filter is
            // removed.
            FilterSettings updFilter = filter.copyAndChangeColorAndName(getColor(i, false), getString(R.string.Group) + " " + (i + 1));
            newFilters.add(updFilter);
            // The query uses the renamed copy, so the sets below inherit its name, color and view
            // settings.
            List<ReportObjectCover> list = ReportUtils.getDataByPeriod(updFilter);
            ArrayList<CustomReportSet> data = getCustomReportSet(list, updFilter);

            for (CustomReportSet set : data) {
                set.groupName = updFilter.name;
                set.color = updFilter.color;
                set.colorLight = getColor(i, true);
                set.groupPeriod = updFilter.groupPeriod;
                set.reportViewElement = updFilter.reportViewElement;
                set.reportViewAccumulation = updFilter.reportViewAccumulation;

                boolean find = false;
                // Currencies are compared by id, so sets from different groups in the same
                // currency end up as lines of one chart.
                for (CustomReport customReport : customReports) {
                    if (customReport.currency.getId() == set.currency.getId()) {
                        customReport.customReportSets.add(set);
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    CustomReport report = new CustomReport();
                    report.currency = set.currency;
                    report.customReportSets.add(set);
                    customReports.add(report);
                }
            }
        }

        filterSettingsItems = newFilters;
        // Filters go first and reports after them, which is the order the mixed adapter list
        // shows.
        ArrayList<Object> dataResult = new ArrayList<>();
        dataResult.addAll(filterSettingsItems);
        dataResult.addAll(customReports);
        mAdapter.setData(dataResult);
        mAdapter.notifyDataSetChanged();
        filter.updateImage(false);
    }

    /**
     * Indexes above 6 wrap with modulo 6, so 7 maps to 1 and 8 to 2, while 6 itself stays 6. The
     * resource name is built as report_main_N or report_light_N and looked up by name in the
     * application package.
     */
    public int getColor(int index, boolean withAlpha) {
        if (index > 6) {
            index = index % 6;
        }
        String name = !withAlpha ? "report_main_" + index : "report_light_" + index;
        return getResources().getColor(getResources().getIdentifier(name, "color", MyApplication.getInstance().getPackageName()));
    }

    /**
     * Builds one set per currency cover. In accumulation mode each entry keeps the period sum and
     * the running total: sums 5 then 3 give the entries (5, 5) and (3, 8). Otherwise both values
     * are the period sum.
     */
    private ArrayList<CustomReportSet> getCustomReportSet(List<ReportObjectCover> list, FilterSettings settings) {
        ArrayList<CustomReportSet> sets = new ArrayList<>();
        for (ReportObjectCover objectCover : list) {
            CustomReportSet set = new CustomReportSet(settings.transactionType);
            set.reportViewAccumulation = settings.reportViewAccumulation;
            set.currency = objectCover.getCurrency();
            double sum = 0;

            for (ReportObject object : objectCover.getChartObjects()) {
                if (set.isAccumulation()) {
                    sum += object.getSum();
                    set.customReportEntries.add(new CustomReportEntry(object.getSum(), sum, object.getDate()));
                } else {
                    set.customReportEntries.add(new CustomReportEntry(object.getSum(), object.getSum(), object.getDate()));
                }
            }
            sets.add(set);
        }
        return sets;
    }

    /**
     * Opens the dialog for an existing filter chip, keeping that filter's transaction type
     * preselected.
     */
    protected void showFilterDialog(FilterSettings lastFilter) {
        FilterType filterType = new FilterType.Builder()
                .transactionTypes()
                .reportViewTypes()
                .reportGroups()
                .transactionType(lastFilter.transactionType)
                .periods()
                .dates()
                .accounts()
                .categories()
                .build();

        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), filterType, lastFilter, this, null);
    }

    @Override
    protected void showFilterDialog(FilterAdapter filterAdapter) {
        FilterType filterType = new FilterType.Builder()
                .transactionTypes()
                .reportViewTypes()
                .reportGroups()
                .transactionType(FilterTransactionType.Incomes)
                .periods()
                .dates()
                .accounts()
                .categories()
                .build();

        showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), filterType, lastFilter, this, filterAdapter);
    }

    @Override
    public void applyFilter(FilterSettings filterSettings) {
        // A null filter or one with no types clears lastFilter and only rebuilds; otherwise the
        // filter is merged into the list before the rebuild.
        if (filterSettings == null || filterSettings.types.isEmpty()) {
            lastFilter = null;
            updateData();
        } else {
            filterSettingsItems = FilterSettings.replaceOrAdd(filterSettingsItems, filterSettings);
            // Without this step, updateData would copy the first filter's old group period over
            // the one just chosen.
            updateOthersFiltersGroupPeriod(filterSettings.groupPeriod);
            mAdapter.notifyDataSetChanged();
            updateData();
        }
    }

    @Override
    protected void create() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_custom_report_activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        FilterSaveType type = FilterSaveType.CustomReports;
        // Written on every stop, so the next onCreateView loads the same groups in the same order.
        FilterSettings.savePrefs(type, filterSettingsItems.toArray(new FilterSettings[filterSettingsItems.size()]));
        super.onStop();
    }

    @Override
    public void saveState(Bundle outState) {
        // The "lastFilter" flag is always written as true. The dialog's FilterAdapter is stored in
        // Preferences because the Bundle cannot carry it, and restoreState reads it back from
        // there.
        outState.putBoolean("lastFilter", true);
        if (showFilterDialog != null) {
            if (showFilterDialog.isShowing()) {
                RecyclerView list = showFilterDialog.findViewById(R.id.items);
                FilterAdapter adapter = (FilterAdapter) list.getAdapter();
                Preferences.getInstance().setFilterAdapter(adapter);
            }
            outState.putBoolean("showingFilterDialog", showFilterDialog.isShowing());
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

        // afterRestore is set before applyFilter runs, so the onResume that follows does not
        // rebuild the data a second time.
        if (savedInstanceState.getBoolean("lastFilter")) {
            if (lastFilter != null) {
                afterRestore = true;
                applyFilter(lastFilter);
            } else {
                afterRestore = false;
            }
        }

        // Reopens the dialog with the adapter that saveState stored, so its in-progress selections
        // come back.
        if (savedInstanceState.getBoolean("showingFilterDialog")) {
            showFilterDialog(Preferences.getInstance().getFilterAdaper());
        }
    }

    @Override
    protected void updateByFilterValues(FilterSettings filterSettings) {
        applyFilter(filterSettings);
    }

    /**
     * Binds a fresh CustomReportVH to the overlay container with position -1 and fades the overlay
     * in over 400 ms. Tapping anywhere on the overlay closes it.
     */
    private void zoomReport(View convertView, CustomReport item) {
        zoomedReportLt.setVisibility(View.VISIBLE);
        ViewGroup zoomedReport = getView().findViewById(R.id.expanded_report);
        CustomReportVH report = new CustomReportVH(zoomedReport, true);
        report.bind(item, -1);

        AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(400);
        zoomedReportLt.startAnimation(inAnimation);
        zoomedReportLt.setOnClickListener(v -> {
            hideZoomedReport();
        });
    }

    private void hideZoomedReport() {
        AlphaAnimation inAnimation = new AlphaAnimation(1f, 0f);
        inAnimation.setDuration(250);
        // The view is hidden before the 250 ms fade-out starts, which leaves the fade to the
        // animation alone.
        zoomedReportLt.setVisibility(View.GONE);
        zoomedReportLt.startAnimation(inAnimation);
    }

    @Override
    public boolean onBackPressed() {
        // While the enlarged report is visible, Back only closes it and consumes the event.
        if (zoomedReportLt.getVisibility() != View.GONE) {
            hideZoomedReport();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}

/*
 * Lists the report types and opens the chosen one through replaceFragment, logging an analytics
 * screen event first. Taps on each entry in reports_layout are handled in onClick. Category and
 * pie reports get a TransactionsFragment built for a transaction type and report kind. Custom,
 * monthly and compare reports get a new fragment plus an Intent of extras. Stopping the fragment
 * clears the stored last filter, and a back press asks a MyActivityNew host to post a review
 * prompt before the default handling.
 */
package com.prilarix.vers2.ui.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.ui.MyFragment;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.list.transactions.TransactionsFragment;
import com.obvovan.ui.list.transactions.TransactionsReport;

public class ReportsFragment extends MyFragment implements
		View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against any container.
		View view = inflater.inflate(R.layout.reports_layout, null);
		// Each id registered here is matched by one branch in onClick; an entry left out of this
		// list gets no click handling from this fragment.
		view.findViewById(R.id.chart_universal)
				.setOnClickListener(this);
		view.findViewById(R.id.chart_income)
				.setOnClickListener(this);
		view.findViewById(R.id.chart_expense)
				.setOnClickListener(this);
		view.findViewById(R.id.chart_monthly_income)
				.setOnClickListener(this);
		view.findViewById(R.id.chart_monthly_expense)
				.setOnClickListener(this);
		view.findViewById(R.id.pie_expense).setOnClickListener(this);
		view.findViewById(R.id.pie_income).setOnClickListener(this);
		view.findViewById(R.id.compare_expense).setOnClickListener(this);
		view.findViewById(R.id.compare_income).setOnClickListener(this);
		view.findViewById(R.id.compare_income_amd_expense)
				.setOnClickListener(this);
		view.findViewById(R.id.compare_income_amd_expense_new).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.title)).setText(getResources().getString(R.string.Reports));

		return view;
	}

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the reports screen once per view creation, after the superclass setup.
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Reports);
    }

    @Override
	public void onClick(View v) {
		if (R.id.chart_universal == v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_Custom);

			// The Intent serves only as a bag of extras handed to replaceFragment together with
			// the new fragment.
			Intent args = new Intent();
			args.putExtra("showInterstitial", true);

			replaceFragment(new CustomReportFragment(), args);
		} else if (R.id.chart_income== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_IncomesByCategory);
			replaceFragment(TransactionsFragment.newInstanceForReport(TransactionType.Income, TransactionsReport.Categories));
		} else if (R.id.chart_expense== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_ExpensesByCategory);
			replaceFragment(TransactionsFragment.newInstanceForReport(TransactionType.Expense, TransactionsReport.Categories));
		} else if (R.id.chart_monthly_income== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_IncomesByMonths);

			Intent args = new Intent();
			// In these extras, transactionType 1 goes with the income entries and 2 with the
			// expense entries; for example, monthly income passes 1 and monthly expense passes 2.
			args.putExtra("transactionType", 1);
			args.putExtra("showInterstitial", true);

			replaceFragment(new MonthlyChartFragment(), args);

		} else if (R.id.chart_monthly_expense== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_ExpensesByMonths);

			Intent args = new Intent();
			args.putExtra("transactionType", 2);
			args.putExtra("showInterstitial", true);

			replaceFragment(new MonthlyChartFragment(), args);

		} else if (R.id.pie_expense== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_PieExpense);

			Intent args = new Intent();
			args.putExtra("transactionType", 2);
			args.putExtra("showInterstitial", true);

			// Here the report kind comes from the factory arguments, Expense with PieChart, and
			// only the fragment is passed to replaceFragment.
			replaceFragment(TransactionsFragment.newInstanceForReport(TransactionType.Expense, TransactionsReport.PieChart));
		} else if (R.id.pie_income== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_PieIncome);

			Intent args = new Intent();
			args.putExtra("transactionType", 1);
			args.putExtra("showInterstitial", true);

			replaceFragment(TransactionsFragment.newInstanceForReport(TransactionType.Income, TransactionsReport.PieChart));
		} else if (R.id.compare_expense== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_CompareExpenses);

			Intent args = new Intent();
			args.putExtra("transactionType", 2);
			args.putExtra("showInterstitial", true);

			// Compare expenses and compare incomes open the same fragment class, told apart only
			// by the transactionType extra: 2 here, 1 below.
			replaceFragment(new CompareChartFragment(), args);
		} else if (R.id.compare_income== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_CompareIncomes);

			Intent args = new Intent();
			args.putExtra("transactionType", 1);
			args.putExtra("showInterstitial", true);

			replaceFragment(new CompareChartFragment(), args);
		} else if (R.id.compare_income_amd_expense== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_CompareIncomesExpenses);

			Intent args = new Intent();
			args.putExtra("showInterstitial", true);
			// The older and newer income-versus-expense entries pass the same extras and differ
			// only in the fragment class they open.
			replaceFragment(new CompareIncExpChartFragmentOld(), args);
		} else if (R.id.compare_income_amd_expense_new== v.getId()) {
			AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Report_CompareIncomesExpenses2);

			Intent args = new Intent();
			args.putExtra("showInterstitial", true);
			replaceFragment(new CompareIncExpChartFragment(), args);
		}
	}

	@Override
	public void onStop() {
		// Stores null for both filter values each time the fragment stops, before the superclass
		// handling runs.
		Preferences.getInstance().setLastFilter(null, null);
		super.onStop();
	}

	@Override
	public boolean onBackPressed() {
		final FragmentActivity activity = getActivity();
		// Only a MyActivityNew host gets the review prompt; in either case the return value comes
		// from the superclass.
		if (activity instanceof MyActivityNew) {
			((MyActivityNew) activity).postAskReview();
		}
		return super.onBackPressed();
	}

}

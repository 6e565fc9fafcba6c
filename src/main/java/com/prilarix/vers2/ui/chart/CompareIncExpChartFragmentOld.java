/*
 * Compares transaction totals for two date windows, split by currency, and shows them in a list. A
 * shared day/week/month mode sets both windows at once, and separate previous/next buttons shift
 * each window by whole units. Each change rebuilds the window's date range, then calls
 * updateByFilterValues. That method queries type 1 transactions in window one and type 2
 * transactions in window two, on top of the account filter picked in the filter dialog. It sums
 * them per currency, converts the sums into shares, orders the currencies and hands the result to
 * the adapter. Nothing is shown unless both windows have dates.
 */
package com.prilarix.vers2.ui.chart;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.filter.FilterAdapter;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.filter.FilterType;
import com.prilarix.vers2.myelements.CompareChart;
import com.prilarix.vers2.myelements.CompareChartMiniObject;
import com.prilarix.vers2.myelements.CompareChartObject;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.DialogUtils;
import com.prilarix.vers2.utils.FilterInterface;
import com.prilarix.vers2.utils.Utils;
import com.prilarix.vers2.views.FlashingFilterLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompareIncExpChartFragmentOld extends MyFragment implements View.OnClickListener, FilterInterface{

	protected View btnCreate;
	/**
	 * Keeps whatever DialogUtils.showFilterDialog returns, so the last opened filter dialog stays
	 * referenced.
	 */
	private Object showFilterDialog;

	private ListView listItems;

	private CompareIncExpChartAdapterOld compareChartAdapter;
	
	protected TextView totalSum;
	protected TextView tvTitle;
	/**
	 * Account filter chosen in the filter dialog. It is applied to both windows. lastFilter1 and
	 * lastFilter2 only carry each window's dates.
	 */
	protected FilterSettings lastFilter = new FilterSettings();
	protected FilterSettings lastFilter1 = new FilterSettings();
	protected FilterSettings lastFilter2 = new FilterSettings();
	protected FlashingFilterLayout filter;
	/**
	 * Mode of window one: 0 means no window, otherwise DAY, WEEK or MONTH. The matching position
	 * field is a signed offset from the current unit, for example -1 for the previous week.
	 */
	protected int selectedPeriod1=0;
	protected int positionSelectedPeriod1=0;
	protected int selectedPeriod2=0;
	protected int positionSelectedPeriod2=0;

	/**
	 * Set when the view is created so that the first onResume selects day mode for both windows
	 * once.
	 */
	private boolean afterCreate;
	protected LayoutInflater inflater;

	public static final int DAY = 1;
	public static final int WEEK = 2;
	public static final int MONTH = 3;
	
	private TextView byDay1, byWeek1, byMonth1;
	private TextView tvSelectedDateFrom1, tvSelectedDateTo1;
	
	private TextView tvSelectedDateFrom2, tvSelectedDateTo2;
	private CompareChart compareChart;
	/**
	 * One entry per currency. The list is cleared and refilled on every updateByFilterValues call,
	 * and sortByCurrencies replaces it with a reordered copy.
	 */
	private List<CompareChartObject> chartObjects = new ArrayList<CompareChartObject>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(getContentViewId(), null);

		contentView.findViewById(R.id.period1sq).setBackgroundColor(Utils.getAttrColor(requireContext(), R.attr.summa_green));
		contentView.findViewById(R.id.period2sq).setBackgroundColor(Utils.getAttrColor(requireContext(), R.attr.summa_red));
		byDay1 = contentView.findViewById(R.id.by_day);
		byDay1.setOnClickListener(this);
		byWeek1 = contentView.findViewById(R.id.by_week);
		byWeek1.setOnClickListener(this);
		byMonth1 = contentView.findViewById(R.id.by_month);
		byMonth1.setOnClickListener(this);
		contentView.findViewById(R.id.btn_prev_by_period).setOnClickListener(this);
		contentView.findViewById(R.id.btn_next_by_period).setOnClickListener(this);
		tvSelectedDateFrom1 = contentView.findViewById(R.id.date1From);
		tvSelectedDateTo1 = contentView.findViewById(R.id.date1To);
		
		contentView.findViewById(R.id.btn_prev_by_period2).setOnClickListener(this);
		contentView.findViewById(R.id.btn_next_by_period2).setOnClickListener(this);
		tvSelectedDateFrom2 = contentView.findViewById(R.id.date2From);
		tvSelectedDateTo2 =  contentView.findViewById(R.id.date2To);

		tvTitle = contentView.findViewById(R.id.title);
		totalSum = contentView.findViewById(R.id.total_sum);
		filter = contentView.findViewById(R.id.btn_filter);
		
		btnCreate = contentView.findViewById(R.id.btn_create);
		btnCreate.setVisibility(View.GONE);
		filter.setVisibility(View.VISIBLE);
		filter.setOnClickListener(this);

		this.inflater = LayoutInflater.from(getActivityOverrided());

		listItems = contentView.findViewById(R.id.list_items);

		compareChartAdapter = new CompareIncExpChartAdapterOld(getActivityOverrided(), this);
		listItems.setAdapter(compareChartAdapter);
		
		tvTitle.setText(R.string.CompareIncomeAndExpenses);
		
		afterCreate = true;
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Tapping the active mode turns it off (0); any other mode switches to DAY. Both windows are
	 * toggled and their offsets reset to today. If the two windows were in different modes, one
	 * can switch off while the other switches on.
	 */
	private void byDayClick(){
		positionSelectedPeriod1 = 0;
		if(selectedPeriod1 == DAY){
			selectedPeriod1 = 0;
		} else selectedPeriod1 = DAY;
		//by period
		updateByPeriod();
		
		positionSelectedPeriod2 = 0;
		if(selectedPeriod2 == DAY){
			selectedPeriod2 = 0;
		} else selectedPeriod2 = DAY;
		//by period2
		updateByPeriod2();
	}
	
	@Override
	public void onClick(View v) {
		if ( R.id.btn_filter == v.getId() ){
			showFilterDialog(null);
		} else if( R.id.by_day == v.getId() ){
			byDayClick();
		} else if( R.id.by_week == v.getId() ){
			positionSelectedPeriod1 = 0;
			if(selectedPeriod1 == WEEK){
				selectedPeriod1 = 0;
			} else selectedPeriod1 = WEEK;
			updateByPeriod();
			
			positionSelectedPeriod2 = 0;
			if(selectedPeriod2 == WEEK){
				selectedPeriod2 = 0;
			} else selectedPeriod2 = WEEK;
			updateByPeriod2();
		} else if( R.id.by_month == v.getId() ){
			positionSelectedPeriod1 = 0;
			if(selectedPeriod1==MONTH){
				selectedPeriod1 = 0;
			} else selectedPeriod1=MONTH;
			updateByPeriod();
			
			positionSelectedPeriod2 = 0;
			if(selectedPeriod2 == 3){
				selectedPeriod2 = 0;
			} else selectedPeriod2=MONTH;
			updateByPeriod2();
		} else if(R.id.btn_prev_by_period == v.getId()){
			positionSelectedPeriod1--;
			updateByPeriod();
		}else if(R.id.btn_next_by_period == v.getId()){
			positionSelectedPeriod1++;
			updateByPeriod();
		}else if(R.id.btn_prev_by_period2 == v.getId()){
			positionSelectedPeriod2--;
			updateByPeriod2();
		}else if(R.id.btn_next_by_period2 == v.getId()){
			positionSelectedPeriod2++;
			updateByPeriod2();
		}
	}

	@Override
	public void onResume() {
		// First resume after onCreateView: both modes start at 0, so byDayClick switches both to
		// DAY. The two lines below then refresh the windows again, which also happens on every
		// later resume.
		if(afterCreate){
			afterCreate = false;
			byDayClick();
		}
		if(selectedPeriod1 != 0) updateByPeriod();
		if(selectedPeriod2 != 0) updateByPeriod2();
		super.onResume();
	}
	
	/**
	 * Rebuilds window one from selectedPeriod1 and positionSelectedPeriod1, updates the mode
	 * buttons and date labels, then recomputes the chart. It uses getView(), so it must only run
	 * while the view exists.
	 */
	private void updateByPeriod() {
		if(lastFilter1 == null) lastFilter1 = new FilterSettings();
		
		long todayInMillis = Utils.getTodayInMillis();
		long endDate = Utils.getTodayInMillis();
		// Resets all three mode buttons to the normal style (0) and the smaller size; the selected
		// one is made bold (style 1) and larger below.
		byDay1.setTypeface(null, 0);
		byDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim15px)));
		byWeek1.setTypeface(null, 0);
		byWeek1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(),R.attr.dim15px)));
		byMonth1.setTypeface(null, 0);
		byMonth1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(),R.attr.dim15px)));
		
		// With no mode, the dates are cleared and the date bar is hidden. updateByFilterValues
		// then skips this window, so the list comes up empty.
		if(selectedPeriod1==0){
			lastFilter1 = lastFilter1.copyAndChangeDates(null, null);
			getView().findViewById(R.id.bottom_sel_period).setVisibility(View.GONE);
		} else if(selectedPeriod1==DAY){
			byDay1.setTypeface(null, 1);
			byDay1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(),R.attr.dim16px)));
			getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
			// Day mode gives a one-day range: from and to are both today shifted by whole days.
			// Example: an offset of -2 gives the day before yesterday for both ends.
			long timeInMillis1 = todayInMillis + (86400000l*positionSelectedPeriod1);
			long timeInMillis2 = endDate + (86400000l*positionSelectedPeriod1);
			lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(timeInMillis1), DateUtils.getDateToString(timeInMillis2));
			tvSelectedDateFrom1.setText(DateUtils.getDateToString(timeInMillis1));
			tvSelectedDateTo1.setText(DateUtils.getDateToString(timeInMillis1));
		} else if(selectedPeriod1==WEEK){
			byWeek1.setTypeface(null, 1);
			byWeek1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(),R.attr.dim16px)));
			getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
			
			// The week starts on the locale's first weekday and is shifted by 7 days per step. The
			// end is six days later, so both ends are inclusive.
			long firstDateOfWeek = getDateOfFirstDayOfCurrentWeek() + (positionSelectedPeriod1 * 7 * 86400000l);
			long lastDateOfWeek = firstDateOfWeek + (86400000l * 6);
			lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(firstDateOfWeek), DateUtils.getDateToString(lastDateOfWeek));
			tvSelectedDateFrom1.setText(DateUtils.getDateToString(firstDateOfWeek));
			tvSelectedDateTo1.setText(DateUtils.getDateToString(lastDateOfWeek));
		} else if(this.selectedPeriod1==MONTH){
			byMonth1.setTypeface(null, 1);
			byMonth1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(),R.attr.dim16px)));
			getView().findViewById(R.id.bottom_sel_period).setVisibility(View.VISIBLE);
			
			Calendar today = Utils.getTodayCalendar();
			// Sets day 1 before stepping months so a day such as the 31st cannot spill into the
			// next month. Calendar's lenient set carries a month of 12 or -1 into the next or
			// previous year.
			today.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < Math.abs(positionSelectedPeriod1); i++) {
				today.set(Calendar.MONTH, 
						(positionSelectedPeriod1>0)? today.get(Calendar.MONTH) + 1 : today.get(Calendar.MONTH) - 1);
			}
			long firstDateOfMonth = today.getTimeInMillis();
			// getActualMaximum gives the length of the month reached, for example 29 for February
			// in a leap year.
			today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DATE));
			long lastDateOfMonth = today.getTimeInMillis();
			
			lastFilter1 = lastFilter1.copyAndChangeDates(DateUtils.getDateToString(firstDateOfMonth), DateUtils.getDateToString(lastDateOfMonth));
			tvSelectedDateFrom1.setText(DateUtils.getDateToString(firstDateOfMonth));
			tvSelectedDateTo1.setText(DateUtils.getDateToString(lastDateOfMonth));
		}
		updateByFilterValues();
	}

	/**
	 * Same steps as updateByPeriod but for window two. It does not restyle the mode buttons, since
	 * both windows share them.
	 */
	private void updateByPeriod2() {
		if(lastFilter2 == null) lastFilter2 = new FilterSettings();
		
		long startDate2 = Utils.getTodayInMillis();
		long endDate2 = Utils.getTodayInMillis();
		
		if(selectedPeriod2 == 0){
			lastFilter2 = lastFilter2.copyAndChangeDates(null, null);
			getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.GONE);
		} else if(selectedPeriod2 == DAY){
			getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);
			long timeInMillis1 = startDate2 + (86400000l*positionSelectedPeriod2);
			long timeInMillis2 = endDate2 + (86400000l*positionSelectedPeriod2);
			lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(timeInMillis1), DateUtils.getDateToString(timeInMillis2));
			tvSelectedDateFrom2.setText(DateUtils.getDateToString(timeInMillis1));
			tvSelectedDateTo2.setText(DateUtils.getDateToString(timeInMillis1));
		} else if(selectedPeriod2==WEEK){
			getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);
			
			long firstDateOfWeek = getDateOfFirstDayOfCurrentWeek() + (positionSelectedPeriod2 * 7 * 86400000l);
			long lastDateOfWeek = firstDateOfWeek + (86400000l * 6);
			lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(firstDateOfWeek), DateUtils.getDateToString(lastDateOfWeek));
			tvSelectedDateFrom2.setText(DateUtils.getDateToString(firstDateOfWeek));
			tvSelectedDateTo2.setText(DateUtils.getDateToString(lastDateOfWeek));
		} else if(selectedPeriod2==3){
			getView().findViewById(R.id.bottom_sel_period2).setVisibility(View.VISIBLE);
			
			Calendar today = Utils.getTodayCalendar();
			today.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < Math.abs(positionSelectedPeriod2); i++) {
				today.set(Calendar.MONTH, 
						(positionSelectedPeriod2>0)? today.get(Calendar.MONTH) + 1 : today.get(Calendar.MONTH) - 1);
			}
			long firstDateOfMonth = today.getTimeInMillis();
			today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DATE));
			long lastDateOfMonth = today.getTimeInMillis();
			
			lastFilter2 = lastFilter2.copyAndChangeDates(DateUtils.getDateToString(firstDateOfMonth), DateUtils.getDateToString(lastDateOfMonth));
			tvSelectedDateFrom2.setText(DateUtils.getDateToString(firstDateOfMonth));
			tvSelectedDateTo2.setText(DateUtils.getDateToString(lastDateOfMonth));
		}
		updateByFilterValues();
	}
	
	
	/**
	 * Counts the days from the locale's first weekday back to today, using 1 for Monday through 7
	 * for Sunday. Example: today is Wednesday (3) and the week starts Sunday (7), so d = 7 - (7 -
	 * 3) = 3 and the result is the Sunday three days back. With a Monday start, d = 3 - 1 = 2.
	 */
	private long getDateOfFirstDayOfCurrentWeek()  {
		Calendar todaycal = Utils.getTodayCalendar();
		long today = Utils.getTodayInMillis(); 
		int dayOfWeek = getIntDayByCalendarDay(todaycal.get(Calendar.DAY_OF_WEEK));
		int firstDayOfWeek = getIntDayByCalendarDay(Calendar.getInstance().getFirstDayOfWeek());
		int d;
		if(firstDayOfWeek <= dayOfWeek){
			d = dayOfWeek - firstDayOfWeek;
		} else d = 7 - (firstDayOfWeek - dayOfWeek);
		long result = today - (d*86400000l);
		return result;
	}

	/**
	 * numb counts windows that have dates. Both are needed, because percentages and ordering are
	 * only meaningful when the two windows are compared.
	 */
	protected void updateByFilterValues() {
		chartObjects.clear();
		int numb = 0;
		if(lastFilter1 != null && lastFilter1.dateFrom != null) {
			// Window one reads type 1 transactions into slot 0 of each currency's entry. Window
			// two reads type 2 transactions into slot 1.
			updateData(lastFilter, lastFilter1, 0, 1);
			numb++;
		}
		if(lastFilter2 != null && lastFilter2.dateFrom != null) {
			updateData(lastFilter, lastFilter2, 1, 2);
			numb++;
		}
		if(numb == 2){
			updatePercents();
			sortByCurrencies();
			
			compareChartAdapter.setData(chartObjects);
		} else {
			compareChartAdapter.setData(new ArrayList<>());
		}
		
	}
	
	/**
	 * Orders the results by currency. Currencies used by any account come first, sorted by name,
	 * and the currency of the active default account is moved to the front. An entry is kept only
	 * if its currency appears in that list.
	 */
	private void sortByCurrencies(){
		//set first default currency
		DataSourceAccountsCover dataSourceAccountsCover = new DataSourceAccountsCover();
		List<SQLiteObject> defCurrency = dataSourceAccountsCover.getAllAccounts("active = 1 and is_default = 1", false);
		Account account = null;
		if(defCurrency.size()>0){
			account = (Account) defCurrency.get(0);
		}
		List<SQLiteObject> currencies = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_currency", "_id in ( select distinct(currency_id) from table_account) order by name");
		
		if(account != null){
			//find index
			int index = -1;
			for (SQLiteObject sqLiteObject : currencies) {
				// Currency ids are compared with ==, so they are treated as primitives here, as in
				// the rebuild loop below.
				if(account.getCurrencyId() == ((Currency)sqLiteObject).getId()){
					index = currencies.indexOf(sqLiteObject);
					break;
				}
			}
			if(index != -1){
				SQLiteObject sqLiteObject = currencies.get(index);
				currencies.remove(index);
				currencies.add(0, sqLiteObject);
			}
		}
		
		List<CompareChartObject> tmpChartObjects = new ArrayList<CompareChartObject>();
		for (SQLiteObject sQLiteObject : currencies) {
			Currency cur = (Currency)sQLiteObject;
			for (CompareChartObject ccur : chartObjects) {
				if(ccur.currency.getId() == cur.getId()){
					tmpChartObjects.add(ccur);
				}
			}
		}
		this.chartObjects = tmpChartObjects;
	}
	
	/**
	 * Turns each slot's sum into its share of that currency's total across both slots. Example:
	 * sums 300 and 100 give 0.75 and 0.25.
	 */
	private void updatePercents(){
		for (CompareChartObject chartObject : chartObjects) {
			double sum = 0;
			for (CompareChartMiniObject miniObjects : chartObject.chartMiniObjects) {
				sum += miniObjects.sum;
			}
			for (CompareChartMiniObject miniObjects : chartObject.chartMiniObjects) {
				miniObjects.percent = miniObjects.sum / sum;
			}
		}
	}
	
	/**
	 * filter supplies the account condition and filter2 the inclusive date range. type selects the
	 * transaction type, and dateNum is the slot that receives the sums. Only rows with source 0
	 * and trsc_available = 1 are read.
	 */
	public void updateData(FilterSettings filter, FilterSettings filter2, int dateNum, int type){
		String where = filter.getWhereCondition();
		StringBuilder sb = new StringBuilder();
		if(where!=null){
			sb.append(" and ");
			sb.append(where);
		}
		if(filter2.dateFrom != null){
			sb.append(" and ");
			// Both bounds are converted from the stored date strings with
			// DateUtils.getDateFromString and compared inclusively.
			sb.append("date >= "+DateUtils.getDateFromString(filter2.dateFrom)+" and date <= "+DateUtils.getDateFromString(filter2.dateTo));
		}
		//update list
		String whereSort  = sb.length()>0? sb.toString() : null;
		List<SQLiteObject> list = DataSource.getInstance(getActivityOverrided()).getAllRecords("table_transactions",
				"type = " + type +
				" and source = " + 0 +
				(whereSort==null? "" : whereSort) +
				" and trsc_available = 1 order by date desc, _id desc");
		// Loads each transaction's currency and account; updateCompareChartObjects reads
		// getCurrency() from the result.
		DataSource.getInstance(getActivityOverrided()).uploadingCurrencyAndAccountForTransactions(list, getActivityOverrided(), false);
		
		updateCompareChartObjects(list, dateNum);
		
		// The filter button image shows whether an account condition is in effect.
		this.filter.updateImage(where!=null);
	}
	
	/**
	 * Adds each transaction's sum into its currency's entry, creating the entry on first sight.
	 * The while loop pads the slot list up to dateNum, so a currency seen only in window two gets
	 * an empty slot 0. A currency seen only in window one has a single slot.
	 */
	private void updateCompareChartObjects(List<SQLiteObject> list, int dateNum){
		for (int i = 0; i < list.size(); i++) {
			Transaction transaction = (Transaction)list.get(i);
			CompareChartObject chartObject = null;
			for (CompareChartObject obj : chartObjects) {
				if(obj.currency.getId() == transaction.getCurrency().getId()){
					chartObject = obj;
					break;
				}
			}
			if(chartObject == null){
				chartObject = new CompareChartObject();
				chartObject.currency = transaction.getCurrency();
				chartObjects.add(chartObject);
			}
			
			while(chartObject.chartMiniObjects.size() <= dateNum){
				CompareChartMiniObject miniObj = new CompareChartMiniObject();
				chartObject.chartMiniObjects.add(miniObj);
			}
			chartObject.chartMiniObjects.get(dateNum).sum += transaction.getSum();
		}
	}
	
	/**
	 * The dialog offers account filtering only, starts from lastFilter, and reports back through
	 * applyFilter.
	 */
	protected void showFilterDialog(FilterAdapter adapter) {
		showFilterDialog = DialogUtils.showFilterDialog(getActivityOverrided(), new FilterType.Builder().accounts().build(), lastFilter, this, adapter);
	}
	
	@Override
	public void applyFilter(FilterSettings filterSettings) {
		if(filterSettings != null){
			this.lastFilter = filterSettings;
			updateByFilterValues();
		} else {
			this.lastFilter = new FilterSettings();
			updateByFilterValues();
		}
	}
	
	/**
	 * Maps Calendar weekday constants to 1 (Monday) through 7 (Sunday). Any other value returns 0.
	 */
	private int getIntDayByCalendarDay(int day){
		if(day==Calendar.MONDAY){
			return 1;
		} else if(day==Calendar.TUESDAY){
			return 2;
		} else if(day==Calendar.WEDNESDAY){
			return 3;
		} else if(day==Calendar.THURSDAY){
			return 4;
		} else if(day==Calendar.FRIDAY){
			return 5;
		} else if(day==Calendar.SATURDAY){
			return 6;
		} else if(day==Calendar.SUNDAY){
			return 7;
		} 
		return 0;
	}

	
	protected int getContentViewId() {
		return R.layout.ver2_compare_chart_activity;
	}

}

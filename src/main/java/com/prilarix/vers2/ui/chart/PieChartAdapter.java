/*
 * Feeds a list that shows chart rows from chartObjects first, with a pie chart and slice letters,
 * then the transaction rows drawn by an inner incomings or outgoings adapter that setData fills
 * from the database. The first row of each currency group builds a PieChart from getPieObjects.
 * That call also writes a slice letter and letter background onto each chart object of the
 * currency, which that group's rows then display. A row drawn before its group's header therefore
 * shows no letter. Slice indices 1 to 10 map to a letter, a small drawable and a color; other
 * indices get an empty letter, 0 and gray.
 */
package com.prilarix.vers2.ui.chart;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.OnPartSelectedListener;
import com.prilarix.vers2.myelements.PieChart;
import com.prilarix.vers2.myelements.PieObject;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.main1.IncomingsAdapter;
import com.prilarix.vers2.ui.main1.OutgoingsAdapter;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PieChartAdapter extends BaseAdapter {
	private BaseAdapter additionalAdapter;
	private List<ChartByCategoryObject> chartObjects = null;
	private Activity activity;
	private LayoutInflater inflater;
	private PieChartFragment pieChartFragment; 
	
	/**
	 * transactionType 2 selects the outgoings adapter and 1 the incomings adapter.
	 * parentCategoryId names the category whose own row is disabled.
	 */
	private int transactionType, parentCategoryId;
	private String additionalFilter;
	private int maxLineWidth, minLineWidth;
	
	private Random random = new Random();

	public PieChartAdapter(Activity activity, PieChartFragment pieChartFragment, int transactionType, int parentCategoryId) {
		this.activity = activity;
		this.pieChartFragment = pieChartFragment;
		this.transactionType = transactionType;
		this.parentCategoryId = parentCategoryId;

		if(2 == transactionType){
			additionalAdapter = new OutgoingsAdapter(activity, true);
		}else if(1 == transactionType){
			additionalAdapter = new IncomingsAdapter(activity, true);
		}
		
		inflater = LayoutInflater.from(activity);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindow().getWindowManager().getDefaultDisplay().
		getMetrics(displaymetrics);
	    
		// At most 200/320 of the screen width, multiplied before the integer divide: 1080 pixels
		// gives 675.
		maxLineWidth = displaymetrics.widthPixels * 200/320;
		minLineWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(activity, R.attr.dim5px));
	}

	/**
	 * The query selects transactions of this type with source 0 whose category is the parent or
	 * any child, adds the optional extra filter, and requires trsc_available 1. Results run newest
	 * date first, then highest _id. Call this before getItemId, getView or isEnabled, since
	 * chartObjects is null until then.
	 */
	public void setData(List<ChartByCategoryObject> chartObjects, String filterWhere){
		additionalFilter = filterWhere;
		
		List<SQLiteObject> additionalObjects = DataSource.getInstance(activity).getAllRecords("table_transactions",
				"type = " +
				transactionType + " and " +
				"source = " +
				0 + " and " + 
				"category_id in( " + 
				DataSource.getInstance(activity).getCategoryChildsIdsWithCurrentToString(parentCategoryId, true) + " ) " + 

				(filterWhere != null ? " and " + filterWhere : "") + " and " + 
				
				"trsc_available = " + 1
				+ " order by " 

				+ "date desc" + ", "
				+ "_id desc" 
				);
		DataSource.getInstance(activity).uploadingCurrencyAndAccountForTransactions(additionalObjects, activity, false);
		
		if(additionalAdapter instanceof OutgoingsAdapter){
			((OutgoingsAdapter)additionalAdapter).setData(additionalObjects);
		}else if(additionalAdapter instanceof IncomingsAdapter){
			((IncomingsAdapter)additionalAdapter).setData(additionalObjects);
		}
		
		this.chartObjects = chartObjects;

	}

	@Override
	public int getCount() {
		// Zero until setData runs; after that, the chart rows plus every transaction row.
		return chartObjects != null ? chartObjects.size()+ additionalAdapter.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return chartObjects != null ? (chartObjects.size() > position ? 
				chartObjects.get(position) : additionalAdapter.getItem(position - chartObjects.size())) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every chart row reports id 0. With 3 chart rows, position 5 asks the inner adapter for
		// its item 2.
		return chartObjects.size() > position ? 0 : additionalAdapter.getItemId(position - chartObjects.size());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(chartObjects.size() <= position){
			// Passing null keeps a recycled chart row from ever reaching the inner adapter; chart
			// rows below are inflated anew on each call.
			convertView = additionalAdapter.getView(position - chartObjects.size(), null, parent);
		}else{
			final ChartByCategoryObject chartObj = (ChartByCategoryObject) this.getItem(position);
			convertView = inflater.inflate(R.layout.ver2_item_pie_chart, parent, false);
			
			ViewHolder holder = new ViewHolder();
			holder.lastItemBottom = convertView.findViewById(R.id.last_item_bottom);
			holder.category = convertView.findViewById(R.id.category);
			holder.summa = convertView.findViewById(R.id.summa);
			holder.percent = convertView.findViewById(R.id.percent);
			holder.currencyName = convertView.findViewById(R.id.currency_name);
			holder.lineDivider = convertView.findViewById(R.id.line_divider);
			holder.pieChartLt = convertView.findViewById(R.id.pie_chart_lt);
			holder.letter = convertView.findViewById(R.id.letter);
			holder.moveTo = convertView.findViewById(R.id.move_to);
			
			holder.summa.setText(Utils.getDecimalFormat3Char().format(chartObj.getTotalSum()) + " " + chartObj.getCurrency().getShortName());
			holder.percent.setText(Utils.getDecimalFormat3Char().format(chartObj.getPercent()*100)+"%");

			int currentLineWidth = (int)(1.0*maxLineWidth*(chartObj.getPercent()/chartObj.getMaxPercentInGroup()));
			if(currentLineWidth < minLineWidth)
				currentLineWidth = minLineWidth;

			// The currency header and its pie chart are shown on the first row of each currency group
			boolean visibleCurrencyName = false;
			if(position != 0){
				ChartByCategoryObject previosChart = (ChartByCategoryObject) this.getItem(position-1);
				if(previosChart.getCurrency().getId() != chartObj.getCurrency().getId())
					visibleCurrencyName = true;
			}else{
				visibleCurrencyName = true;
			}
			
			holder.currencyName.setVisibility(visibleCurrencyName ? View.VISIBLE : View.GONE);
			holder.pieChartLt.setVisibility((visibleCurrencyName && chartObjects.size() > 0) ? View.VISIBLE : View.GONE);

			// Each call adds a new PieChart to the header's newly inflated frame, holding only the
			// slices for this row's currency.
			if(visibleCurrencyName){
				PieChart pieChartView = new PieChart(activity);
				pieChartView.setPieObjects(getPieObjects(chartObj.getCurrency().getId()));
				holder.pieChartLt.addView(pieChartView);
				pieChartView.setOnPartSelectedListeber(new OnPartSelectedListener() {
					
					@Override
					public boolean onPartSelected(PieObject pieObject) {
						// Selecting a slice only logs it and returns false.
						Log.d("onPartSelected", pieObject != null ? pieObject.toString() : "null");
						
						return false;
					}
				});
			}
			
			// Letter and background are read after getPieObjects has run above, so a header row
			// shows the values it has just given itself.
			holder.category.setText(chartObj.getCategoryName());
			holder.letter.setText(chartObj.getDisplayChar() != null ? chartObj.getDisplayChar() : "");
			holder.letter.setBackgroundResource(chartObj.getLetterBgResId());
			holder.currencyName.setText(chartObj.getCurrency().getName());
			holder.lineDivider.setVisibility(visibleCurrencyName ? View.GONE : View.VISIBLE);

			if(position == chartObjects.size() - 1)
				holder.lastItemBottom.setVisibility(View.VISIBLE);
			else
				holder.lastItemBottom.setVisibility(View.GONE);

			// INVISIBLE here, unlike the bar chart, so the parent category's row keeps the arrow's
			// space empty.
			holder.moveTo.setVisibility(parentCategoryId != chartObj.getCategoryId() ?  View.VISIBLE : View.INVISIBLE);
			
		}

		return convertView;  
	}
	
	/**
	 * Walks the chart rows of one currency in list order and gives the nth of them slice index n,
	 * stopping at the first share under 5%. Every row up to that point becomes a slice with its
	 * own color and background. The first small row becomes the unlettered slice, and every later
	 * row of the currency shares its background. Example: shares 0.5, 0.3, 0.15, 0.03, 0.02 give
	 * slices A, B and C plus a slice at index 4 holding 0.03, and the last row also takes
	 * background 4.
	 */
	private List<PieObject> getPieObjects(int currencyId){
		List<PieObject> pieObjects = new ArrayList<>();
		int indexPie = 1;
		
		for(int i = 0; i < chartObjects.size(); i++){
			ChartByCategoryObject chartObj = chartObjects.get(i);
			if(chartObj.getCurrency().getId() == currencyId){
				String displayChar = getLetterByIndex(indexPie);
		
				PieObject pieObj = new PieObject();
				pieObj.setColor(getPieColor(indexPie));
				pieObj.setPercent(chartObj.getPercent());
				
				pieObjects.add(pieObj);
				chartObj.setLetterBgResId(getLetterBgByIndex(indexPie));
				
				// The first part under 5% becomes the "other" part covering all remaining rows
				if(pieObj.getPercent() < .05f){
					pieObj.setOther(true);
					
					for(int j = i+1; j < chartObjects.size(); j++){
						chartObj = chartObjects.get(j);
						if(chartObj.getCurrency().getId() == currencyId)
							chartObj.setLetterBgResId(getLetterBgByIndex(indexPie));
					}
					
					break;
				}else{
					// Only slices at or above 5% get a letter, set on both the slice and its chart
					// row.
					pieObj.setDisplayChar(displayChar);
					chartObj.setDisplayChar(displayChar);
				}
				indexPie++;
			}
		}

		return pieObjects;
	}
	
	/**
	 * Indices 1 to 10 each map to their own drawable; any other index gives 0.
	 */
	private int getLetterBgByIndex(int indexPie){
		return indexPie == 1 ? R.drawable.pie_mini_1 :
			indexPie == 2 ? R.drawable.pie_mini_2 :
				indexPie == 3 ? R.drawable.pie_mini_3 :
					indexPie == 4 ? R.drawable.pie_mini_4 :
						indexPie == 5 ? R.drawable.pie_mini_5 :
							indexPie == 6 ? R.drawable.pie_mini_6 :
								indexPie == 7 ? R.drawable.pie_mini_7 :
									indexPie == 8 ? R.drawable.pie_mini_8 :
										indexPie == 9 ? R.drawable.pie_mini_9 :
											indexPie == 10 ? R.drawable.pie_mini_10 : 0;
	}
	
	/**
	 * Any index outside 1 to 10 gives an empty letter, so an eleventh large slice shows none.
	 */
	private String getLetterByIndex(int indexPie){
		return indexPie == 1 ? "A" :
			indexPie == 2 ? "B" :
				indexPie == 3 ? "C" :
					indexPie == 4 ? "D" :
						indexPie == 5 ? "E" :
							indexPie == 6 ? "F" :
								indexPie == 7 ? "G" :
									indexPie == 8 ? "H" :
										indexPie == 9 ? "I" :
											indexPie == 10 ? "J" : "";
	}
	
	/**
	 * Indices outside 1 to 10 fall back to gray.
	 */
	private int getPieColor(int indexPie){
		return indexPie == 1 ? activity.getResources().getColor(R.color.pie_1) :
			indexPie == 2 ? activity.getResources().getColor(R.color.pie_2) :
				indexPie == 3 ? activity.getResources().getColor(R.color.pie_3) :
					indexPie == 4 ? activity.getResources().getColor(R.color.pie_4) :
						indexPie == 5 ? activity.getResources().getColor(R.color.pie_5) :
							indexPie == 6 ? activity.getResources().getColor(R.color.pie_6) :
								indexPie == 7 ? activity.getResources().getColor(R.color.pie_7) :
									indexPie == 8 ? activity.getResources().getColor(R.color.pie_8) :
										indexPie == 9 ? activity.getResources().getColor(R.color.pie_9) :
											indexPie == 10 ? activity.getResources().getColor(R.color.pie_10) : Color.GRAY;
	}


	private static class ViewHolder {
		View lastItemBottom, lineDivider, moveTo;
		TextView category, summa, percent, currencyName, letter;
		FrameLayout pieChartLt;
	}
	
	@Override
	public boolean isEnabled(int position) {
		boolean ret = true;
			// Transaction rows are always enabled; a chart row is disabled only when it is the
			// parent category itself.
			if(chartObjects.size() > position){
				ChartByCategoryObject chartObj = (ChartByCategoryObject) this.getItem(position);
				ret = (parentCategoryId == chartObj.getCategoryId()) ? false : true;
			}
		return ret;
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are not passed on to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}

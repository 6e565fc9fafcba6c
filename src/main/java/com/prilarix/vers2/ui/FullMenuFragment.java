/*
 * Shows a list of the app's sections and opens the chosen one. onCreateView inflates the layout,
 * attaches a TopListAdapter and routes row taps to onClick by the row's tag. onResume rebuilds the
 * rows through refreshData, which picks one of two icon sets from a preference and may append a
 * sponsor-video row. Rows tagged 2, 3 and 4 also show an inline create button that opens an editor
 * directly. The integer tags tie refreshData, onClick and getView together, so a tag changed in
 * one place must be changed in the others.
 */
package com.prilarix.vers2.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.ui.chart.ReportsFragment;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferFragment;
import com.prilarix.vers2.ui.main1.IncomingsFragment;
import com.prilarix.vers2.ui.main1.OutgoingsFragment;
import com.prilarix.vers2.ui.main1.PursesFragment;
import com.prilarix.vers2.ui.main1.TransfersFragment;
import com.prilarix.vers2.ui.main2.ArrearsFragment;
import com.prilarix.vers2.ui.main2.MovingsFragment;
import com.prilarix.vers2.ui.main2.PatternsFragment;
import com.prilarix.vers2.ui.main2.PlanningsFragment;
import com.prilarix.vers2.ui.main2.SoonestsFragment;
import com.prilarix.vers2.ui.settings.CategoryTypesFragment;
import com.prilarix.vers2.ui.settings.CurrenciesFragment;
import com.prilarix.vers2.ui.settings.LimitsFragment;
import com.prilarix.vers2.utils.AdsUtils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;

import java.util.ArrayList;

public class FullMenuFragment extends MyFragment {
	public FullMenuFragment(){
	}

	private ListView topList;
	private TopListAdapter topListAdapter;
	int i=0;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// The layout is inflated without a parent, so layout parameters declared on its root
		// element are not applied.
		view = inflater.inflate(R.layout.full_menu_activity, null);

		((TextView)view.findViewById(R.id.title)).setText(getResources().getString(R.string.FullMenu));

		topList = view.findViewById(R.id.top_list);
		topListAdapter = new TopListAdapter();
		topList.setAdapter(topListAdapter);
 
		topList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
				TopListObject object = (TopListObject) topListAdapter.getItem(position);
				onClick(object.tagId);	
			}
		});
	
		// Clears both values of the saved last filter each time the menu view is created.
		Preferences.getInstance().setLastFilter(null, null);
		
		return view;
    }
	
	@Override
	public void onResume(){    	
		// The rows are rebuilt before calling super on every resume, so a changed icon preference
		// or ad availability shows up when the user returns to this screen.
		refreshTopList(); 		
		super.onResume();    
	}

	
	private void refreshTopList(){
		topListAdapter.refreshData();
	}
	
	/**
	 * Each branch opens the fragment for the tag given in refreshData; a tag with no branch does
	 * nothing. Tag 13 is the only one that starts an activity, and its cast requires the host
	 * activity to be a MyActivityNew.
	 */
	private void onClick(int tag){

		if (1 == tag) {
			replaceFragment(new PursesFragment());

		} else if (2 == tag) {

			replaceFragment(new IncomingsFragment());

		} else if (3 == tag) {

			replaceFragment(new OutgoingsFragment());

		} else if (4 == tag) {

			replaceFragment(new TransfersFragment());
		}
		else if (10 == tag) {
			replaceFragment(new LimitsFragment());
		}
		else if (5 == tag) {
			replaceFragment(new PlanningsFragment());
		}
		else if(7 == tag){
			replaceFragment(new ArrearsFragment());
		}
		else if(6 == tag){
			replaceFragment(new SoonestsFragment());
		}
		else if(8 == tag){
			replaceFragment(new MovingsFragment());

		}
		else if(9 == tag){
			replaceFragment(new ReportsFragment());

		}
		else if (11 == tag) {

			replaceFragment(new CategoryTypesFragment());

		} else if (12 == tag) {
			replaceFragment(new CurrenciesFragment());
		} else if (13 == tag) {
			((MyActivityNew) getActivityOverrided()).openSyncActivity();
		} else if (14 == tag) {
			replaceFragment(new SettingsFragment());
		} else if (15 == tag) {
			 replaceFragment(new AboutAppFragment());
		}
		else if (17 == tag) {
			replaceFragment(new PatternsFragment());
		}

	}

	/**
	 * Caches a row's child views so a recycled row is rebound without further findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		ImageView image; 
		TextView text;
		View create;
	}

	/**
	 * Data for one row: resource ids for its text and icon, the tag that onClick uses for routing,
	 * and whether the inline create button is shown. isDefIcon records which icon set the row was
	 * built with.
	 */
	private class TopListObject  {
		public int textId;
		public int imageId; 
		public int tagId;
		public boolean visibleCreate = false;
		public boolean isDefIcon;
		
		public TopListObject(final boolean isDefIcon, final int imageId, final int textId, final int tagId){
			this.isDefIcon = isDefIcon;
			this.imageId = imageId;
			this.textId = textId;
			this.tagId = tagId;
		}
		/**
		 * Same as the first constructor, but also sets visibleCreate, which otherwise stays false.
		 */
		public TopListObject(final boolean isDefIcon, final int imageId, final int textId, final int tagId, final boolean visibleCreate){
			this.isDefIcon = isDefIcon;
			this.imageId = imageId;
			this.textId = textId;
			this.tagId = tagId;
			this.visibleCreate = visibleCreate;
		}
	}
	
	public class TopListAdapter extends BaseAdapter {
	 
		private LayoutInflater inflater;     
		
		private ArrayList<TopListObject> objects = new ArrayList<>();
	
		public TopListAdapter() {
			super();
			inflater = LayoutInflater.from(getActivityOverrided());	
		
		}
		
		/**
		 * Clears the list before refilling it so that repeated resumes do not duplicate rows. The
		 * order of the adds is the order on screen, and each image id is picked from the icon set
		 * chosen by the preference.
		 */
		public void refreshData(){
			boolean isDefIcon = Preferences.getInstance().isDefIcons(getActivityOverrided());
			
			objects.clear();
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.accaunts:R.drawable.ic_menu_ic_accounts, R.string.AccountsTitle,1));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.income:R.drawable.ic_income, R.string.IncomingsTitle, 2, true));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.expense:R.drawable.ic_expense, R.string.OutgoingsTitle, 3, true));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.transfer:R.drawable.ic_baseline_swap_horiz_24, R.string.TransfersTitle, 4, true));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.patterns:R.drawable.ic_menu_ic_templates, R.string.PatternsTitle, 17));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.planning:R.drawable.ic_baseline_event_24, R.string.PlanningOperationsTitle, 5));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.soonest:R.drawable.ic_menu_ic_upcoming, R.string.SoonestOperationTitle, 6));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.arrears:R.drawable.ic_baseline_group_24, R.string.DebtorsAndCreditorsTitle, 7));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.history:R.drawable.ic_baseline_assignment_24, R.string.MoneyHistoryTitle, 8));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.reports:R.drawable.ic_baseline_pie_chart_24, R.string.Reports, 9));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.limit:R.drawable.ic_menu_ic_budget, R.string.LimitsTitle, 10));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.categories:R.drawable.ic_menu_ic_categories, R.string.CategoriesTitle, 11));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.currencies:R.drawable.ic_round_monetization_on_24, R.string.CurrenciesTitle, 12));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.cloud:R.drawable.ic_outline_cloud_upload_24, R.string.SynchronizationTitle, 13));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.options:R.drawable.ic_baseline_settings_24, R.string.Settings, 14));
			objects.add(new TopListObject(isDefIcon, isDefIcon?R.drawable.help:R.drawable.ic_baseline_help_outline_24, R.string.AboutApp, 15));
			// When AdsUtils allows it, the sponsor row is appended after all other rows, with tag
			// 19.
			if (AdsUtils.isShowRewardedVideoBlock()) {
				objects.add(new TopListObject(isDefIcon, isDefIcon ? R.drawable.ad_block : R.drawable.ad_block_new, R.string.WatchSponsorVideo, 19));
			}

			// Notifies the ListView so it redraws using the new contents of the list.
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return objects.size();
		}
	
		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click listener finds its row by position rather than
			// by id.
			return 0;
		}
		
	
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final TopListObject object = (TopListObject) getItem(position);
	
			ViewGroup viewGroup;
			final ViewHolder viewHolder; 
			// A null view means no recycled row is available, so a new row is inflated and its
			// holder is stored as the tag; otherwise the holder is read back from the recycled
			// row.
			if(view == null){
				viewGroup = (ViewGroup) inflater.inflate(R.layout.ver3_item_menu_activity_top, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = viewGroup.findViewById(R.id.image);
				viewHolder.text = viewGroup.findViewById(R.id.text);
				viewHolder.create = viewGroup.findViewById(R.id.btn_create); 

				viewGroup.setTag(viewHolder);
			}
			else{
				viewGroup = (ViewGroup) view;
				viewHolder = (ViewHolder) viewGroup.getTag();
			} 
	
			viewHolder.image.setImageResource(object.imageId);
			viewHolder.text.setText(object.textId);
			// Visibility is set on every bind because a recycled row may come from a row that
			// showed the button.
			viewHolder.create.setVisibility(object.visibleCreate?View.VISIBLE:View.GONE);
			
			// Only tags 2, 3 and 4 get a listener. All other rows hide the button, so a listener
			// left over from a recycled row cannot be triggered.
			if(2 == object.tagId){
				viewHolder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						replaceFragment(EditTransactionFragment.newInstanceByType(TransactionType.Income));
					}
				});				
			}
			else if(3 == object.tagId){
				viewHolder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						replaceFragment(EditTransactionFragment.newInstanceByType(TransactionType.Expense));
					}
				});				
			}
			else if(4 == object.tagId){
				viewHolder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The new transfer editor receives an extra with action set to "create"
						// together with the fragment.
						Intent intent = new Intent();
						intent.putExtra("action", "create");
						replaceFragment(CreateOrEditTransferFragment.newInstance(true),intent);						
					}
				});				
			}
	
			return viewGroup;
		}
		
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are skipped, because DataSetObservable throws
			// IllegalArgumentException when asked to unregister null.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}
}

/*
 * Builds the app's main menu screen: a top list of sections and, below it, a ViewFlipper with up
 * to three summary pages (accounts, limits, upcoming operations). Both parts read preference
 * strings of hidden tags, so users can remove entries; the flipper rotates its pages every five
 * seconds and can be swiped. onCreateView inflates the views, wires the listeners and may resend
 * stored purchase data. onResume then refreshes the top list, rebuilds the bottom pages and
 * resizes both parts, in that order, and onPause stops the rotation. The two touch listeners share
 * the gesture-tracking fields, so only one gesture is tracked at a time.
 */
package com.prilarix.vers2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.MenuAccountsAdapter;
import com.prilarix.vers2.adapters.MenuLimitsAdapter;
import com.prilarix.vers2.adapters.MenuSoonestAdapter;
import com.prilarix.vers2.billing.GoogleInAppAsyncTask;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.chart.ReportsActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditIncomingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditOutgoingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditPurseActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferActivity;
import com.prilarix.vers2.ui.main1.IncomingsActivity;
import com.prilarix.vers2.ui.main1.OutgoingsActivity;
import com.prilarix.vers2.ui.main1.PursesActivity;
import com.prilarix.vers2.ui.main1.TransfersActivity;
import com.prilarix.vers2.ui.main1.ViewPurseActivity;
import com.prilarix.vers2.ui.main2.ArrearsActivity;
import com.prilarix.vers2.ui.main2.CreateOrEditPlanningActivity;
import com.prilarix.vers2.ui.main2.MovingsActivity;
import com.prilarix.vers2.ui.main2.PatternsActivity;
import com.prilarix.vers2.ui.main2.PlanningsActivity;
import com.prilarix.vers2.ui.main2.SoonestsActivity;
import com.prilarix.vers2.ui.settings.CategoryTypesActivity;
import com.prilarix.vers2.ui.settings.CurrenciesActivity;
import com.prilarix.vers2.ui.settings.LimitsActivity;
import com.prilarix.vers2.utils.AdsUtils;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.SharedPreferencesUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MenuActivity2 extends MyFragment{
	/**
	 * Tags for top-list entries; the numbers are stored in the "menuTopRemovedItemTags" preference
	 * and dispatched by onClick, so changing a value breaks saved user settings.
	 */
	public static final int ACCOUNTS = 1;
	public static final int INCOMES = 2;
	public static final int EXPENSES = 3;
	public static final int TRANSFERS = 4;
	public static final int PLANNINGS = 5;
	public static final int UPCOMINGS = 6;
	public static final int DEBTS = 7;
	public static final int MOVEMENTS = 8;
	public static final int REPORTS = 9;
	public static final int LIMITS = 10;
	public static final int CATEGORIES = 11;
	public static final int CURRENCIES = 12;
	public static final int SYNCHRONIZATION = 13;
	public static final int SETTINGS = 14;
	public static final int ABOUT = 15;
	public static final int FULL_MENU = 16;
	public static final int PATTERNS = 17;
	public static final int AD_BLOCK = 18;

	private static final int MAIN_PAGE_BOTTOM_1 = 1;
	private static final int MAIN_PAGE_BOTTOM_2 = 2;
	private static final int MAIN_PAGE_BOTTOM_3 = 3;
	/**
	 * Tags for the three flipper pages, matched against the "menuBottomRemovedItemTags"
	 * preference; they are kept apart from the top-list range 1 to 18.
	 */
	public static final int BOTTOM_ACCOUNTS = 20;
	public static final int BOTTOM_LIMITS = 21;
	public static final int BOTTOM_UPCOMINGS = 22;

	private ListView topList;
	private TopListAdapter topListAdapter;

	private ViewFlipper flipviewBottom;
	private MenuAccountsAdapter menuAccountsAdapter;
	private MenuSoonestAdapter menuSoonestAdapter;
	private ListView listAccounts;
	private ListView listSoonest;
	private ListView listLimits;
	private MenuLimitsAdapter menuLimitsAdapter;

	private Animation slideLeftInBottom;
	private Animation slideLeftOutBottom;
	private Animation slideRightInBottom;
	private Animation slideRightOutBottom;
	
	private View noAccountLayout;
	private View noLimitLayout;
	private View noSoonestLayout;

	
	private View mainBottom1;
	private View mainBottom2;
	private View mainBottom3;
	private View mainBottom5;

	private View goToPro;
	private View goToProLt;

	
	/**
	 * Last touch coordinates; each MOVE adds the difference from these to changeX and changeY.
	 */
	private float mPreviousX=-1;
	private float mPreviousY=-1;
	/**
	 * Distance moved since ACTION_DOWN, compared against the two thresholds below.
	 */
	private float changeX=0;
	private float changeY=0;
	/**
	 * Thresholds in pixels read from theme dimensions in onCreateView; X is the horizontal
	 * distance that flips a page, Y is the distance at which a swipe is recognised or a vertical
	 * move is handed to the child.
	 */
	private float changeForFlipX=0;
	private float changeForFlipY = 0;
	/**
	 * Set by the scroll listeners of the account and upcoming lists; a touch-down during a scroll
	 * is passed on to the view.
	 */
	private boolean scroling=false;
	/**
	 * False when fewer than two flipper pages are shown, which turns flipNextBottom and
	 * flipPreviousBottom into no-ops.
	 */
	private boolean bottomMayScroll=false;
	/**
	 * Generation counter for startAutoFlip: each scheduled task remembers the value it was created
	 * with and runs only while it is still the latest.
	 */
	int i=0;
	/**
	 * Cleared by any touch on the flipper or its children and by onPause, which stops automatic
	 * rotation until updateBottomMenu turns it back on.
	 */
	private boolean autoFlip = true;
	private Timer autoFlipTimer;
    /**
     * True once the current gesture has flipped a page or ended; later MOVE events of that gesture
     * are then ignored, so one swipe flips at most one page.
     */
    private boolean doneBottom = true;
    /**
     * Set when a gesture turns out vertical, so the child view keeps receiving it for the rest of
     * the gesture.
     */
    private boolean ignoreFlip = false;
    /**
     * Set when a gesture moves far enough sideways; on ACTION_UP it stops the touch from being
     * delivered as a click.
     */
    private boolean blockSimpleTouch = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ver3_menu_activity, null);
		// Thresholds come from theme attributes, so they follow the active dimension set rather
		// than fixed pixel values.
		changeForFlipX = getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim25px));
		changeForFlipY = getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim20px));

		mainBottom1 = inflater.inflate(R.layout.ver2_layout_menu_bottom1, null);
		mainBottom2 = inflater.inflate(R.layout.ver2_layout_menu_bottom2, null);
		mainBottom3 = inflater.inflate(R.layout.ver2_layout_menu_bottom4, null);
		mainBottom5 = inflater.inflate(R.layout.ver2_layout_menu_bottom5, null);
		flipviewBottom = view.findViewById(R.id.bottom_layout);
		
		goToPro = view.findViewById(R.id.go_to_pro);
		goToProLt = view.findViewById(R.id.advertising_special);
		// the special banner is shown only once a week after start
    	if (!SharedPreferencesUtils.isAfterStart(getActivityOverrided()) || Prefs.getShowSpecialBannerTime(getActivityOverrided())==0) {
    		// Hidden when the after-start flag is off or no display time has been stored yet.
    		goToProLt.setVisibility(View.GONE);
    	} else if (Prefs.getShowSpecialBannerTime(getActivityOverrided())>System.currentTimeMillis()-604800000L) {
    		// A stored time newer than one week ago keeps the banner hidden.
    		goToProLt.setVisibility(View.GONE);
    	}
    	
    	// Closing the banner clears the after-start flag and stores the current time, so the
    	// weekly check above hides it on the next creation.
    	view.findViewById(R.id.close_special_banner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	Prefs.savePreferenceBoolean("afterStart", false, getActivityOverrided());
	    		goToProLt.setVisibility(View.GONE);
	    		Prefs.setShowSpecialBannerTime(getActivityOverrided(), System.currentTimeMillis());
			}
		});

    	
    	goToPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		    	BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.MainScreenAdvice);
			}
		});
    	
		// The flipper and each child view get separate listeners: children must still allow taps
		// and vertical list scrolling, while touches on the flipper itself only swipe.
		flipviewBottom.setOnTouchListener(onTouchListenerFlipperBottom);

		// Lists and add buttons get the child listener, so a horizontal swipe that starts on them
		// still flips the page.
		mainBottom1.findViewById(R.id.list_limits).setOnTouchListener(onTouchListenerClildsViewBottom);
		mainBottom1.findViewById(R.id.btn_add_limit).setOnTouchListener(onTouchListenerClildsViewBottom);

		mainBottom2.findViewById(R.id.list_soonest).setOnTouchListener(onTouchListenerClildsViewBottom);
		mainBottom2.findViewById(R.id.btn_add_planning).setOnTouchListener(onTouchListenerClildsViewBottom);

		mainBottom3.findViewById(R.id.list_accounts).setOnTouchListener(onTouchListenerClildsViewBottom);
		mainBottom3.findViewById(R.id.btn_add_account).setOnTouchListener(onTouchListenerClildsViewBottom);

		mainBottom5.findViewById(R.id.btn_close).setOnTouchListener(onTouchListenerClildsViewBottom);
		mainBottom5.findViewById(R.id.btn_open).setOnTouchListener(onTouchListenerClildsViewBottom);
		
		// Placeholder layouts shown instead of a list when its adapter has no rows.
		noSoonestLayout = mainBottom2.findViewById(R.id.no_soonest_layout);
		noLimitLayout = mainBottom1.findViewById(R.id.no_limit_layout);
		noAccountLayout = mainBottom3.findViewById(R.id.no_accounts_layout);
		
		
		slideLeftInBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_in_left);
		slideLeftOutBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_out_left);
		slideRightInBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_in_right);
		slideRightOutBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_out_right);
		topList = view.findViewById(R.id.top_list);
		topListAdapter = new TopListAdapter();
		topList.setAdapter(topListAdapter);
		// getItemId is always 0 here, so the entry is looked up by position and dispatched on its
		// tag.
		topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				TopListObject object = (TopListObject) topListAdapter.getItem(position);
				onClick(object.tagId);
			}
		});
		menuAccountsAdapter = new MenuAccountsAdapter(getActivityOverrided());
		menuLimitsAdapter = new MenuLimitsAdapter(getActivityOverrided());
		menuSoonestAdapter = new MenuSoonestAdapter(getActivityOverrided());

		// resend the last purchase data, not more often than every 5 minutes
		Long lastSendTime = Prefs.getPreferenceLong("LastTimeResendInappData", mActivity);
		// All five values are saved together by paySuccess; a resend happens only if none of them
		// is null.
		String lastInappLogin = Prefs.getPreference("LastInappLogin", getActivityOverrided());
		String lastInappToken = Prefs.getPreference("LastInappToken", getActivityOverrided());
		String lastInappSkuId = Prefs.getPreference("LastInappSkuId", getActivityOverrided());
		String lastOrderNumber = Prefs.getPreference("LastOrderNumber", getActivityOverrided());
		String lastTypeAccount = Prefs.getPreference("LastInappTypeAccount", getActivityOverrided());

		// Older saved data may lack the account type; it is inferred by matching the stored login
		// against the sync login (FinancePM account) or the Google account name.
		if (lastTypeAccount==null && lastInappLogin!=null) {
		    if (lastInappLogin.equals(Prefs.getPreference("sync_login"))) {
                lastTypeAccount = "TYPE_ACCOUNT_FINANCEPM";
            } else if (lastInappLogin.equals(Prefs.getPreference("GOOGLE_ACC_NAME"))) {
                lastTypeAccount = "TYPE_ACCOUNT_GOOGLE";
            }
        }
		// A missing timestamp counts as overdue, so the first check always resends.
		if (lastSendTime==null || lastSendTime < System.currentTimeMillis()-300000L) {
			if (lastInappLogin!=null && lastTypeAccount!=null && lastInappToken!=null && lastInappSkuId!=null && lastOrderNumber!=null) {
				// The timestamp is stored before sending, so a send that fails is still not
				// retried within the interval.
				Prefs.savePreferenceLong("LastTimeResendInappData", System.currentTimeMillis(), mActivity);
				paySuccess(lastInappLogin, lastTypeAccount, lastInappSkuId, lastInappToken, lastOrderNumber);
			}
		}

		// Opening the menu clears the last filter saved in Preferences.
		Preferences.getInstance().setLastFilter(null, null);

		return view;
	}


	/**
	 * Stores the purchase details under the same keys onCreateView reads back, then hands them to
	 * GoogleInAppAsyncTask; rewriting the keys keeps the resend check in onCreateView working.
	 */
	private void paySuccess(String tokenAccount, String typeAccount, String skuId, String token, String orderNumber) {
		Prefs.savePreference("LastInappLogin", tokenAccount, getActivityOverrided());
		Prefs.savePreference("LastInappToken", token, getActivityOverrided());
		Prefs.savePreference("LastInappSkuId", skuId, getActivityOverrided());
		Prefs.savePreference("LastOrderNumber", orderNumber, getActivityOverrided());
		Prefs.savePreference("LastInappTypeAccount", typeAccount, getActivityOverrided());
		GoogleInAppAsyncTask.sendPurchase(null, getActivityOverrided().getApplicationContext(), tokenAccount, typeAccount, token, skuId, orderNumber);
	}
	
	@Override
	public void onResume() {
		// Hides the special banner while the stored subscription date plus one day is still in the
		// future.
		if (System.currentTimeMillis() <= SharedPreferencesUtils.loadSubsciptionDatePlusDay(getActivityOverrided())) {
			goToProLt.setVisibility(View.GONE);
		}
		// Order matters: refreshMenuPartsSizes reads the top list count and the flipper
		// visibility, which the two calls before it set.
		refreshTopList();
		updateBottomMenu();
		refreshMenuPartsSizes();
		Log.d("app started", "onResume MenuActivity2");
		super.onResume();
	}
	
	@Override
	public void refreshData()
	{
		updateBottomMenu();
	}

	@SuppressLint("NewApi") private void updateBottomMenu() {
		// A null preference means the user never edited the bottom menu; an empty string means
		// edited with nothing hidden. In both cases no tags are loaded and all three pages are
		// added.
		String menuToHide = Prefs.getPreference("menuBottomRemovedItemTags", getActivityOverrided());
		boolean visible = false;
		ArrayList<Integer> listInt = new ArrayList();
		if (menuToHide!=null) {
			visible = true;
			if (menuToHide.length()>0) {
				listInt.addAll(Utils.getListIntegerFromString(menuToHide));
			}
		}
		
		// Read alongside the hidden-tag list; since listInt is empty whenever the preference is
		// null, a page is left out only when its tag is in the stored list.
		Long endAdsTime = Prefs.getPreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", getContext());
		// -2 means the ads were hidden for good, a future time hides them until then
		boolean showAds = !(endAdsTime != null
				&& (endAdsTime.longValue() == -2L || endAdsTime.longValue() > System.currentTimeMillis()));
		boolean filterItems = visible || showAds;
		
		// The pages are rebuilt from scratch each time, so their order is always accounts, limits,
		// upcoming, whatever was shown before.
		flipviewBottom.removeAllViews();

		// Each page is added to the flipper before its list is found, because the lookup goes
		// through the fragment's root view and only finds views already attached.
		if (!filterItems || !Utils.checkContainsInList(listInt, BOTTOM_ACCOUNTS)) {
			flipviewBottom.addView(mainBottom3);
	        listAccounts = getView().findViewById(R.id.list_accounts);
	        listAccounts.setAdapter(menuAccountsAdapter);

	        ImageView icon = mainBottom3.findViewById(R.id.bottom_icon_account);
	    	if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
	    		icon.setImageResource(R.drawable.accaunts);
	    	} else {
	    		icon.setImageResource(R.drawable.accounts_new);
	    	}
	    	
    		// Listeners are set again on every rebuild; each call replaces the previous one, so
    		// they do not pile up.
    		mainBottom3.findViewById(R.id.btn_add_account).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent data = new Intent();
    				data.putExtra("action", "create");
    				replaceFragment(CreateOrEditPurseActivity.newInstance(true), data);
    			}
    		});

	        // The row id from the accounts adapter is passed on as the account id to open.
	        listAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	                Intent data = new Intent();
	                data.putExtra("id", id);
	                replaceFragment(new ViewPurseActivity(), data);
	            }
	        });
	        
	        // Tracks whether this list is scrolling, for the child touch listener's ACTION_DOWN
	        // handling.
	        listAccounts.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						scroling=false;
					} else {
						scroling=true;
					}
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {		
				}
			});

	        // The adapter reloads its data here, and the placeholder or the list is shown
	        // depending on whether any rows came back.
	        menuAccountsAdapter.udateData();
	        if (menuAccountsAdapter.getCount() == 0) {
	        	noAccountLayout.setVisibility(View.VISIBLE);
	        	listAccounts.setVisibility(View.GONE);
	        } else {
	        	noAccountLayout.setVisibility(View.GONE);
	        	listAccounts.setVisibility(View.VISIBLE);
	        }
		} 
		
		if (!filterItems || !Utils.checkContainsInList(listInt, BOTTOM_LIMITS)) {
			flipviewBottom.addView(mainBottom1);
	        listLimits = getView().findViewById(R.id.list_limits);
	        listLimits.setAdapter(menuLimitsAdapter);
	        
	        ImageView icon = mainBottom1.findViewById(R.id.bottom_icon_limit);
	    	if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
	    		// With the default icon set the background is cleared so only the image is drawn.
	    		icon.setBackgroundResource(0);
	    		icon.setImageResource(R.drawable.limit);
	    	} else {
	    		icon.setImageResource(R.drawable.limits_new);
	    	}
	        
    		mainBottom1.findViewById(R.id.btn_add_limit).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Utils.showSelectTypeLimitCreateDialog(getActivityOverrided());
    			}
    		});

	        
	        menuLimitsAdapter.udateData();
	        if (menuLimitsAdapter.getCount() == 0) {
	        	
	        	noLimitLayout.setVisibility(View.VISIBLE);
	        	listLimits.setVisibility(View.GONE);
	        } else {
	        	noLimitLayout.setVisibility(View.GONE);
	        	listLimits.setVisibility(View.VISIBLE);
	        }
		}
		
		if (!filterItems || !Utils.checkContainsInList(listInt, BOTTOM_UPCOMINGS)) {
			flipviewBottom.addView(mainBottom2);
	        listSoonest = getView().findViewById(R.id.list_soonest);
	        listSoonest.setAdapter(menuSoonestAdapter);
	        
	        ImageView icon = mainBottom2.findViewById(R.id.bottom_icon_planning);
	    	if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
	    		icon.setBackgroundResource(0);
	    		icon.setImageResource(R.drawable.planning);
	    	} else {
	    		icon.setImageResource(R.drawable.planning_new);
	    	}

	    	mainBottom2.findViewById(R.id.btn_add_planning).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent data = new Intent();
    				data.putExtra("action", "create");
    				replaceFragment(CreateOrEditPlanningActivity.newInstance(true), data);
    			}
    		});
	        
	        listSoonest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	SoonestOperation item = (SoonestOperation)menuSoonestAdapter.getItem(position);
	    			// Loads the planning behind the upcoming item to choose the editor: source 0
	    			// with type 1 opens an income, source 0 with type 2 an expense, source 1 a
	    			// transfer; any other combination does nothing.
	    			PlanningOperation planning = (PlanningOperation)DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", item.getPlanningId());
	    			if (planning.getSource()==0 && 1 == planning.getType()) {
	    				Intent data = new Intent();
	    				data.putExtra("planningId", item.getPlanningId());
	    				data.putExtra("soonestId", item.getId());
	    				data.putExtra("action", "create");
	    				replaceFragment(CreateOrEditIncomingActivity.newInstance(false), data);
	    			} else if (planning.getSource()==0 && 2 == planning.getType()) {
	    				Intent data = new Intent();
	    				data.putExtra("planningId", item.getPlanningId());
	    				data.putExtra("soonestId", item.getId());
	    				data.putExtra("action", "create");
	    				replaceFragment(CreateOrEditOutgoingActivity.newInstance(false), data);
	    			} else if (1==planning.getSource()) {
	    				Intent data = new Intent();
	    				data.putExtra("planningId", item.getPlanningId());
	    				data.putExtra("soonestId", item.getId());
	    				data.putExtra("action", "create");
	    				replaceFragment(CreateOrEditTransferActivity.newInstance(false), data);
	    			}
	            }
	        });
	        
	        listSoonest.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						scroling=false;
					} else {
						scroling=true;
					}
				}
				
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {		
				}
			});
	   
	        menuSoonestAdapter.udateData();
	        if (menuSoonestAdapter.getCount() == 0) {
	        	noSoonestLayout.setVisibility(View.VISIBLE);
	        	listSoonest.setVisibility(View.GONE);
	        } else {
	        	noSoonestLayout.setVisibility(View.GONE);
	        	listSoonest.setVisibility(View.VISIBLE);
	        }
		}
		
       // Counts stored tags: with none or one hidden, at least two pages remain, so swiping and
       // the five-second rotation are enabled. Hiding two pages leaves one and turns both off.
       if (listInt.size()<2) {
    	   autoFlip = true;
    	   bottomMayScroll=true;
           startAutoFlip();
       } else {
    	   bottomMayScroll=false;
       }
       // All three tags hidden leaves the flipper empty, so it is removed from the layout;
       // refreshMenuPartsSizes then gives the top list the full height.
       if (listInt.size()==3) {
    	   flipviewBottom.setVisibility(View.GONE);
       } else {
    	   flipviewBottom.setVisibility(View.VISIBLE);
       }
       flipviewBottom.invalidate();
	}

	
	@Override
	public void onPause() {
		// Stops the rotation both ways: the flag blocks any task that has already fired, and
		// cancel drops the pending one.
		autoFlip = false;
		if (autoFlipTimer != null) {
			autoFlipTimer.cancel();
		}
		super.onPause();
	}
	
   	/**
   	 * Schedules a single flip five seconds from now; after flipping, the task calls this method
   	 * again, so rotation continues until autoFlip is cleared or the timer is cancelled.
   	 */
   	private void startAutoFlip() {
   		// Bumping the counter invalidates any task already scheduled, even one that fires before
   		// the cancel takes effect.
   		i++;
   		if (autoFlipTimer != null) {
   			autoFlipTimer.cancel();
   		}
   		autoFlipTimer = new Timer();
   		autoFlipTimer.schedule(new TimerTask()
   		{
   			// Captures the generation at creation; if startAutoFlip runs again before this fires,
   			// i moves on and this task does nothing.
   			private int j = i;
   			@Override
   			public void run()
   			{
   				// The Timer runs on a background thread, so the flip and the rescheduling are
   				// posted to the UI thread.
   				if(autoFlip) 
   				{if(j == i)
   					getActivityOverrided().runOnUiThread(new Runnable() {
   						@Override
   						public void run() {
   							flipNextBottom();
   							startAutoFlip();
   						}
   					}  );
   				}
   			}
   		},5000);
   	}
   	
	/**
	 * Looks up the platform's status_bar_height dimension by name; returns 0 when the resource is
	 * not found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	private void refreshTopList()
	{
		topListAdapter.refreshData();
	}

	private void refreshMenuPartsSizes()
	{
		// Sizes are only adjusted in portrait; other orientations keep the heights set in the
		// layout.
		if (getActivityOverrided().getResources().getConfiguration().orientation!=Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivityOverrided().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Available height is the screen minus the status bar, and minus 80dp more while the
		// special banner is visible.
		int height = displaymetrics.heightPixels-getStatusBarHeight();

		if (goToProLt.getVisibility()==View.VISIBLE) {
			height -= getActivityOverrided().getResources().getDimensionPixelSize(R.dimen.dimens80dp);
		}

		// Top height is rows times the row height, plus two 5px paddings, plus a 2px gap between
		// each pair of rows. If those resolve to 36, 5 and 2 pixels, 10 rows give 360 + 10 + 18 =
		// 388.
		int topHeight = topListAdapter.getCount()*getActivityOverrided().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim36px))+(getActivityOverrided().getResources().getDimensionPixelSize(R.dimen.dim5px))*2+
				(topListAdapter.getCount()>0?((topListAdapter.getCount()-1)*getActivityOverrided().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim2px))):0);
		int bottomHeight = getActivityOverrided().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim125px));
		int paddings = getActivityOverrided().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim10px))*3;
		// With a 125px bottom and 3 x 10px paddings: on a 700px screen 388 + 125 + 30 = 543 fits,
		// so the bottom grows to 700 - 388 - 30 = 282; on a 500px screen the top shrinks to 500 -
		// 125 - 30 = 345 and its list scrolls.
		if (flipviewBottom.getVisibility()==View.GONE) {
			topHeight = height - getActivityOverrided().getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim10px));
		} else if (topHeight+bottomHeight+paddings > height) {
			topHeight = height-bottomHeight-paddings;
		} else {
			bottomHeight = height-topHeight-paddings;
		}
		View bottom = getView().findViewById(R.id.bottom_layout);
		View top = getView().findViewById(R.id.top_layout);
		top.getLayoutParams().height = topHeight;
		top.requestLayout();
		bottom.getLayoutParams().height = bottomHeight;
		bottom.requestLayout();
	}

	/**
	 * One entry of the top list: icon and title resources, the tag dispatched by onClick, and
	 * whether the row shows a create button.
	 */
	private class TopListObject
	{
		public int imageId;
		public int textId;
		public int tagId;
		public boolean visibleCreate = false;

		public TopListObject(int imageId, int textId, int tagId)
		{
			this.imageId = imageId;
			this.textId = textId;
			this.tagId = tagId;
		}

		public TopListObject(int imageId, int textId, int tagId, boolean canCreate)
		{
			this.imageId = imageId;
			this.textId = textId;
			this.tagId = tagId;
			this.visibleCreate = canCreate;
		}
	}
	
	public class TopListAdapter extends BaseAdapter
	{
		/**
		 * Rebuilt in place by refreshData; list position equals on-screen order.
		 */
		private ArrayList<TopListObject> objects = new ArrayList<TopListObject>();
		private LayoutInflater inflater = LayoutInflater.from(getActivityOverrided());
		
		public void refreshData()
		{
			// Same convention as the bottom menu: null means never edited, so every entry is
			// shown.
			String menuToHide = Prefs.getPreference("menuTopRemovedItemTags", getActivityOverrided());
			boolean visible = false;
			ArrayList<Integer> list = new ArrayList();
			if (menuToHide!=null) {
				visible = true;
				if (menuToHide.length()>0) {
					list.addAll(Utils.getListIntegerFromString(menuToHide));
				}
			}
			boolean isDefIcons = Preferences.getInstance().isDefIcons(getActivityOverrided());
			objects.clear();
			if (!visible || !Utils.checkContainsInList(list, ACCOUNTS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.accaunts:R.drawable.accounts_new, R.string.PursesTitle, ACCOUNTS));
			}
			if (!visible || !Utils.checkContainsInList(list, INCOMES)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.income:R.drawable.income_new, R.string.IncomingsTitle, INCOMES, true));
			}
			if (!visible || !Utils.checkContainsInList(list, EXPENSES)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.expense:R.drawable.expenses_new, R.string.OutgoingsTitle, EXPENSES, true));
			}
			if (!visible || !Utils.checkContainsInList(list, TRANSFERS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.transfer:R.drawable.transfer_new, R.string.TransfersTitle, TRANSFERS, true));
			}
			if (!visible || !Utils.checkContainsInList(list, PATTERNS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.patterns:R.drawable.patterns_new, R.string.PatternsTitle, PATTERNS));
			}
			if (!visible || !Utils.checkContainsInList(list, PLANNINGS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.planning:R.drawable.planning_new, R.string.PlanningOperationsTitle, PLANNINGS));
			}
			if (!visible || !Utils.checkContainsInList(list, UPCOMINGS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.soonest:R.drawable.upcoming_new, R.string.SoonestOperationTitle, UPCOMINGS));
			}
			if (!visible || !Utils.checkContainsInList(list, DEBTS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.arrears:R.drawable.debts_new, R.string.DebtorsAndCreditorsTitle, DEBTS));
			}
			if (!visible || !Utils.checkContainsInList(list, MOVEMENTS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.history:R.drawable.movements_new, R.string.MoneyHistoryTitle, MOVEMENTS));
			}
			if (!visible || !Utils.checkContainsInList(list, REPORTS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.reports:R.drawable.reports_new, R.string.Reports, REPORTS));
			}
			if (!visible || !Utils.checkContainsInList(list, LIMITS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.limit:R.drawable.limits_new, R.string.LimitsTitle, LIMITS));
			}
			if (!visible || !Utils.checkContainsInList(list, CATEGORIES)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.categories:R.drawable.categories_new, R.string.CategoriesTitle, CATEGORIES));
			}
			if (!visible || !Utils.checkContainsInList(list, CURRENCIES)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.currencies:R.drawable.currency_new, R.string.CurrenciesTitle, CURRENCIES));
			}
			if (!visible || !Utils.checkContainsInList(list, SYNCHRONIZATION)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.cloud:R.drawable.cloud_new, R.string.SynchronizationTitle, SYNCHRONIZATION));
			}
			if (!visible || !Utils.checkContainsInList(list, SETTINGS)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.options:R.drawable.settings_new, R.string.Settings, SETTINGS));
			}
			if (!visible || !Utils.checkContainsInList(list, ABOUT)) {
				objects.add(new TopListObject(isDefIcons?R.drawable.help:R.drawable.help_new, R.string.AboutApp, ABOUT));
			}
			// The ad-block entry is also left out whenever ads are already disabled.
			if (!AdsUtils.isAdsDisabled() && (!visible || !Utils.checkContainsInList(list, AD_BLOCK))) {
				objects.add(new TopListObject(isDefIcons?R.drawable.ad_block:R.drawable.ad_block_new, R.string.AdBlock, AD_BLOCK));
			}
			// Any hidden tag adds a Full Menu entry at the end, so hidden sections stay reachable;
			// an empty or missing list adds none.
			if (list.size()>0) {
				objects.add(new TopListObject(isDefIcons?R.drawable.fullmenu:R.drawable.fullmenu_new, R.string.FullMenu, FULL_MENU));
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Null observers are ignored instead of being passed to BaseAdapter.
		 */
		public void unregisterDataSetObserver (DataSetObserver observer)
		{
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
		
		public int getCount() {
			return objects.size();
		}

		public Object getItem(int position) {
			return objects.get(position);
		}

		/**
		 * Ids are not used; clicks resolve entries by position.
		 */
		public long getItemId(int position) {
			return 0;
		}

		private class ViewHolder 
		{
			ImageView image;
			TextView text;
			View create;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled through a ViewHolder stored as the view's tag, so each bind must
			// set every field again.
			TopListObject object = (TopListObject)getItem(position);

			ViewHolder holder;
			ViewGroup view = null;
			if (convertView == null) 
			{
				view = (ViewGroup) inflater.inflate(R.layout.ver3_item_menu_activity_top, parent, false);
				holder = new ViewHolder();
				holder.image = view.findViewById(R.id.image);
				holder.text = view.findViewById(R.id.text);
				holder.create = view.findViewById(R.id.btn_create);
				view.setTag(holder);
			} else 
			{
				view = (ViewGroup)convertView;
				holder = (ViewHolder) view.getTag();
			}
			

			holder.image.setImageResource(object.imageId);
			holder.text.setText(object.textId);
			// Only income, expense and transfer rows get a create listener below; every other row
			// hides the button, so a listener left over from a recycled row cannot be triggered.
			holder.create.setVisibility(object.visibleCreate?View.VISIBLE:View.GONE);
			if (INCOMES == object.tagId) {
				holder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("action", "create");
						replaceFragment(CreateOrEditIncomingActivity.newInstance(true), data);
					}
				});
			} else if (EXPENSES == object.tagId) {
				holder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("action", "create");
						replaceFragment(CreateOrEditOutgoingActivity.newInstance(true), data);
					}
				});
			} else if (TRANSFERS == object.tagId) {
				holder.create.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						data.putExtra("action", "create");
						replaceFragment(CreateOrEditTransferActivity.newInstance(true), data);
					}
				});
			}
			return view;
		}

	}

	/**
	 * Tells a horizontal swipe, a vertical list scroll and a tap apart on the bottom pages' lists
	 * and buttons.
	 */
	private final View.OnTouchListener onTouchListenerClildsViewBottom = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    // Any touch stops the rotation; it only restarts when updateBottomMenu runs.
		    autoFlip = false;
		    float X = event.getX();
		    float Y = event.getY();
		    switch (event.getAction()) {
		         case MotionEvent.ACTION_DOWN:
		             mPreviousX = -1;
		             mPreviousY = -1;
		             doneBottom=false;
		             ignoreFlip=false;
		             mPreviousX = X;
		             mPreviousY = Y;
		             changeX=0;
		             changeY=0;
		         break;
		
		         case MotionEvent.ACTION_UP:
		             mPreviousX = -1;
		             mPreviousY = -1;
		             if (blockSimpleTouch) {
		            	 doneBottom = true;
		            	 v.setPressed(false);
		             }
		             blockSimpleTouch = false;
		             ignoreFlip = false;
		             changeX=0;
		             changeY=0;
		         break;
		
		         case MotionEvent.ACTION_MOVE:
		        	 if (doneBottom) {
		        		 break;
		        	 }
		        	 changeX+=(X-mPreviousX);
		    		 changeY+=(Y-mPreviousY);
		    		 mPreviousY =Y;
		    		 // A sideways move past the smaller threshold marks the gesture as a swipe
		    		 // before the flip distance is reached.
		    		 if (!ignoreFlip && Math.abs(changeX)>=changeForFlipY) {
		    			 blockSimpleTouch = true;
		    		 }
		    		 
		    		 // a vertical move is left to the child view (list scrolling)
		    		 if (!blockSimpleTouch && (Math.abs(changeY)>=changeForFlipY || ignoreFlip)) {
		    			 // Returning false lets the child view handle the event, so the list
		    			 // scrolls; ignoreFlip keeps this for the rest of the gesture.
		    			 ignoreFlip = true;
		    			 return false;
		    		 }
		    		 
		    		 mPreviousX =X;
		    		 // A positive change (finger moving right) shows the previous page, a negative
		    		 // one the next; nothing happens while an animation is still running.
		    		 if (Math.abs(changeX)>=changeForFlipX) {
		    			 if (changeX>0) {
		    				 if (!flipviewBottom.isFlipping()) {
		    					 flipPreviousBottom();
		    					 doneBottom=true;
		    				 }
		    			 } else if (changeX<0) {
		    				 if (!flipviewBottom.isFlipping()) {
		    					 flipNextBottom();
		    					 doneBottom=true;
		    				 }
		    			 }
		    			 changeX=0;
		    			 v.setPressed(false);
		    		 }
		         break;
		    }
		    // A gesture that neither flipped nor was marked as a swipe ends by passing ACTION_UP
		    // to the view, so it still registers as a click.
		    if (!doneBottom) {
		    	if (MotionEvent.ACTION_UP==event.getAction()) {
			    	doneBottom=true;
			    	event.setAction(MotionEvent.ACTION_UP);
			    	return v.onTouchEvent(event);
	    		 }
		    }
		    // During a list scroll the down event goes to the list itself; otherwise the view is
		    // only shown as pressed and the event is consumed.
		    if (event.getAction()==MotionEvent.ACTION_DOWN) {
		    	if (scroling) {
		    		return v.onTouchEvent(event);
		    	} else {
			    	v.setPressed(true);
			    	return true;
		    	}
		    }
		    return true;
		}
	};

	/**
	 * On the flipper itself, horizontal distance is the only thing checked, and every event is
	 * consumed.
	 */
	private final View.OnTouchListener onTouchListenerFlipperBottom = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    autoFlip = false;
		    float X = event.getX();
		    float Y = event.getY();
		    switch (event.getAction()) {
		         case MotionEvent.ACTION_DOWN:
		             mPreviousX = -1;
		             mPreviousY = -1;
		             doneBottom=false;
		             ignoreFlip=false;
		             mPreviousX = X;
		             mPreviousY = Y;
		             changeX=0;
		             changeY=0;
		         break;
		
		         case MotionEvent.ACTION_UP:
		             mPreviousX = -1;
		             mPreviousY = -1;
		             blockSimpleTouch = false;
		             ignoreFlip = false;
		             changeX=0;
		             changeY=0;
		         break;
		
		         case MotionEvent.ACTION_MOVE:
		        	 if (doneBottom) {
		        		 break;
		        	 }
		        	 changeX+=(X-mPreviousX);
		    		 changeY+=(Y-mPreviousY);
		    		 mPreviousX =X;
		    		 // Same direction rule as the child listener: moving right shows the previous
		    		 // page, moving left the next.
		    		 if (Math.abs(changeX)>=changeForFlipX) {
		    			 if (changeX>0) {
		    				 if (!flipviewBottom.isFlipping()) {
		    					 flipPreviousBottom();
		    					 doneBottom=true;
		    				 }
		    			 } else if (changeX<0) {
		    				 if (!flipviewBottom.isFlipping()) {
		    					 flipNextBottom();
		    					 doneBottom=true;
		    				 }
		    			 }
		    			 changeX=0;
		    		 }
		         break;
		    }
		    
		    return true;
		}
	};


	
    /**
     * Dispatches a top-list tag: most tags replace this fragment, synchronization is delegated to
     * the host activity, and ad block starts a separate billing activity with the AD_BLOCK extra
     * set.
     */
    private void onClick(int tagId) {
		if (ACCOUNTS == tagId) {
			replaceFragment(new PursesActivity());
		} else if (INCOMES == tagId) {
			replaceFragment(new IncomingsActivity());
		} else if (EXPENSES == tagId) {
			replaceFragment(new OutgoingsActivity());
		} else if (TRANSFERS == tagId) {
			replaceFragment(new TransfersActivity());
		} else if (LIMITS == tagId) {
			replaceFragment(new LimitsActivity());
		} else if (PATTERNS == tagId) {
			replaceFragment(new PatternsActivity());
		} else if (PLANNINGS == tagId) {
			replaceFragment(new PlanningsActivity());
		} else if (DEBTS == tagId) {
			replaceFragment(new ArrearsActivity());
		} else if (UPCOMINGS == tagId) {
			replaceFragment(new SoonestsActivity());
		} else if (MOVEMENTS == tagId) {
			replaceFragment(new MovingsActivity());
		} else if (REPORTS == tagId) {
			replaceFragment(new ReportsActivity());
		} else if (CATEGORIES == tagId) {
			replaceFragment(new CategoryTypesActivity());
		} else if (CURRENCIES == tagId) {
			replaceFragment(new CurrenciesActivity());
		} else if (SYNCHRONIZATION == tagId) {
    		((MyActivityNew)getActivityOverrided()).openSyncActivity();
		} else if (SETTINGS == tagId) {
			replaceFragment(new SettingsActivity());
		} else if (FULL_MENU == tagId) {
			replaceFragment(new FullMenuActivity());
		} else if (ABOUT == tagId) {
			replaceFragment(new AboutAppActivity());
		} else if (AD_BLOCK == tagId) {
    		Intent intent = new Intent(getActivityOverrided(), BillingActivityNew.class);
    		intent.putExtra("AD_BLOCK", true);
    		startActivity(intent);
		}
	}
	
	
	/**
	 * No-op when fewer than two pages are shown (see updateBottomMenu); otherwise sets the slide
	 * animations and advances the flipper, which wraps from the last page to the first.
	 */
	private void flipNextBottom() {
		if (!bottomMayScroll) {
			return;
		}
	    flipviewBottom.setInAnimation(slideRightOutBottom);
	    flipviewBottom.setOutAnimation(slideLeftInBottom);
	    flipviewBottom.showNext();
	}
	/**
	 * The reverse of flipNextBottom, using the opposite animation pair and wrapping from the first
	 * page to the last.
	 */
	private void flipPreviousBottom() {
		if (!bottomMayScroll) {
			return;
		}
	    flipviewBottom.setInAnimation(slideLeftOutBottom);
	    flipviewBottom.setOutAnimation(slideRightInBottom);
	    flipviewBottom.showPrevious();
	}
	
	private void onHideAdsClick(View view) {
		// Storing -2 hides the ads for good under the rule in updateBottomMenu, and the bottom
		// pages are rebuilt at once.
		Prefs.savePreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", -2L, getContext());
		updateBottomMenu();
	}
	private void onNortetroClick(View view) {
		// Opens NortetroFragment in place of the menu.
		replaceFragment(new NortetroFragment());
	}
}

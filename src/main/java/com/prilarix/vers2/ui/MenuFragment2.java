/*
 * Builds the main menu screen: a vertical list of menu entries that may end with an advice card,
 * and a bottom ViewFlipper with up to three pages (accounts, limits, soonest operations) that
 * flips itself every five seconds and can be swiped. Stored removed-tag preferences decide which
 * entries and pages are built, and an advice from AdviceManager shows either in the banner or in
 * the list. onCreateView inflates and wires the views once; onResume rebuilds the banner, the list
 * and the bottom pages, then sizes the bottom card after layout; onStart and onStop attach and
 * detach the native ad subscription. Both touch listeners share the gesture fields, so one
 * gesture's state is visible to the other listener.
 */
package com.prilarix.vers2.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.MenuAccountsAdapter;
import com.prilarix.vers2.adapters.MenuLimitsAdapter;
import com.prilarix.vers2.adapters.MenuSoonestAdapter;
import com.prilarix.vers2.adapters.VerticalSpaceItemDecoration;
import com.prilarix.vers2.advice.Advice;
import com.prilarix.vers2.advice.AdviceManager;
import com.prilarix.vers2.analytics.Analytics;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.chart.ReportsFragment;
import com.prilarix.vers2.ui.main1.CreateOrEditPurseFragment;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferFragment;
import com.prilarix.vers2.ui.main1.PursesFragment;
import com.prilarix.vers2.ui.main1.TransfersFragment;
import com.prilarix.vers2.ui.main1.ViewPurseFragment;
import com.prilarix.vers2.ui.main2.ArrearsFragment;
import com.prilarix.vers2.ui.main2.CreateOrEditPlanningFragment;
import com.prilarix.vers2.ui.main2.MovingsFragment;
import com.prilarix.vers2.ui.main2.PatternsFragment;
import com.prilarix.vers2.ui.main2.PlanningsFragment;
import com.prilarix.vers2.ui.main2.SoonestsFragment;
import com.prilarix.vers2.ui.settings.CategoryTypesFragment;
import com.prilarix.vers2.ui.settings.CurrenciesFragment;
import com.prilarix.vers2.ui.settings.LimitsFragment;
import com.prilarix.vers2.ui.settings.ViewLimitFragment;
import com.prilarix.vers2.utils.AdsUtils;
import com.prilarix.vers2.utils.BillingUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.TransactionType;
import com.obvovan.ui.edit.EditTransactionFragment;
import com.obvovan.ui.list.transactions.TransactionsFragment;
import com.google.android.material.button.MaterialButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on getActivityOverrided and replaceFragment from MyFragment for its context and for
 * navigation to every destination screen.
 */
public class MenuFragment2 extends MyFragment {

    private RecyclerView topList;
    private TopListAdapter topListAdapter;

    /**
     * The ordinal of each constant is used as the RecyclerView view type, and both getItemViewType
     * and onCreateViewHolder compare against these ordinals, so the two stay consistent if
     * constants are added.
     */
    private enum ViewType {MenuObject, Advice}

    private ListView listLimits;
    private ListView listSoonest;
    private ListView listAccounts;

    private View noLimitLayout;
    private View noSoonestLayout;
    private View noAccountLayout;

    private ViewFlipper flipviewBottom;

    private MenuLimitsAdapter menuLimitsAdapter;
    private MenuSoonestAdapter menuSoonestAdapter;
    private MenuAccountsAdapter menuAccountsAdapter;

    private View mainBottomLimits;
    private View mainBottomSoonest;
    private View mainBottomAccounts;

    private Animation slideLeftInBottom;
    private Animation slideLeftOutBottom;
    private Animation slideRightInBottom;
    private Animation slideRightOutBottom;

    /**
     * Last seen touch coordinates, with -1 meaning no gesture has been recorded; they are reset on
     * ACTION_DOWN and ACTION_UP and are shared by both touch listeners.
     */
    private float mPreviousX = -1;
    private float mPreviousY = -1;

    /**
     * Movement accumulated since ACTION_DOWN or since the last flip; changeX is set back to zero
     * after each flip, so a long swipe needs the full threshold again.
     */
    private float changeX = 0;
    private float changeY = 0;

    /**
     * Pixel thresholds read from theme dimension attributes in onCreateView; changeForFlipX is the
     * horizontal distance that flips a page, and changeForFlipY is used both for vertical
     * pass-through and for locking a child gesture as horizontal.
     */
    private float changeForFlipX;
    private float changeForFlipY;

    /**
     * Set by the scroll listeners of the accounts and soonest lists; while true, an ACTION_DOWN on
     * a child view is handed to the view itself instead of only marking it pressed.
     */
    private boolean scroling = false;
    /**
     * Gate checked by flipNextBottom and flipPreviousBottom; updateBottomMenu sets it true only
     * when fewer than two bottom tags are stored as removed.
     */
    private boolean bottomMayScroll = false;

    /**
     * Becomes true once a gesture has flipped a page (or its ACTION_UP was forwarded); later
     * ACTION_MOVE events of that gesture return at once so one swipe flips at most one page.
     */
    private boolean doneBottom = true;

    /**
     * Generation counter for startAutoFlip; each call increments it, and a pending timer only
     * continues the chain if the count is still the one it captured.
     */
    int flipCount = 0;
    /**
     * Cleared by any touch on the bottom area and by onPause; updateBottomMenu sets it again only
     * when auto flipping is allowed.
     */
    private boolean autoFlip = true;

    private static final int MAIN_PAGE_BOTTOM_1 = 1;
    private static final int MAIN_PAGE_BOTTOM_2 = 2;
    private static final int MAIN_PAGE_BOTTOM_3 = 3;


    private View adsLt;
    private View goToProLt;
    private TextView goToPro;


    /**
     * Set when a child gesture turns vertical; every later ACTION_MOVE of the gesture is then
     * handed to the child so the list keeps scrolling.
     */
    private boolean ignoreFlip = false;
    /**
     * Set when a child gesture first moves horizontally by changeForFlipY; from then on the
     * vertical pass-through is disabled until ACTION_UP.
     */
    private boolean blockSimpleTouch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no parent layout params are generated for the root at this
        // point.
        View view = inflater.inflate(R.layout.ver3_menu_activity, null);

        // Each threshold resolves a theme attribute to a dimension resource id and then to pixels,
        // so the swipe distances follow the active theme.
        changeForFlipX = getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim25px));
        changeForFlipY = getResources().getDimension(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim20px));

        // The three pages are inflated on their own so updateBottomMenu can add or leave out each
        // one; every page gets an id generated at runtime.
        mainBottomLimits = inflater.inflate(R.layout.ver2_layout_menu_bottom1, null);
        mainBottomLimits.setId(ViewCompat.generateViewId());
        mainBottomSoonest = inflater.inflate(R.layout.ver2_layout_menu_bottom2, null);
        mainBottomSoonest.setId(ViewCompat.generateViewId());
        mainBottomAccounts = inflater.inflate(R.layout.ver2_layout_menu_bottom4, null);
        mainBottomAccounts.setId(ViewCompat.generateViewId());

        // The flipper is rebuilt from these detached pages on every updateBottomMenu call.
        flipviewBottom = view.findViewById(R.id.bottom_layout);

        goToPro = view.findViewById(R.id.go_to_pro);
        goToProLt = view.findViewById(R.id.advertising_special);

        adsLt = view.findViewById(R.id.native_ad_lt);

        // Needs goToPro and goToProLt found first, since it sets their text and visibility.
        refreshGoToProLt();

        // Closing the banner stores afterStart as false and the current time as the special banner
        // time before hiding the banner for this view.
        view.findViewById(R.id.close_special_banner).setOnClickListener(view1 -> {
            Prefs.savePreferenceBoolean("afterStart", false, getActivityOverrided());
            goToProLt.setVisibility(View.GONE);
            Prefs.setShowSpecialBannerTime(getActivityOverrided(), System.currentTimeMillis());
        });
        goToPro.setOnClickListener(view1 -> {
            Analytics.onSubsReqSource(Analytics.SubsReqSource.SubsReqSource_MainScreenAdvice);
            BillingUtils.goToPrice(getActivityOverrided(), com.obvovan.domain.Analytics.SubsSource.MainScreenAdvice);
        });
        // The flipper consumes all its own touch events; the child views below get a separate
        // listener that can pass vertical gestures through.
        flipviewBottom.setOnTouchListener(onTouchListenerFlipperBottom);

        // Each list and add button in the pages gets the child listener, so a horizontal swipe
        // that starts on them still flips pages while vertical movement scrolls the list.
        mainBottomLimits.findViewById(R.id.list_limits).setOnTouchListener(onTouchListenerClildsViewBottom);
        mainBottomLimits.findViewById(R.id.btn_add_limit).setOnTouchListener(onTouchListenerClildsViewBottom);
        mainBottomSoonest.findViewById(R.id.list_soonest).setOnTouchListener(onTouchListenerClildsViewBottom);
        mainBottomSoonest.findViewById(R.id.btn_add_planning).setOnTouchListener(onTouchListenerClildsViewBottom);
        mainBottomAccounts.findViewById(R.id.list_accounts).setOnTouchListener(onTouchListenerClildsViewBottom);
        mainBottomAccounts.findViewById(R.id.btn_add_account).setOnTouchListener(onTouchListenerClildsViewBottom);

        // Empty-state layouts, shown instead of the matching list when its adapter has no rows
        // after udateData.
        noSoonestLayout = mainBottomSoonest.findViewById(R.id.no_soonest_layout);
        noLimitLayout = mainBottomLimits.findViewById(R.id.no_limit_layout);
        noAccountLayout = mainBottomAccounts.findViewById(R.id.no_accounts_layout);


        // Loaded once and reused; the flip methods reassign them as in and out animations on every
        // flip because the two directions use different pairs.
        slideLeftInBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_in_left);
        slideLeftOutBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_out_left);
        slideRightInBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_in_right);
        slideRightOutBottom = AnimationUtils.loadAnimation(getActivityOverrided(), R.anim.slide_out_right);

        topList = view.findViewById(R.id.top_list);
        topListAdapter = new TopListAdapter();
        topList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The dim5px theme attribute in pixels, used as the spacing before the first and after the
        // last row of the top list.
        int dimensionPixelSize = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim5px));
        // The overrides ask for spacing before the first row and after the last row, and return
        // false for isNeedOther.
        RecyclerView.ItemDecoration divider = new VerticalSpaceItemDecoration(dimensionPixelSize) {

            @Override
            protected boolean isNeedFirstDivider() {
                return true;
            }

            @Override
            protected boolean isNeedLastDivider() {
                return true;
            }

            @Override
            protected boolean isNeedOther() {
                return false;
            }
        };
        topList.addItemDecoration(divider);
        // The platform listDivider attribute is read from the current theme so the divider matches
        // its styling.
        int[] attrs = new int[]{android.R.attr.listDivider};

        DividerItemDecoration didi = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);

        TypedArray a = requireContext().obtainStyledAttributes(attrs);

        Drawable drawable = a.getDrawable(0);
        // The divider drawable is inset by dim5px on the left and right and not at the top or
        // bottom, so lines stop short of the list edges.
        InsetDrawable inset = new InsetDrawable(drawable, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(requireContext(), R.attr.dim5px)), 0, getResources().getDimensionPixelSize(Utils.getAttrDimensionId(requireContext(), R.attr.dim5px)), 0);
        // The TypedArray is recycled only after the drawable has been taken from it and wrapped.
        a.recycle();

        didi.setDrawable(inset);
        topList.addItemDecoration(didi);
        topList.setAdapter(topListAdapter);

        // Adapters are created once here and reused; updateBottomMenu reattaches them to the lists
        // and refreshes them with udateData.
        menuAccountsAdapter = new MenuAccountsAdapter(requireContext());
        menuLimitsAdapter = new MenuLimitsAdapter(requireContext());
        menuSoonestAdapter = new MenuSoonestAdapter(getActivityOverrided());

        // Clears the stored last filter each time the menu view is created.
        Preferences.getInstance().setLastFilter(null, null);

        return view;
    }

    /**
     * The same advice query drives the list in refreshData: an advice with showBottom appears in
     * this banner, otherwise TopListAdapter adds it as a list row, so an advice shows in one place
     * at a time.
     */
    private void refreshGoToProLt() {
        Advice adviceToDisplay = AdviceManager.getAdviceToDisplay(requireContext());
        if (adviceToDisplay != null && adviceToDisplay.showBottom) {
            goToProLt.setVisibility(View.VISIBLE);
            goToPro.setText(adviceToDisplay.text);
        } else {
            goToProLt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.onScreen(Analytics.Screen.Screen_Menu);
    }

    @Override
    public void onResume() {
        // Banner, top list and bottom pages are rebuilt on every resume so changes made on other
        // screens to removed tags, icons or data show up on return.
        refreshGoToProLt();
        refreshTopList();
        updateBottomMenu();

        final View mainLayout = getView().findViewById(R.id.activity_main_layout);

        // Sizing waits for the next pre-draw, when the layout has been measured and the
        // orientation is settled.
        mainLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the sizing runs once per onResume.
                        mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        refreshMenuPartsSizes(mainLayout);
                        // Returning false cancels this draw pass, so the frame is drawn again with
                        // the new minimum height instead of showing the old size for one frame.
                        return false;
                    }
                });
        super.onResume();
    }


    @Override
    public void refreshData() {
        updateBottomMenu();
    }

    /**
     * True only when the stored bottom removed tags include all of 20, 21 and 22; for example [20,
     * 21, 22] gives true and [20, 22] gives false, and a missing or empty preference gives false.
     */
    public boolean isBottomItemsRemoved() {
        String menuBottomRemovedItemTags = Prefs.getPreference("menuBottomRemovedItemTags", getActivityOverrided());
        boolean needRemove = false;
        if (menuBottomRemovedItemTags != null && !menuBottomRemovedItemTags.isEmpty()) {

            ArrayList<Integer> menuBottomRemovedItemTagsStr = Utils.getListIntegerFromString(menuBottomRemovedItemTags);

            if (menuBottomRemovedItemTagsStr.contains(20) && menuBottomRemovedItemTagsStr.contains(21) && menuBottomRemovedItemTagsStr.contains(22)) {
                needRemove = true;
            }
        }
        return needRemove;
    }

    /**
     * Rebuilds the flipper from scratch: pages whose tags are not stored as removed are added in
     * the fixed order accounts (20), limits (21), soonest (22), each with its adapter, listeners
     * and icon reattached and its data reloaded; afterwards auto flipping and flipper visibility
     * are chosen from the number of stored tags.
     */
    private void updateBottomMenu() {

        String menuBottomRemovedItemTags = Prefs.getPreference("menuBottomRemovedItemTags", getActivityOverrided());

        ArrayList<Integer> menuBottomRemovedItemTagsStrList = new ArrayList<>();

        // needRemove is true when the removed-tags preference exists, even if it is empty. It is
        // also true when the SHOW_NORTETRO_APP_ADS_TIME2 time is missing or has passed; a stored -2
        // never sets it. With no preference the list stays empty, so every page is shown either
        // way.
        boolean needRemove = false;
        if (menuBottomRemovedItemTags != null) {
            if (menuBottomRemovedItemTags.length() > 0) {
                menuBottomRemovedItemTagsStrList.addAll(Utils.getListIntegerFromString(menuBottomRemovedItemTags));
            }
            needRemove = true;
        }

        Long showNortetroApp = Prefs.getPreferenceLong("SHOW_NORTETRO_APP_ADS_TIME2", getContext());
        if (showNortetroApp == null || (showNortetroApp != -2 && showNortetroApp <= System.currentTimeMillis())) {
            needRemove = true;
        }
        // Carries the same value as needRemove.
        boolean needRemove2 = needRemove != false;

        // All pages are detached before being re-added, because adding a view that already has a
        // parent throws an IllegalStateException.
        flipviewBottom.removeAllViews();

        if (!needRemove2 || !Utils.checkContainsInList(menuBottomRemovedItemTagsStrList, 20)) {
            flipviewBottom.addView(mainBottomAccounts);
            // The lookup goes through the fragment view, so it finds the list only after the page
            // has been added to the flipper above.
            listAccounts = getView().findViewById(R.id.list_accounts);
            listAccounts.setAdapter(menuAccountsAdapter);

            ImageView ic = mainBottomAccounts.findViewById(R.id.bottom_icon_account);
            // Each icon is set again here because the default-icons preference can change while
            // the fragment is paused.
            if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
                ic.setImageResource(R.drawable.accaunts);
            } else {
                ic.setImageResource(R.drawable.ic_menu_ic_accounts);
            }

            mainBottomAccounts.findViewById(R.id.btn_add_account).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "create");
                    // The purse editor is opened in create mode through the action extra.
                    replaceFragment(CreateOrEditPurseFragment.newInstance(true), intent);
                }
            });

            // The clicked row's adapter id is passed as the id extra for the purse view.
            listAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    replaceFragment(new ViewPurseFragment(), intent);
                }
            });

            // Tracks whether this list is scrolling so the child touch listener lets a new
            // ACTION_DOWN reach the list, for example to stop a running fling.
            listAccounts.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        scroling = false;
                    } else {
                        scroling = true;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            // Data is reloaded before getCount is read, so the empty state reflects the current
            // database content.
            menuAccountsAdapter.udateData();
            if (menuAccountsAdapter.getCount() == 0) {
                noAccountLayout.setVisibility(View.VISIBLE);
                listAccounts.setVisibility(View.GONE);
            } else {
                noAccountLayout.setVisibility(View.GONE);
                listAccounts.setVisibility(View.VISIBLE);
            }
        }

        if (!needRemove2 || !Utils.checkContainsInList(menuBottomRemovedItemTagsStrList, 21)) {
            flipviewBottom.addView(mainBottomLimits);

            listLimits = getView().findViewById(R.id.list_limits);
            listLimits.setAdapter(menuLimitsAdapter);

            listLimits.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent = new Intent();
                intent.putExtra("id", id);
                replaceFragment(new ViewLimitFragment(), intent);
            });
            ImageView ic = mainBottomLimits.findViewById(R.id.bottom_icon_limit);
            if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
                // In default-icon mode the icon's background is cleared before the image is set;
                // the other branch leaves the background as it is.
                ic.setBackgroundResource(0);
                ic.setImageResource(R.drawable.limit);
            } else {
                ic.setImageResource(R.drawable.ic_menu_ic_budget);
            }

            mainBottomLimits.findViewById(R.id.btn_add_limit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Creating a limit starts with a dialog that asks for the limit type instead
                    // of opening an editor directly.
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

        if (!needRemove2 || !Utils.checkContainsInList(menuBottomRemovedItemTagsStrList, 22)) {
            flipviewBottom.addView(mainBottomSoonest);

            listSoonest = getView().findViewById(R.id.list_soonest);
            listSoonest.setAdapter(menuSoonestAdapter);
            ImageView ic = mainBottomSoonest.findViewById(R.id.bottom_icon_planning);
            if (Preferences.getInstance().isDefIcons(getActivityOverrided())) {
                ic.setBackgroundResource(0);
                ic.setImageResource(R.drawable.planning);
            } else {
                ic.setImageResource(R.drawable.ic_baseline_event_24);
            }
            mainBottomSoonest.findViewById(R.id.btn_add_planning).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("action", "create");
                    replaceFragment(CreateOrEditPlanningFragment.newInstance(true), intent);
                }
            });

            listSoonest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The planning record behind the soonest item picks the editor: source 0 with
                    // type 1 opens an income transaction, source 0 with type 2 an expense, and
                    // source 1 a new transfer carrying planningId and soonestId; any other
                    // combination does nothing.
                    SoonestOperation soonestOperation = (SoonestOperation) menuSoonestAdapter.getItem(position);
                    PlanningOperation planningOperation = (PlanningOperation) DataSource.getInstance(getActivityOverrided()).getRecordById("table_planning", soonestOperation.getPlanningId());

                    if (planningOperation.getSource() == 0 && 1 == planningOperation.getType()) {
                        replaceFragment(EditTransactionFragment.newInstanceByPlanningAndSoonestId(soonestOperation.getPlanningId(), soonestOperation.getId(), TransactionType.Income));
                    } else if (planningOperation.getSource() == 0 && 2 == planningOperation.getType()) {
                        replaceFragment(EditTransactionFragment.newInstanceByPlanningAndSoonestId(soonestOperation.getPlanningId(), soonestOperation.getId(), TransactionType.Expense));
                    } else if (1 == planningOperation.getSource()) {
                        Intent intent = new Intent();
                        intent.putExtra("planningId", soonestOperation.getPlanningId());
                        intent.putExtra("soonestId", soonestOperation.getId());
                        intent.putExtra("action", "create");
                        replaceFragment(CreateOrEditTransferFragment.newInstance(false), intent);
                    }
                }
            });

            // Same scroll tracking as the accounts list; the limits list gets no scroll listener
            // here.
            listSoonest.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        scroling = false;
                    } else {
                        scroling = true;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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

        // With fewer than two tags stored, auto flipping and swipes are enabled; for example [21]
        // has size 1 and enables them, while [20, 21] has size 2 and disables flipping for the
        // single remaining page.
        if (menuBottomRemovedItemTagsStrList.size() < 2) {
            autoFlip = true;
            bottomMayScroll = true;
            // Each call here starts a new timer chain; the flipCount increment inside makes any
            // earlier pending timer stop, so repeated resumes leave only one chain running.
            startAutoFlip();
        } else {
            bottomMayScroll = false;
        }

        // The flipper is hidden when the stored list has exactly three entries; with no preference
        // the list is empty and the flipper stays visible.
        if (menuBottomRemovedItemTagsStrList.size() == 3) {
            flipviewBottom.setVisibility(View.GONE);
        } else {
            flipviewBottom.setVisibility(View.VISIBLE);
        }

        // Requests a redraw after the pages were replaced.
        flipviewBottom.invalidate();
    }

    @Override
    public void onPause() {
        // A pending timer sees autoFlip false, skips the flip and schedules no further timer,
        // which ends the chain until updateBottomMenu starts a new one.
        autoFlip = false;
        super.onPause();
    }

    /**
     * Each call creates a new Timer for a single run 5000 ms later; the task remembers the
     * flipCount at creation and cancels its timer when it runs. For example, a call at 0 s makes
     * flipCount 1 and a resume at 2 s makes it 2, so the first task finds 1 ≠ 2 at 5 s and stops,
     * and the second flips at 7 s and schedules the next run.
     */
    private void startAutoFlip() {
        flipCount++;

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int expectedFlip;

            {
                expectedFlip = flipCount;
            }

            @Override
            public void run() {
                timer.cancel();
                // a newer startAutoFlip call supersedes this timer
                if (autoFlip && expectedFlip == flipCount) {
                    int expectedFlip2 = flipCount;
                    // The Timer task runs on a background thread, so the flip and the next
                    // scheduling are posted to the UI thread, where views may be changed.
                    getActivityOverrided().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            flipNextBottom();
                            startAutoFlip();
                        }
                    });
                }
            }
        }, 5000);
    }

    private void refreshTopList() {
        topListAdapter.refreshData();
    }

    /**
     * Applies only in portrait. The bottom card is hidden when all three bottom pages are removed;
     * otherwise its minimum height is set to three dim30px, six dim3px and four dim1px values, so
     * if these resolve to 30, 3 and 1 px the minimum is 90 + 18 + 2 + 2 = 112 px.
     */
    private void refreshMenuPartsSizes(View mainLayout) {
        Resources resources = getActivityOverrided().getResources();
        int orientation = resources.getConfiguration().orientation;
        boolean isPortrate = Configuration.ORIENTATION_PORTRAIT == orientation;
        // In landscape nothing changes here, and a card hidden earlier keeps its visibility.
        if (!isPortrate) return;

        View bottom = mainLayout.findViewById(R.id.bottom_layout_card);
        if (bottom == null) return;

        boolean bottomItemsRemoved = isBottomItemsRemoved();
        if (bottomItemsRemoved) {
            bottom.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);

            int minHeight = resources.getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim30px)) * 3
                    + resources.getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim3px)) * 6
                    + resources.getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim1px)) * 2
                    + resources.getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim1px)) * 2;
            // The constraints of activity_main_layout are cloned, changed and applied back, so
            // that view must be a ConstraintLayout and must contain bottom_layout_card.
            ConstraintSet set = new ConstraintSet();
            ConstraintLayout mainLayoutLayout = requireView().findViewById(R.id.activity_main_layout);
            set.clone(mainLayoutLayout);

            set.constrainMinHeight(R.id.bottom_layout_card, minHeight);
            set.applyTo(mainLayoutLayout);
        }

    }

    /**
     * Maps the tagId of a top list row to its destination; the tags match those assigned in
     * TopListAdapter.refreshData. Tags without a branch, such as 19, do nothing here.
     */
    private void onClick(int tag) {
        if (1 == tag) {
            replaceFragment(new PursesFragment());
        } else if (2 == tag) {
            replaceFragment(TransactionsFragment.newInstance(TransactionType.Income));
        } else if (3 == tag) {
            replaceFragment(TransactionsFragment.newInstance(TransactionType.Expense));
        } else if (4 == tag) {
            replaceFragment(new TransfersFragment());
        } else if (10 == tag) {
            replaceFragment(new LimitsFragment());
        } else if (17 == tag) {
            replaceFragment(new PatternsFragment());
        } else if (5 == tag) {
            replaceFragment(new PlanningsFragment());
        } else if (7 == tag) {
            replaceFragment(new ArrearsFragment());
        } else if (6 == tag) {
            replaceFragment(new SoonestsFragment());
        } else if (8 == tag) {
            replaceFragment(new MovingsFragment());
        } else if (9 == tag) {
            replaceFragment(new ReportsFragment());
            // Opening reports also asks the host activity to set up its review manager.
            initReviewManager();
        } else if (11 == tag) {
            replaceFragment(new CategoryTypesFragment());
        } else if (12 == tag) {
            replaceFragment(new CurrenciesFragment());
        } else if (13 == tag) {
            ((MyActivityNew) getActivityOverrided()).openSyncActivity();
        } else if (14 == tag) {
            replaceFragment(new SettingsFragment());
        } else if (16 == tag) {
            replaceFragment(new FullMenuFragment());
        } else if (15 == tag) {
            replaceFragment(new AboutAppFragment());
        }
    }

    /**
     * The review manager is only touched when the activity is a MyActivityNew; any other host is
     * left alone.
     */
    private void initReviewManager() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MyActivityNew) {
            ((MyActivityNew) activity).initReviewsManager();
        }
    }

    /**
     * ViewFlipper wraps around, so with three pages the next page after the last is the first.
     */
    private void flipNextBottom() {
        if (!bottomMayScroll) {
            return;
        }

        // The animation pair is set on every call because flipPreviousBottom installs the opposite
        // pair.
        flipviewBottom.setInAnimation(slideRightOutBottom);
        flipviewBottom.setOutAnimation(slideLeftInBottom);
        flipviewBottom.showNext();
    }

    private void flipPreviousBottom() {

        if (!bottomMayScroll) {
            return;
        }
        flipviewBottom.setInAnimation(slideLeftOutBottom);
        flipviewBottom.setOutAnimation(slideRightInBottom);
        flipviewBottom.showPrevious();
    }

    /**
     * Stops auto flipping on any touch and consumes every event. Movement accumulates between
     * ACTION_DOWN and ACTION_UP; once |changeX| reaches changeForFlipX, a rightward swipe shows
     * the previous page and a leftward one the next. For example, with a 25 px threshold a move
     * from x = 100 to x = 70 gives changeX = -30 and shows the next page.
     */
    private final View.OnTouchListener onTouchListenerFlipperBottom = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            autoFlip = false;

            float currentX = event.getX();
            float currentY = event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mPreviousX = -1;
                    mPreviousY = -1;

                    doneBottom = false;
                    ignoreFlip = false;

                    mPreviousX = currentX;
                    mPreviousY = currentY;

                    changeX = 0;
                    changeY = 0;

                    break;
                case MotionEvent.ACTION_MOVE:

                    // After a flip the rest of the gesture is ignored, so a long swipe cannot flip
                    // several pages.
                    if (doneBottom) {
                        return true;
                    }

                    changeX = changeX + (currentX - mPreviousX);
                    changeY = changeY + (currentY - mPreviousY);

                    mPreviousX = currentX;

                    if (Math.abs(changeX) >= changeForFlipX) {
                        if (changeX > 0) {
                            // A flip is skipped while the flipper's own automatic flipping is
                            // active; the timer-driven flips here do not use it.
                            if (!flipviewBottom.isFlipping()) {
                                flipPreviousBottom();
                                doneBottom = true;
                            }
                        } else if (changeX < 0) {
                            if (!flipviewBottom.isFlipping()) {
                                flipNextBottom();
                                doneBottom = true;
                            }
                        }
                        changeX = 0;
                    }


                    break;
                case MotionEvent.ACTION_UP:
                    mPreviousX = -1;
                    mPreviousY = -1;

                    blockSimpleTouch = false;
                    ignoreFlip = false;

                    changeX = 0;
                    changeY = 0;
                    break;
            }
            return true;
        }
    };

    /**
     * Used on the lists and add buttons inside the pages. It decides per gesture whether it is a
     * horizontal swipe, which flips pages, a vertical movement, which is handed to the child, or a
     * tap, which is forwarded to the child on ACTION_UP.
     */
    private final View.OnTouchListener onTouchListenerClildsViewBottom = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            autoFlip = false;

            float currentX = event.getX();
            float currentY = event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mPreviousX = -1;
                    mPreviousY = -1;

                    doneBottom = false;
                    ignoreFlip = false;

                    mPreviousX = currentX;
                    mPreviousY = currentY;

                    changeX = 0;
                    changeY = 0;

                    break;
                case MotionEvent.ACTION_MOVE:

                    if (doneBottom) {
                        return true;
                    }

                    changeX = changeX + (currentX - mPreviousX);
                    changeY = changeY + (currentY - mPreviousY);


                    // The horizontal check comes before the vertical one, so when both thresholds
                    // are crossed by the same event the gesture is locked as horizontal.
                    if (!ignoreFlip && (Math.abs(changeX) >= changeForFlipY)) {
                        blockSimpleTouch = true;
                    }

                    // vertical movement is passed on to the child (e.g. list scrolling)
                    if (!blockSimpleTouch && (Math.abs(changeY) >= changeForFlipY || ignoreFlip)) {
                        ignoreFlip = true;
                        return false;
                    }

                    // Coordinates are stored only on the swipe path, so while the child has the
                    // gesture the deltas stay measured from the last swipe step.
                    mPreviousX = currentX;
                    mPreviousY = currentY;

                    if (Math.abs(changeX) >= changeForFlipX) {
                        if (changeX > 0) {
                            if (!flipviewBottom.isFlipping()) {
                                flipPreviousBottom();
                                doneBottom = true;
                            }
                        } else if (changeX < 0) {
                            if (!flipviewBottom.isFlipping()) {
                                flipNextBottom();
                                doneBottom = true;
                            }
                        }
                        changeX = 0;
                        // Clears the pressed highlight that ACTION_DOWN set, so a swipe does not
                        // leave the row or button looking pressed.
                        view.setPressed(false);
                    }


                    break;
                case MotionEvent.ACTION_UP:
                    mPreviousX = -1;
                    mPreviousY = -1;

                    blockSimpleTouch = false;
                    ignoreFlip = false;

                    changeX = 0;
                    changeY = 0;

                    break;
            }

            // An ACTION_UP that ended no flip is forwarded to the view, so the child can treat the
            // gesture as a tap; doneBottom is set first so the gesture is not handled again.
            if (!doneBottom && MotionEvent.ACTION_UP == event.getAction()) {
                doneBottom = true;
                event.setAction(MotionEvent.ACTION_UP);
                return view.onTouchEvent(event);
            } else {
                // ACTION_DOWN normally only marks the view pressed; it reaches the view's own
                // handling only while a list is scrolling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scroling) {
                        return view.onTouchEvent(event);
                    }
                    view.setPressed(true);
                }
                return true;
            }
        }

    };

    /**
     * Holds the ad subscription made in refreshAdsLt; it is cleared in onStop and rebuilt in
     * onStart, so ad callbacks only arrive while the fragment is started.
     */
    private CompositeDisposable disposeOnStop = new CompositeDisposable();


    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the view already exists when the ad layout is looked up.
        refreshAdsLt();
    }

    @Override
    public void onStop() {
        super.onStop();
        disposeOnStop.clear();
    }

    /**
     * Returns early when the view does not exist yet. When native ads are enabled, the layout and
     * its progress indicator are shown and the shared ad manager's loaded-ad stream is observed on
     * the main thread to fill the layout; otherwise the layout is hidden.
     */
    public void refreshAdsLt() {
        View view = getView();
        if (view == null) return;

        View adsLt = view.findViewById(R.id.native_ad_lt);
        boolean showNativeAds = AdsUtils.isShowNativeAds();

        if (showNativeAds && adsLt != null) {
            adsLt.setVisibility(View.VISIBLE);
            adsLt.findViewById(R.id.ad_progress).setVisibility(View.VISIBLE);

            disposeOnStop.add(MyApplication.getInstance().getCommonNativeAdManager().onMainAdLoaded()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(holder -> {
                AdsUtils.refreshNativeAdsLt(holder, adsLt, false, false, false);
            }));
        } else if (adsLt != null) {
            adsLt.setVisibility(View.GONE);
        }
    }

    /**
     * One top list entry: tagId routes clicks through onClick and chooses the create-button
     * action, and visibleCreate shows that button, which refreshData enables for tags 2, 3 and 4.
     */
    private class TopListObject {
        public boolean isDefIcon;
        public int imageId;
        public int textId;
        public int tagId;
        public boolean visibleCreate = false;

        public TopListObject(boolean isDefIcon, int imageId, int textId, int tagId) {
            this.isDefIcon = isDefIcon;
            this.imageId = imageId;
            this.textId = textId;
            this.tagId = tagId;
        }

        public TopListObject(boolean isDefIcon, int imageId, int textId, int tagId, boolean visibleCreate) {
            this.isDefIcon = isDefIcon;
            this.imageId = imageId;
            this.textId = textId;
            this.tagId = tagId;
            this.visibleCreate = visibleCreate;
        }
    }

    /**
     * Holds both TopListObject rows and at most one Advice row; the view type, and so the holder
     * class, is chosen by the item's runtime class.
     */
    public class TopListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private ArrayList<Object> objects = new ArrayList<>();
        LayoutInflater inflater;

        public TopListAdapter() {
            inflater = LayoutInflater.from(getActivityOverrided());
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            if (item instanceof Advice) {
                return ViewType.Advice.ordinal();
            }
            return ViewType.MenuObject.ordinal();
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == ViewType.Advice.ordinal()) {
                return new AdviceViewHolder(inflater.inflate(R.layout.item_advice, parent, false));
            } else {
                return new ViewHolder(inflater.inflate(R.layout.ver3_item_menu_activity_top, parent, false));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            holder.bindView(getItem(position), position);
        }

        /**
         * Rebuilds the rows from the menuTopRemovedItemTags preference in a fixed order, skipping
         * stored tags. For example, stored tags [3, 9] drop the expense and reports rows and add
         * the full menu row. The rewarded video row also needs AdsUtils to allow it, and an advice
         * not meant for the banner comes last. notifyDataSetChanged rebinds every row.
         */
        public void refreshData() {
            String menuTopRemovedItemTags = Prefs.getPreference("menuTopRemovedItemTags", getActivityOverrided());

            // Holds the tags parsed from menuTopRemovedItemTags; with no preference it stays empty
            // and needRemove stays false, so every entry is added.
            ArrayList<Integer> menuBottomRemovedItemTagsStr = new ArrayList<Integer>();

            boolean needRemove = false;
            if (menuTopRemovedItemTags != null) {
                if (menuTopRemovedItemTags.length() > 0) {
                    menuBottomRemovedItemTagsStr.addAll(Utils.getListIntegerFromString(menuTopRemovedItemTags));
                }
                needRemove = true;
            }

            // Read once so every row picks its icon from the same setting.
            boolean isDefIcons = Preferences.getInstance().isDefIcons(getActivityOverrided());

            objects.clear();

            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 1)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.accaunts : R.drawable.ic_menu_ic_accounts, R.string.AccountsTitle, 1));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 2)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.income : R.drawable.ic_income, R.string.IncomingsTitle, 2, true));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 3)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.expense : R.drawable.ic_expense, R.string.OutgoingsTitle, 3, true));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 4)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.transfer : R.drawable.ic_baseline_swap_horiz_24, R.string.TransfersTitle, 4, true));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 17)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.patterns : R.drawable.ic_menu_ic_templates, R.string.PatternsTitle, 17));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 5)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.planning : R.drawable.ic_baseline_event_24, R.string.PlanningOperationsTitle, 5));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 6)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.soonest : R.drawable.ic_menu_ic_upcoming, R.string.SoonestOperationTitle, 6));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 7)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.arrears : R.drawable.ic_baseline_group_24, R.string.DebtorsAndCreditorsTitle, 7));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 8)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.history : R.drawable.ic_baseline_assignment_24, R.string.MoneyHistoryTitle, 8));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 9)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.reports : R.drawable.ic_baseline_pie_chart_24, R.string.Reports, 9));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 10)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.limit : R.drawable.ic_menu_ic_budget, R.string.LimitsTitle, 10));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 11)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.categories : R.drawable.ic_menu_ic_categories, R.string.CategoriesTitle, 11));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 12)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.currencies : R.drawable.ic_round_monetization_on_24, R.string.CurrenciesTitle, 12));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 13)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.cloud : R.drawable.ic_outline_cloud_upload_24, R.string.SynchronizationTitle, 13));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 14)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.options : R.drawable.ic_baseline_settings_24, R.string.Settings, 14));
            }
            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 15)) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.help : R.drawable.ic_baseline_help_outline_24, R.string.AboutApp, 15));
            }
            // The full menu entry appears only when at least one top tag is stored, because it is
            // the way back to the entries that were removed.
            if (menuBottomRemovedItemTagsStr.size() > 0) {
                objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.fullmenu : R.drawable.ic_baseline_format_list_bulleted_24, R.string.FullMenu, 16));
            }

            if (!needRemove || !Utils.checkContainsInList(menuBottomRemovedItemTagsStr, 19)) {
                if (AdsUtils.isShowRewardedVideoBlock()) {
                    objects.add(new TopListObject(isDefIcons, isDefIcons ? R.drawable.ad_block : R.drawable.ad_block_new, R.string.WatchSponsorVideo, 19));
                }
            }
            Advice adviceToDisplay = AdviceManager.getAdviceToDisplay(requireContext());
            // An advice that is not marked showBottom goes here, after the menu rows; one marked
            // showBottom is shown in the banner by refreshGoToProLt.
            if (adviceToDisplay != null && !adviceToDisplay.showBottom) {
                objects.add(adviceToDisplay);
            }

            notifyDataSetChanged();
        }

        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public int getItemCount() {
            return objects.size();
        }

        /**
         * Logs a really-shown event each time an advice row is attached, which can happen more
         * than once as it scrolls in and out; the advice id comes from a fresh AdviceManager
         * query, not from the bound item.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (holder instanceof AdviceViewHolder) {
                Advice adviceToDisplay = AdviceManager.getAdviceToDisplay(requireContext());
                if (adviceToDisplay != null) {
                    Analytics.onAdvice(Analytics.AdviceAction.AdviceAction_ReallyShown, adviceToDisplay.adviceId);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0.
            return 0;
        }
    }

    /**
     * Binds menu rows; the rows are recycled, so the create button's visibility is always reset,
     * and a click listener left from another tag stays on a button that is hidden for rows without
     * visibleCreate.
     */
    private class ViewHolder extends BaseViewHolder {

        View view;
        ImageView image;
        TextView text;
        View create;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            image = view.findViewById(R.id.image);
            text = view.findViewById(R.id.text);
            create = view.findViewById(R.id.btn_create);
        }

        @Override
        protected void bindView(Object object, int position) {

            TopListObject topListObject = (TopListObject) object;
            image.setImageResource(topListObject.imageId);
            text.setText(topListObject.textId);

            create.setVisibility(topListObject.visibleCreate ? View.VISIBLE : View.GONE);

            // Income and expense open the transaction editor by type, and transfers open the
            // transfer editor in create mode.
            if (2 == topListObject.tagId) {
                create.setOnClickListener(view -> {
                    replaceFragment(EditTransactionFragment.newInstanceByType(TransactionType.Income));
                });
            } else if (3 == topListObject.tagId) {
                create.setOnClickListener(view -> {
                    replaceFragment(EditTransactionFragment.newInstanceByType(TransactionType.Expense));
                });
            } else if (4 == topListObject.tagId) {
                create.setOnClickListener(view -> {
                    Intent intent = new Intent();
                    intent.putExtra("action", "create");
                    replaceFragment(CreateOrEditTransferFragment.newInstance(true), intent);
                });
            }

            // The whole row goes through onClick with the row's tag.
            itemView.setOnClickListener(view -> onClick(topListObject.tagId));
        }

    }

    /**
     * Binds the advice row: the extra button and the close icon close the advice and rebuild the
     * list, the main button runs the advice action and closes it only for RewardedVideo, and
     * tapping the row runs the action without closing.
     */
    private class AdviceViewHolder extends BaseViewHolder {

        TextView text;
        MaterialButton buttonMainAction;
        MaterialButton buttonExtra;
        View closeView;

        public AdviceViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.advice_text);
            buttonMainAction = view.findViewById(R.id.action_button);
            buttonExtra = view.findViewById(R.id.extra_button);
            closeView = view.findViewById(R.id.close_advice);
        }

        @Override
        protected void bindView(Object object, int position) {
            Advice advice = (Advice) object;
            text.setText(advice.text);
            // Each button is shown only when its text is not null.
            buttonExtra.setVisibility(advice.extraText != null ? View.VISIBLE : View.GONE);
            buttonExtra.setText(advice.extraText);

            buttonMainAction.setVisibility(advice.actionText != null ? View.VISIBLE : View.GONE);
            buttonMainAction.setText(advice.actionText);

            closeView.setVisibility(advice.showCloseIc ? View.VISIBLE : View.GONE);

            // Text is left-aligned beside the close icon when it is shown, and centered otherwise.
            text.setGravity(advice.showCloseIc ? (Gravity.CENTER_VERTICAL | Gravity.LEFT) : Gravity.CENTER);

            closeView.setOnClickListener(view -> {
                AdviceManager.onAdviceClose(advice.adviceId, requireContext());
                refreshTopList();
            });
            buttonExtra.setOnClickListener(view -> {
                AdviceManager.onAdviceClose(advice.adviceId, requireContext());
                refreshTopList();
            });
            buttonMainAction.setOnClickListener(view -> {
                advice.executeAction(MenuFragment2.this);
                if (Advice.Action.RewardedVideo == advice.getAction()) {
                    AdviceManager.onAdviceClose(advice.adviceId, requireContext());
                    refreshTopList();
                }
            });
            itemView.setOnClickListener(view -> advice.executeAction(MenuFragment2.this));
        }
    }

    /**
     * Shared holder type so the adapter can call bindView on either row kind; the default bindView
     * does nothing.
     */
    private static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        protected void bindView(Object object, int position) {

        }
    }

}

/*
 * Shows the app's main menu as a list. Each row has an icon, a title and an optional "create"
 * button, and onResume rebuilds the rows from preferences. A tap on a row gives the row's tagId to
 * the private onClick, which opens the matching fragment, the sync flow or the billing activity. A
 * tap on a row's create button skips the list screen and opens the matching editor directly. The
 * adapter, the row objects and onClick depend on each other only through the int constants, so
 * each row's tagId must match one branch of onClick.
 */
package com.prilarix.vers2.ui;

import android.annotation.SuppressLint;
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
import com.prilarix.vers2.ui.chart.ReportsActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditIncomingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditOutgoingActivity;
import com.prilarix.vers2.ui.main1.CreateOrEditTransferActivity;
import com.prilarix.vers2.ui.main1.IncomingsActivity;
import com.prilarix.vers2.ui.main1.OutgoingsActivity;
import com.prilarix.vers2.ui.main1.PursesActivity;
import com.prilarix.vers2.ui.main1.TransfersActivity;
import com.prilarix.vers2.ui.main2.ArrearsActivity;
import com.prilarix.vers2.ui.main2.MovingsActivity;
import com.prilarix.vers2.ui.main2.PatternsActivity;
import com.prilarix.vers2.ui.main2.PlanningsActivity;
import com.prilarix.vers2.ui.main2.SoonestsActivity;
import com.prilarix.vers2.ui.settings.CategoryTypesActivity;
import com.prilarix.vers2.ui.settings.CurrenciesActivity;
import com.prilarix.vers2.ui.settings.LimitsActivity;
import com.prilarix.vers2.utils.AdsUtils;

import java.util.ArrayList;

public class FullMenuActivity extends MyFragment {

    /**
     * These constants are identifiers compared by value, not list positions; the display order
     * comes from refreshData. They must stay distinct, or two rows would open the same screen.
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
    public static final int PATTERNS = 16;
    public static final int AD_BLOCK = 17;


    private ListView topList;
    int i = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.full_menu_activity, null);

        ((TextView) v.findViewById(R.id.title)).setText(getResources().getString(R.string.FullMenu));
        topList = v.findViewById(R.id.top_list);
        // The adapter reads the host activity when it is constructed, so it is created here, once
        // the fragment is attached.
        topListAdapter = new TopListAdapter();
        topList.setAdapter(topListAdapter);
        topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopListObject to = (TopListObject) topListAdapter.getItem(position);
                // The row is found through its position and tagId, not the item id, because
                // getItemId returns 0 for every row.
                onClick(to.tagId);
            }
        });

        // Opening the menu resets the saved last filter to null values, so list screens reached
        // from here start without a previous filter.
        Preferences.getInstance().setLastFilter(null, null);

        return v;
    }

    @Override
    public void onResume() {
        // The list is rebuilt on every resume because both the icon style preference and the ads
        // state can change while another screen is shown.
        refreshTopList();
        super.onResume();
    }

    private void refreshTopList() {
        topListAdapter.refreshData();
    }

    private TopListAdapter topListAdapter;

    public class TopListAdapter extends BaseAdapter {
        private ArrayList<TopListObject> objects = new ArrayList<>();
        /**
         * The inflater is taken from the host activity once, when the adapter is constructed, and
         * reused for every row.
         */
        private LayoutInflater inflater = LayoutInflater.from(getActivityOverrided());

        /**
         * Clears the list and rebuilds it in display order, choosing classic or new icons by
         * isDefIcons. There are 16 fixed rows, plus the ad-block row as a 17th when ads are not
         * disabled. Calling notifyDataSetChanged at the end makes the ListView show the new list.
         */
        public void refreshData() {
            boolean def = Preferences.getInstance().isDefIcons(getActivityOverrided());
            objects.clear();
            objects.add(new TopListObject(def ? R.drawable.accaunts : R.drawable.accounts_new, R.string.PursesTitle, ACCOUNTS));
            // The fourth argument, true, shows a create button on the row; only incomes, expenses
            // and transfers pass it.
            objects.add(new TopListObject(def ? R.drawable.income : R.drawable.income_new, R.string.IncomingsTitle, INCOMES, true));
            objects.add(new TopListObject(def ? R.drawable.expense : R.drawable.expenses_new, R.string.OutgoingsTitle, EXPENSES, true));
            objects.add(new TopListObject(def ? R.drawable.transfer : R.drawable.transfer_new, R.string.TransfersTitle, TRANSFERS, true));
            objects.add(new TopListObject(def ? R.drawable.patterns : R.drawable.patterns_new, R.string.PatternsTitle, PATTERNS));

            objects.add(new TopListObject(def ? R.drawable.planning : R.drawable.planning_new, R.string.PlanningOperationsTitle, PLANNINGS));
            objects.add(new TopListObject(def ? R.drawable.soonest : R.drawable.upcoming_new, R.string.SoonestOperationTitle, UPCOMINGS));
            objects.add(new TopListObject(def ? R.drawable.arrears : R.drawable.debts_new, R.string.DebtorsAndCreditorsTitle, DEBTS));
            objects.add(new TopListObject(def ? R.drawable.history : R.drawable.movements_new, R.string.MoneyHistoryTitle, MOVEMENTS));

            objects.add(new TopListObject(def ? R.drawable.reports : R.drawable.reports_new, R.string.Reports, REPORTS));
            objects.add(new TopListObject(def ? R.drawable.limit : R.drawable.limits_new, R.string.LimitsTitle, LIMITS));
            objects.add(new TopListObject(def ? R.drawable.categories : R.drawable.categories_new, R.string.CategoriesTitle, CATEGORIES));
            objects.add(new TopListObject(def ? R.drawable.currencies : R.drawable.currency_new, R.string.CurrenciesTitle, CURRENCIES));

            objects.add(new TopListObject(def ? R.drawable.cloud : R.drawable.cloud_new, R.string.SynchronizationTitle, SYNCHRONIZATION));
            objects.add(new TopListObject(def ? R.drawable.options : R.drawable.settings_new, R.string.Settings, SETTINGS));
            objects.add(new TopListObject(def ? R.drawable.help : R.drawable.help_new, R.string.AboutApp, ABOUT));
            // Once ads are disabled, the ad-block row disappears at the next rebuild, which
            // happens on resume.
            if (!AdsUtils.isAdsDisabled()) {
                objects.add(new TopListObject(def ? R.drawable.ad_block : R.drawable.ad_block_new, R.string.AdBlock, AD_BLOCK));
            }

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
            // Every row has the same id, so code must not rely on ids to tell rows apart.
            return 0;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TopListObject object = (TopListObject) getItem(position);
            ViewGroup v;
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                v = (ViewGroup) inflater.inflate(R.layout.ver3_item_menu_activity_top, parent, false);

                holder = new ViewHolder();
                holder.image = v.findViewById(R.id.image);
                holder.text = v.findViewById(R.id.text);
                holder.create = v.findViewById(R.id.btn_create);

                v.setTag(holder);
            } else {
                v = (ViewGroup) convertView;
                holder = (ViewHolder) v.getTag();
            }
            holder.image.setImageResource(object.imageId);
            holder.text.setText(object.textId);
            // The create button's image is changed only for the new icon style; with classic
            // icons, the drawable from the layout is used.
            if (object.visibleCreate && !Preferences.getInstance().isDefIcons(getActivityOverrided())) {
                ((ImageView) holder.create).setImageResource(R.drawable.add_new);
            }
            // Visibility is set on every bind because a recycled view may come from a row with the
            // other setting.
            holder.create.setVisibility(object.visibleCreate ? View.VISIBLE : View.GONE);

            // A listener is attached only for the three rows that can create. On other rows the
            // button is GONE, so a listener left over from a recycled view cannot be tapped.
            if (INCOMES == object.tagId) {
                holder.create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The "action" = "create" extra goes to replaceFragment together with the
                        // editor fragment.
                        intent.putExtra("action", "create");
                        replaceFragment(CreateOrEditIncomingActivity.newInstance(true), intent);
                    }
                });
            } else if (EXPENSES == object.tagId) {
                holder.create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("action", "create");
                        replaceFragment(CreateOrEditOutgoingActivity.newInstance(true), intent);
                    }
                });
            } else if (TRANSFERS == object.tagId) {
                holder.create.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("action", "create");
                        replaceFragment(CreateOrEditTransferActivity.newInstance(true), intent);
                    }
                });
            }

            return v;
        }

        /**
         * A null observer is ignored here instead of being passed to the base class.
         */
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }


    /**
     * Maps a row's tagId to its destination, and an id with no branch does nothing.
     * Synchronization requires the host activity to be a MyActivityNew, or the cast throws. Ad
     * block starts BillingActivityNew as a separate activity with AD_BLOCK=true instead of
     * swapping fragments.
     */
    private void onClick(int btn) {
        if (ACCOUNTS == btn) {
            replaceFragment(new PursesActivity());
        } else if (INCOMES == btn) {
            replaceFragment(new IncomingsActivity());
        } else if (EXPENSES == btn) {
            replaceFragment(new OutgoingsActivity());
        } else if (TRANSFERS == btn) {
            replaceFragment(new TransfersActivity());
        } else if (LIMITS == btn) {
            replaceFragment(new LimitsActivity());
        } else if (PLANNINGS == btn) {
            replaceFragment(new PlanningsActivity());
        } else if (DEBTS == btn) {
            replaceFragment(new ArrearsActivity());
        } else if (UPCOMINGS == btn) {
            replaceFragment(new SoonestsActivity());
        } else if (MOVEMENTS == btn) {
            replaceFragment(new MovingsActivity());
        } else if (REPORTS == btn) {
            replaceFragment(new ReportsActivity());
        } else if (CATEGORIES == btn) {
            replaceFragment(new CategoryTypesActivity());
        } else if (CURRENCIES == btn) {
            replaceFragment(new CurrenciesActivity());
        } else if (SYNCHRONIZATION == btn) {
            ((MyActivityNew) getActivityOverrided()).openSyncActivity();
        } else if (SETTINGS == btn) {
            replaceFragment(new SettingsActivity());
        } else if (ABOUT == btn) {
            replaceFragment(new AboutAppActivity());
        } else if (btn == PATTERNS) {
            replaceFragment(new PatternsActivity());
        } else if (btn == AD_BLOCK) {
            Intent intent = new Intent(getActivityOverrided(), BillingActivityNew.class);
            intent.putExtra("AD_BLOCK", true);
            startActivity(intent);
        }
    }

    private static class ViewHolder {
        public ImageView image;
        public TextView text;
        public View create;
    }

    /**
     * A menu row given as resource ids and a tag. The three-argument constructor leaves
     * visibleCreate false.
     */
    private class TopListObject {
        public int imageId;
        public int textId;
        public int tagId;
        public boolean visibleCreate = false;

        public TopListObject(int imageId, int textId, int tagId) {
            this.imageId = imageId;
            this.textId = textId;
            this.tagId = tagId;
        }

        public TopListObject(int imageId, int textId, int tagId, boolean visibleCreate) {
            this.imageId = imageId;
            this.textId = textId;
            this.tagId = tagId;
            this.visibleCreate = visibleCreate;
        }
    }
}

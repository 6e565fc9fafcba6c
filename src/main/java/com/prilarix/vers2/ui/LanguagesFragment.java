/*
 * Lists a fixed set of app languages, checks the one in use, and when another is tapped saves its
 * code and relaunches the app. onCreateView reuses the parent list screen, hides its create button
 * and bottom bar, and attaches a LanguagesAdapter. onResume rebuilds the list through updateData
 * each time the screen is shown. updateData builds LocaleObject entries from string resources,
 * sorts them by display name, and flags the entry matching the saved preference or the device
 * language. The adapter holds the list it is handed and draws each row with a check mark shown
 * only on the selected entry.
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
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.utils.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LanguagesFragment extends ListItemsFragment {

    /**
     * Created in onCreateView and filled by updateData. onResume calls updateData, so the view
     * must already exist at that point.
     */
    private LanguagesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.SelectLanguage));
        btnCreate.setVisibility(View.GONE);

        View bottom = view.findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);


        mAdapter = new LanguagesAdapter();

        listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no data the adapter reports zero rows, so any tapped position maps to a
                // real entry.
                LocaleObject selectedLocale = (LocaleObject) mAdapter.getItem(position);
                // Tapping the language that is already checked only goes back; any other choice
                // saves it and restarts.
                if (!selectedLocale.localeIsSelected) {

                    // The main activity stop and start caused by the relaunch are registered with
                    // AnalyticsOld as ones to ignore.
                    AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStart);
                    AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStop);

                    // updateData reads this value back under the same key to decide which row is
                    // checked.
                    Prefs.savePreference("language_key", selectedLocale.localeCode, getActivityOverrided());

                    // Restart the app so the new language is applied
                    Intent mStartActivity = getActivityOverrided().getPackageManager().getLaunchIntentForPackage(getActivityOverrided().getPackageName());
                    // CLEAR_TOP removes any activities above the launch activity in the task, and
                    // finishing the current activity keeps it from remaining behind the relaunched
                    // one.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(mStartActivity);
                    getActivityOverrided().finish();
                } else
                    getActivityOverrided().onBackPressed();
            }
        });

        return view;
    }

    /**
     * Intentionally empty, because this screen offers nothing to create.
     */
    @Override
    protected void create() {
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume recomputes which language is checked from the stored
        // preference.
        updateData(null);
        super.onResume();
    }

    private void updateData(String filerString) {

        // New objects are built on each call, so selection flags from an earlier build are not
        // carried over.
        List<LocaleObject> localeNamesList = new ArrayList<LocaleObject>();

        LocaleObject englishLocale = new LocaleObject(getString(R.string.LanguageEn), "en", false);
        localeNamesList.add(englishLocale);
        LocaleObject russianLocale = new LocaleObject(getString(R.string.LanguageRu), "ru", false);
        localeNamesList.add(russianLocale);
        LocaleObject ukrainianLocale = new LocaleObject(getString(R.string.LanguageUk), "uk", false);
        localeNamesList.add(ukrainianLocale);
        LocaleObject germanLocale = new LocaleObject(getString(R.string.LanguageDe), "de", false);
        localeNamesList.add(germanLocale);
        LocaleObject frenchLocale = new LocaleObject(getString(R.string.LanguageFr), "fr", false);
        localeNamesList.add(frenchLocale);
        LocaleObject spanishLocale = new LocaleObject(getString(R.string.LanguageEs), "es", false);
        localeNamesList.add(spanishLocale);
        LocaleObject italianLocale = new LocaleObject(getString(R.string.LanguageIt), "it", false);
        localeNamesList.add(italianLocale);
        LocaleObject portugueseLocale = new LocaleObject(getString(R.string.LanguagePt), "pt", false);
        localeNamesList.add(portugueseLocale);
        LocaleObject polishLocale = new LocaleObject(getString(R.string.LanguagePl), "pl", false);
        localeNamesList.add(polishLocale);
        LocaleObject romanianLocale = new LocaleObject(getString(R.string.LanguageRo), "ro", false);
        localeNamesList.add(romanianLocale);
        LocaleObject dutchLocale = new LocaleObject(getString(R.string.LanguageNl), "nl", false);
        localeNamesList.add(dutchLocale);
        LocaleObject hungarianLocale = new LocaleObject(getString(R.string.LanguageHu), "hu", false);
        localeNamesList.add(hungarianLocale);
        LocaleObject greekLocale = new LocaleObject(getString(R.string.LanguageEl), "el", false);
        localeNamesList.add(greekLocale);
        LocaleObject swedishLocale = new LocaleObject(getString(R.string.LanguageSv), "sv", false);
        localeNamesList.add(swedishLocale);
        LocaleObject czechLocale = new LocaleObject(getString(R.string.LanguageCs), "cs", false);
        localeNamesList.add(czechLocale);
        LocaleObject danishLocale = new LocaleObject(getString(R.string.LanguageDa), "da", false);
        localeNamesList.add(danishLocale);
        LocaleObject chinaLocale = new LocaleObject(getString(R.string.LanguageZh), "zh", false);
        localeNamesList.add(chinaLocale);
        LocaleObject japanLocale = new LocaleObject(getString(R.string.LanguageJa), "ja", false);
        localeNamesList.add(japanLocale);
        LocaleObject koreanLocale = new LocaleObject(getString(R.string.LanguageKo), "ko", false);
        localeNamesList.add(koreanLocale);
        LocaleObject thailandLocale = new LocaleObject(getString(R.string.LanguageTh), "th", false);
        localeNamesList.add(thailandLocale);
        LocaleObject bulgariaLocale = new LocaleObject(getString(R.string.LanguageBg), "bg", false);
        localeNamesList.add(bulgariaLocale);
        LocaleObject irelandLocale = new LocaleObject(getString(R.string.LanguageGa), "ga", false);
        localeNamesList.add(irelandLocale);
        LocaleObject indiaLocale = new LocaleObject(getString(R.string.LanguageHi), "hi", false);
        localeNamesList.add(indiaLocale);
        LocaleObject croatiaLocale = new LocaleObject(getString(R.string.LanguageHr), "hr", false);
        localeNamesList.add(croatiaLocale);
        LocaleObject indonesiaLocale = new LocaleObject(getString(R.string.LanguageIn), "in", false);
        localeNamesList.add(indonesiaLocale);
        LocaleObject slovakLocale = new LocaleObject(getString(R.string.LanguageSk), "sk", false);
        localeNamesList.add(slovakLocale);


        // String.compareTo orders names by UTF-16 code, not by locale collation. For example, a
        // name starting with "Z" sorts before one starting with "a".
        Collections.sort(localeNamesList, new Comparator<LocaleObject>() {
            @Override
            public int compare(LocaleObject l1, LocaleObject l2) {
                return l1.localeName.compareTo(l2.localeName);
            }
        });

        // Who's selected?
        String defaultLocale = Locale.getDefault().getLanguage();
        // A saved preference overrides the device language. A null result means nothing has been
        // saved yet.
        String selectedLocale = Prefs.getPreference("language_key", getContext());

        if (selectedLocale == null)
            selectedLocale = defaultLocale;

        // Only the first matching code is flagged. If no code matches, English is checked; for
        // example, device language "fi" with no saved preference leaves every other entry
        // unchecked.
        boolean stop = false;
        for (LocaleObject localeObject : localeNamesList) {
            if (localeObject.localeCode.equals(selectedLocale)) {
                localeObject.localeIsSelected = true;
                stop = true;
                break;
            }
        }
        if (!stop)
            englishLocale.localeIsSelected = true;

        mAdapter.setData(localeNamesList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * localeIsSelected is changed after construction in updateData and read by the adapter and the
     * click handler.
     */
    private class LocaleObject {
        public String localeName;
        public String localeCode;
        public boolean localeIsSelected;

        public LocaleObject(String name, String code, boolean isSelected) {
            localeName = name;
            localeCode = code;
            localeIsSelected = isSelected;
        }
    }

    /**
     * setData keeps a reference to the list it receives. notifyDataSetChanged must follow setData
     * for the list view to redraw, as updateData does.
     */
    private class LanguagesAdapter extends BaseAdapter {
        private List<LocaleObject> localeObjects = null;

        public void setData(List<LocaleObject> data) {
            localeObjects = data;
        }

        @Override
        public int getCount() {
            // Before setData is called the list is null, and the adapter reports it as empty.
            return (localeObjects != null ? localeObjects.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (localeObjects != null ? localeObjects.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler looks entries up by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocaleObject locale = (LocaleObject) getItem(position);
            View view = null;
            ViewHolder vh = null;
            if (convertView == null) {
                // The parent is passed with attachToRoot false, so the row gets the parent's
                // layout params without being added to it.
                view = (ViewGroup) inflater.inflate(R.layout.ver2_item_language, parent, false);

                vh = new ViewHolder();
                vh.check = view.findViewById(R.id.check);
                vh.name = view.findViewById(R.id.name);
                view.setTag(vh);
            } else {
                view = (ViewGroup) convertView;
            }
            // A recycled view already carries the holder that setTag stored when it was first
            // inflated.
            if (vh == null) vh = (ViewHolder) view.getTag();

            // GONE, rather than INVISIBLE, gives up the check mark's space on unselected rows.
            vh.check.setVisibility(locale.localeIsSelected ? View.VISIBLE : View.GONE);
            vh.name.setText(locale.localeName);

            return view;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are skipped because BaseAdapter hands them to an Observable that
            // throws IllegalArgumentException for null.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It caches the two row views found at
     * inflation, which avoids repeated findViewById calls on recycled rows.
     */
    private static class ViewHolder {
        View check;
        TextView name;
    }

}

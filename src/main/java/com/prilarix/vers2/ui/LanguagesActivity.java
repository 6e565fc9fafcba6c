/*
 * Lets the user pick the app language from a fixed list of seven. On resume, updateData builds the
 * list and marks one entry as current: the saved "language_key" preference if there is one,
 * otherwise the device language. Tapping a different language saves its code and restarts the app
 * through its launch intent, so the new language takes effect. Tapping the current language simply
 * goes back.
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
import com.prilarix.vers2.utils.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguagesActivity extends ListItemsActivity {

    private LanguagesAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView runs first, and then this screen changes the inherited title,
        // create button, bottom area and list to suit a plain selection list.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.SelectLanguage));
        btnCreate.setVisibility(View.GONE);
        v.findViewById(R.id.bottom).setVisibility(View.GONE);

        mAdapter = new LanguagesAdapter();
        listItems.setAdapter(mAdapter);
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LocaleObject ro = (LocaleObject) mAdapter.getItem(position);
                // Only an unselected entry causes a restart. Selecting the current language would
                // save nothing new, so it just closes the screen.
                if (!ro.localeIsSelected) {

                    Prefs.savePreference("language_key", ro.localeCode, getActivityOverrided());

                    Intent mStartActivity = getActivityOverrided().getPackageManager().getLaunchIntentForPackage(getActivityOverrided().getPackageName());
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above the launch activity, and the
                    // current activity is finished so the user does not return to the old
                    // language.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                    getActivityOverrided().finish();
                } else {
                    getActivityOverrided().onBackPressed();
                }
            }
        });
        return v;
    }

    @Override
    public void onResume() {

        updateData(null);

        super.onResume();
    }

    /**
     * Builds the seven entries in display order and marks one as selected. The saved preference
     * overrides the device language, and any code outside the list falls back to English. For
     * example, with no saved value and a device language of "pt", ls[5] is marked; with a saved
     * value of "ja", ls[0] is marked. The branches check in an order different from the array, so
     * each index must be kept matched to its code.
     */
    private void updateData(String coinsCode) {
        Locale currentLocale = Locale.getDefault();
        List<LocaleObject> localeObjects = new ArrayList<LocaleObject>();

        LocaleObject ls[] = new LocaleObject[7];

        ls[0] = new LocaleObject(getResources().getString(R.string.LanguageEn), "en", false);
        ls[1] = new LocaleObject(getResources().getString(R.string.LanguageRu), "ru", false);
        ls[2] = new LocaleObject(getResources().getString(R.string.LanguageDe), "de", false);
        ls[3] = new LocaleObject(getResources().getString(R.string.LanguageFr), "fr", false);
        ls[4] = new LocaleObject(getResources().getString(R.string.LanguageEs), "es", false);
        ls[5] = new LocaleObject(getResources().getString(R.string.LanguagePt), "pt", false);
        ls[6] = new LocaleObject(getResources().getString(R.string.LanguageIt), "it", false);

        String posLc = currentLocale.getLanguage();
        String lang = Prefs.getPreference("language_key", getContext());
        if (lang != null) {
            posLc = lang;
        }

        if ("ru".equals(posLc)) {
            ls[1].localeIsSelected = true;
        } else if ("de".equals(posLc)) {
            ls[2].localeIsSelected = true;
        } else if ("fr".equals(posLc)) {
            ls[3].localeIsSelected = true;
        } else if ("es".equals(posLc)) {
            ls[4].localeIsSelected = true;
        } else if ("it".equals(posLc)) {
            ls[6].localeIsSelected = true;
        } else if ("pt".equals(posLc)) {
            ls[5].localeIsSelected = true;
        } else {
            ls[0].localeIsSelected = true;
        }

        for (LocaleObject object : ls) {
            localeObjects.add(object);
        }

        mAdapter.setData(localeObjects);
        // setData replaces the whole list, so the adapter is then told to redraw.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty because this screen creates nothing, and its create button is hidden in
     * onCreateView.
     */
    @Override
    protected void create() {

    }

    private class LocaleObject {
        public String localeName;
        public String localeCode;
        public boolean localeIsSelected;

        public LocaleObject(String localeName, String localeCode, boolean localeIsSelected) {
            this.localeName = localeName;
            this.localeCode = localeCode;
            this.localeIsSelected = localeIsSelected;
        }
    }

    private class LanguagesAdapter extends BaseAdapter {

        private List<LocaleObject> localeObjects = null;

        public void setData(List<LocaleObject> localeObjects) {
            this.localeObjects = localeObjects;
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, and the adapter then reports no rows.
            return localeObjects != null ? localeObjects.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return localeObjects != null ? localeObjects.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LocaleObject object = (LocaleObject) getItem(position);
            ViewGroup v;
            ViewHolder holder;
            if (convertView == null) {
                v = (ViewGroup) inflater.inflate(R.layout.ver2_item_language, parent, false);

                holder = new ViewHolder();
                holder.check = v.findViewById(R.id.check);
                holder.name = v.findViewById(R.id.name);
                v.setTag(holder);
            } else {
                v = (ViewGroup) convertView;
                holder = (ViewHolder) v.getTag();
            }
            // Visibility is set on every bind because a recycled row may have shown the check for
            // another language.
            holder.check.setVisibility(object.localeIsSelected ? View.VISIBLE : View.GONE);
            holder.name.setText(object.localeName);

            return v;
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    private static class ViewHolder {
        public View check;
        public TextView name;
    }
}

/*
 * Concrete ConfigParser that keeps the configuration text and load time in Prefs string
 * preferences, downloads from a fixed link and shows apps with the item_our_app layout.
 */
package com.prilarix.vers2.utils;

import android.content.Context;

import com.prilarix.R;

public class ObvoVanConfigParser extends ConfigParser{

    /**
     * Source that loadData downloads from on each attempt allowed by the 24-hour check.
     */
    private static final String LINK = "http://res.app-config.example/finance/fin_pm_config.txt";

    public ObvoVanConfigParser(Context context) {
        super(context);
    }

    @Override
    protected void savePrefsStr(String key, String value, Context context) {
        Prefs.savePreference(key, value, context);
    }

    @Override
    protected String getPrefsStr(String key, Context context) {
        return Prefs.getPreference(key, context);
    }

    @Override
    protected int getItemLtId() {
        return R.layout.item_our_app;
    }

    @Override
    protected String getLink() {
        return LINK;
    }


}

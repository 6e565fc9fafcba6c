/*
 * Downloads a JSON configuration from a subclass-supplied link on a background task, at most once
 * per 24 hours, and keeps the raw text in subclass-supplied string storage. getFileData later
 * parses that stored text with Gson into FileData, whose per-language entries each list apps.
 * OurAppsAdapter shows such a list using a subclass-supplied item layout, loading each app's image
 * with Glide. Subclasses provide storage, link and layout; start must have completed a download
 * before getFileData can return anything.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilarix.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ConfigParser {

    /**
     * Storage key for the raw downloaded configuration text.
     */
    public static final String PREFS_KEY_FILE_DATE = "PREFS_KEY_FILE_DATE";

    /**
     * Storage key for the time of the last download attempt, kept as epoch milliseconds in a
     * decimal string.
     */
    public static final String PREFS_KEY_FILE_DATE_TIME_LOADING = "PREFS_KEY_FILE_DATE_TIME_LOADING";

    private static final String KEY_VERSION = "version";
    private static final String KEY_SHOW_OUR_APPS_BLOCK = "showOurAppsBlock";


    public Context context;

    public ConfigParser(Context context){
        this.context = context;
    }

    public void start(){
        // loadData does network I/O, so it runs on this background task; the 24-hour guard keeps
        // repeated start calls from downloading again.
        new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Integer... params) {
                loadData();
                return null;
            }
        }.execute();
    }

    /**
     * True only when the stored time lies within the last 86,400,000 ms and not in the future: an
     * attempt 10 hours ago gives true, while a time ahead of the clock gives false and allows a
     * new download.
     */
    private boolean isLoading24Hours(){
        String loadingTime = getPrefsStr(PREFS_KEY_FILE_DATE_TIME_LOADING, context);
        if(loadingTime != null
                && Long.parseLong(loadingTime) > (System.currentTimeMillis() - (1000 * 60 * 60 * 24))
                && Long.parseLong(loadingTime) < System.currentTimeMillis()) return true;
        return false;
    }

    protected void loadData(){
        URL url = null;
        BufferedReader reader = null;

        if(isLoading24Hours()) return;

        // The time is stored before the download, so a failed attempt also blocks new attempts for
        // 24 hours.
        savePrefsStr(PREFS_KEY_FILE_DATE_TIME_LOADING, System.currentTimeMillis()+"", context);

        try {
            url = new URL(getLink());

            reader = new BufferedReader(
                    new InputStreamReader(url.openStream()));

            // Lines are joined without separators, which leaves JSON content intact.
            String response = "", line;
            while ((line = reader.readLine()) != null) {
                response += line;
            }
            // Only a fully read response replaces the stored text; on any failure the previous
            // text stays.
            savePrefsStr(PREFS_KEY_FILE_DATE, response, context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the app's link with any activity that handles ACTION_VIEW; if none can, the error is
     * printed and nothing happens.
     */
    public void goToLink(App item){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
            context.startActivity(intent);
        }catch (Throwable exc){
            exc.printStackTrace();
        }
    }

    /**
     * Parses the stored text on every call, so each caller gets its own objects; returns null when
     * nothing is stored or the text does not parse.
     */
    public FileData getFileData(){
        String prefs = getPrefsStr(PREFS_KEY_FILE_DATE, context);
        if(prefs!=null) {
            try {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(prefs, FileData.class);
            } catch (Throwable exc) {
                exc.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Implementations must return null from getPrefsStr for a missing key, since the null checks
     * here depend on it.
     */
    protected abstract void savePrefsStr(String key, String value, Context context);

    protected abstract String getPrefsStr(String key, Context context);

    protected abstract String getLink();

    /**
     * The layout must contain views with ids image, name and desc, which getView looks up.
     */
    protected abstract int getItemLtId();

    public OurAppsAdapter createAdapter() {
        return new OurAppsAdapter(context, getItemLtId());
    }

    public class OurAppsAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private Context context;

        private int resItemId;

        private List<App> apps = null;

        public OurAppsAdapter(Context context, int resItemId) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.resItemId = resItemId;
        }

        /**
         * Does not notify observers, so an adapter already attached to a list needs
         * notifyDataSetChanged after this.
         */
        public void setData(List<App> apps){
            this.apps = apps;
        }

        @Override
        public int getCount() {
            int size = 0;
            if (apps != null) {
                size = apps.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (apps != null) {
                item = apps.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row and its cached ViewHolder when one is given; otherwise inflates
         * the layout and stores a new holder in its tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup v = null;
            ViewHolder holder = null;
            App item = (App) getItem(position);
            if (convertView == null) {
                v = (ViewGroup) inflater.inflate(resItemId, null, false);
                holder = new ViewHolder();
                holder.image = v.findViewById(R.id.image);
                holder.name = v.findViewById(R.id.name);
                holder.desc = v.findViewById(R.id.desc);
                v.setTag(holder);
            } else {
                v = (ViewGroup) convertView;
                holder = (ViewHolder) v.getTag();
            }
            // An empty image string clears the picture with resource 0, so a recycled row does not
            // keep the previous app's image.
            if (!item.image.isEmpty()) {
                Glide.with(context).load(item.image).into(holder.image);
            } else {
                holder.image.setImageResource(0);
            }
            holder.name.setText(item.title);
            holder.desc.setText(item.desc);
            return v;
        }

        /**
         * Ignores null observers instead of passing them to the base class.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

    }

    private final static class ViewHolder {
        ImageView image;
        TextView name;
        TextView desc;
    }

    public class FileData{

        @SerializedName("version")
        public int version;

        @SerializedName("showFbAds")
        public boolean showFbAds;

        @SerializedName("showOurAppsBlock")
        public boolean showOurApps;

        @SerializedName("apps")
        public ArrayList<LangAppObj> apps;

        /**
         * Matches the device language code, such as "en", against each entry's lang and falls back
         * to the first entry when none matches.
         */
        public LangAppObj getCurrentLangAppObj(Context context){
            LangAppObj res = null;
            String lang = Locale.getDefault().getLanguage();
            for(LangAppObj obj: apps){
                if(obj.lang.equals(lang)) {
                    res = obj;
                    break;
                }
            }
            if(res==null){
                res = apps.get(0);
            }

            // hide the running app itself from the list
            App temp = null;
            for(App app: res.apps){
                if(context.getPackageName().equals(app.packageId)){
                    temp = app;
                    break;
                }
            }
            // Removal changes only this FileData instance, since getFileData parses fresh objects
            // each call.
            res.apps.remove(temp);
            return res;
        }
    }

    public class LangAppObj{

        @SerializedName("lang")
        public String lang;

        @SerializedName("title")
        public String title;

        @SerializedName("array")
        public ArrayList<App> apps;

    }

    public class App{

        @SerializedName("id")
        public int id;

        @SerializedName("image")
        public String image;

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("link")
        public String link;

        @SerializedName("packageId")
        public String packageId;
    };
}

/*
 * Stores and reads the app's settings and sync state in one private SharedPreferences file,
 * through static helpers that all share a single cached SharedPreferences instance. The typed save
 * helpers write each value with a synchronous commit. The load helpers substitute defaults for
 * missing keys, and some of them also write on first read: the scale size and the special banner
 * time are computed and saved the first time they are requested. The sync helpers reset one
 * another's flags, so the order of calls matters, and raising the auto-sync-interrupted flag also
 * sends a local broadcast and shows a toast.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.prilarix.R;

public class SharedPreferencesUtils {

    /**
     * Name of the single preferences file behind every helper here; it is opened with MODE_PRIVATE
     * in getSharedPreferences.
     */
    private static final String MY_SHARED_PREFERENCES = "apps_shared_preferences";

    public static final String DEVICE_ID = "device_id";
    public static final String COUNT_LOADING = "CountLoading";

    public static final String SYNC_LOGIN = "sync_login";
    public static final String SYNC_PASS = "sync_pass";
    public static final String SYNC_EMAIL = "sync_email";
    public static final String SYNC_VERSION = "sync_version";

    public static final String AUTO_SYNC_INTERRUPTED = "AutoSyncInterrupted";
    public static final String LAST_SYNC_LOGIN = "last_sync_login";
    public static final String LAST_SEND_NEW_REQUEST = "last_send_new_rq";
    public static final String AUTO_SYNC = "KeyEnableAutoSync";

    public static final String LAST_SHOWED_NEWS_ID = "LastShowedNewsId";
    public static final String REMINDER_TO_ENTER_TIME = "ReminderToEnterTime";


    public static final String COLOR_FIRST = "colorFirst";
    public static final String COLOR_SECOND = "colorSecond";
    public static final String COLOR_THIRD = "colorThird";
    public static final String COLOR_FOURTH = "colorFourth";
    public static final String COLOR_FIFTH = "colorFifth";
    public static final String COLOR_SIXTH = "colorSixth";
    public static final String THEME_COLOR_WHITE = "themeColorWhite";
    public static final String THEME_COLOR_BLUE = "themeColorBlue";
    public static final String THEME_COLOR_PINK = "themeColorPink";
    public static final String THEME_COLOR_YELLOW = "themeColorYellow";
    public static final String THEME_COLOR_BLACK = "themeColorBlack";
    public static final String THEME_COLOR_RED = "themeColorRed";
    public static final String THEME_COLOR_BIRUZ = "themeColorBiruz";
    public static final String THEME_COLOR_PURPE = "themeColorPurpe";
    public static final String THEME_COLOR_GREEN = "themeColorGreen";
    public static final String THEME_COLOR_BROWN = "themeColorBrown";
    public static final String THEME_COLOR_OLIVE = "themeColorOlive";
    public static final String THEME_COLOR_SUPBL = "themeColorSupbl";

    public static final String THEME_ICON_WHITE = "themeIconWhite";
    public static final String THEME_ICON_DEF = "themeIconDef";
    public static final String SELECTED_COLOR_THEME = "selectedColorTheme";
    public static final String SELECTED_ICON_THEME = "selectedIconTheme";

    public static final String MENU_TOP_REMOVED_ITEM_TAGS = "menuTopRemovedItemTags";
    public static final String MENU_BOTTOM_REMOVED_ITEM_TAGS = "menuBottomRemovedItemTags";

    /**
     * The SCALE constants are stored as values under SELECTED_SCALE_SIZE, not used as keys;
     * getSelectedScaleSize writes either SCALE100 or SCALE150.
     */
    public static final String SCALE100 = "Scale100";
    public static final String SCALE075 = "Scale075";
    public static final String SCALE125 = "Scale125";
    public static final String SCALE150 = "Scale150";
    public static final String SCALE175 = "Scale175";
    public static final String SCALE200 = "Scale200";
    public static final String SCALE050 = "Scale050";
    public static final String SELECTED_SCALE_SIZE = "selectedScaleSize";

    /**
     * Also used as the action of the local broadcast sent by setAutoSyncInterrupted(context,
     * true).
     */
    public static final String AUTO_SYNC_TURNED_OFF = "AutoSyncTurnedOff";

    public static final String LANGUAGE_KEY = "language_key";

    public static final String SUBSCRIPTION_DATE = "subscription_date";
    public static final String LAST_INAPP_TOKEN = "LastInappToken";
    public static final String LAST_INAPP_LOGIN = "LastInappLogin";
    public static final String LAST_INAPP_SKU_ID = "LastInappSkuId";

    public static final String PASSWORD_KEY = "password_key";
    public static final String SECURITY_QUESTION_KEY = "security_question_key";
    public static final String SECURITY_ANSWER_KEY = "security_answer_key";

    public final static Object currentModified = new Object();
    public final static Object needAddedModified = new Object();
    /**
     * Filled lazily by getSharedPreferences and then reused for the life of the process.
     */
    private static SharedPreferences sharedPreferences = null;

    /**
     * Returns the saved scale, or on first use picks one from the screen's smaller side in dp and
     * saves it. Example: 1080x1920 px at density 3 gives 360x640 dp, so the minimum is 360 and the
     * result is SCALE100; 1600x2560 px at density 2 gives 800x1280 dp, so the result is SCALE150.
     */
    public static String getSelectedScaleSize(Context context) {
        String selectedScaleSize = getPreference(SELECTED_SCALE_SIZE, context);
        if (selectedScaleSize == null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            float minimum = dpWidth;
            if (dpHeight < minimum) {
                minimum = dpHeight;
            }
            if (minimum >= 500) {
                selectedScaleSize = SharedPreferencesUtils.SCALE150;
            } else {
                selectedScaleSize = SharedPreferencesUtils.SCALE100;
            }
            // Saved here so the screen-based choice is made only once, and later calls return the
            // stored value.
            savePreference(SELECTED_SCALE_SIZE, selectedScaleSize, context);
        }

        return selectedScaleSize;
    }

    public static int loadCountLoading(Context context) {
        return getSharedPreferences(context).getInt(COUNT_LOADING, 0);
    }

    public static void increaseCountLoading(Context context) {
        // A missing counter reads as 0, so the first call stores 1.
        int count = getSharedPreferences(context).getInt(COUNT_LOADING, 0) + 1;
        savePreferenceInt(COUNT_LOADING, count, context);
    }

    public static int loadLastShowedNewsId(Context context) {
        return getSharedPreferences(context).getInt(LAST_SHOWED_NEWS_ID, 0);
    }

    public static void saveLastShowedNewsId(Context context, int lastShowedNewsId) {
        savePreferenceInt(LAST_SHOWED_NEWS_ID, lastShowedNewsId, context);
    }

    /**
     * Turns auto sync off and removes or zeroes the sync bookkeeping; the change-list version is
     * stored as the string "0".
     */
    public static void clearAllSyncData(Context context){
        SharedPreferencesUtils.setAutoSync(context, false); //disable auto sync
        SharedPreferencesUtils.saveChangeListVersion(0, context);
        // Writing a null String through putString removes the key, so later getPreference calls
        // return null.
        SharedPreferencesUtils.savePreference(SharedPreferencesUtils.LAST_SEND_NEW_REQUEST, null, context);
        SharedPreferencesUtils.savePreference(SharedPreferencesUtils.LAST_SYNC_LOGIN, null, context);
        // A zero subscription date also makes saveSubscriptionDate switch auto sync off a second
        // time.
        SharedPreferencesUtils.saveSubscriptionDate(0L, context);
        // Passing false skips the broadcast and toast branch of setAutoSyncInterrupted.
        SharedPreferencesUtils.setAutoSyncInterrupted(context, false);
    }

    public static boolean isAutoSyncInterrupted(Context context){
        return getSharedPreferences(context).getBoolean(AUTO_SYNC_INTERRUPTED, false);
    }

    /**
     * When value is true, sends the AUTO_SYNC_TURNED_OFF local broadcast and shows a long toast
     * before the flag is stored; when value is false, it only stores the flag.
     */
    public static void setAutoSyncInterrupted(Context context, boolean value){
        if(value) {
            Intent intent = new Intent(SharedPreferencesUtils.AUTO_SYNC_TURNED_OFF);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Toast.makeText(context, R.string.AutoSyncWasDisabled, Toast.LENGTH_LONG).show();
        }
        savePreferenceBoolean(AUTO_SYNC_INTERRUPTED, value, context);
    }

    public static boolean isAfterStart(Context context) {
        // Uses a literal key, not one of the constants above, and is false when nothing has been
        // stored.
        return getSharedPreferences(context).getBoolean("afterStart", false);
    }

    /**
     * A stored value of 0 means nothing has been saved yet. The first call stores the current time
     * and returns it, and later calls return that same timestamp until setShowSpecialBannerTime
     * replaces it.
     */
    public static long getShowSpecialBannerTime(Context context){
        long result = getSharedPreferences(context).getLong("lastShowSpecBannerTime", 0);
        if(result == 0) {
            result = System.currentTimeMillis();
            setShowSpecialBannerTime(context, result);
        }
        return result;
    }

    public static void setShowSpecialBannerTime(Context context, long value){
        savePreferenceLong("lastShowSpecBannerTime", value, context);
    }

    @SuppressWarnings("unused")
    public static boolean isAutoSyncOn(Context context) {
        return getSharedPreferences(context).getBoolean(AUTO_SYNC, false);
    }

    public static void setAutoSync(Context context, boolean value){
        savePreferenceBoolean(AUTO_SYNC, value, context);
    }

    public static long loadSubsciptionDate(Context context){
        return getSharedPreferences(context).getLong(SUBSCRIPTION_DATE, 0);
    }

    public static long loadSubsciptionDatePlusDay(Context context){
        // Adds 86,400,000 ms (one day); with no stored date the result is 86,400,000.
        return getSharedPreferences(context).getLong(SUBSCRIPTION_DATE, 0) + 24L * 3600 * 1000;
    }

    public static void saveSubscriptionDate(long subscriptionDate, Context context){
        savePreferenceLong(SUBSCRIPTION_DATE, subscriptionDate, context);
        // Clearing the subscription with 0 also disables auto sync.
        if(subscriptionDate ==0){
            SharedPreferencesUtils.setAutoSync(context, false);
        }
    }

    public static String loadLogin(Context context){
        return getPreference(SYNC_LOGIN, context);
    }

    public static String loadPass(Context context){
        return getPreference(SYNC_PASS, context);
    }

    /**
     * Returns null when the key is absent or holds -1, following the rule in getPreferenceLong.
     */
    public static Long loadDeviceId(Context context){
        return getPreferenceLong(DEVICE_ID, context);
    }

    /**
     * The version is stored as a String. Example: "42" loads as 42, a missing key loads as 0, and
     * a non-numeric string makes Long.parseLong throw NumberFormatException.
     */
    public static long loadChangeListVersion(Context context){
        String strVersion = getSharedPreferences(context).getString(SYNC_VERSION, null);
        return (strVersion != null) ? Long.parseLong(strVersion) : 0;
    }

    public static void saveChangeListVersion(long version, Context context){
        savePreference(SYNC_VERSION, String.valueOf(version), context);
    }

    public static String loadReminderTime(Context context){
        String time = getSharedPreferences(context).getString(REMINDER_TO_ENTER_TIME, null);
        // A key that was never saved yields the default string "2000".
        if(time == null){
            time = "2000";
        } else if(time.length() == 0){//пустая строка сохраняется, если напоминание отключено
            time = null;
        }
        return time;
    }

    /**
     * Maps null to an empty string so that loadReminderTime can tell "disabled" (returns null)
     * apart from "never set" (returns "2000").
     */
    public static void saveReminderTime(String time, Context context){
        if(time == null){
            time = "";
        }
        savePreference(REMINDER_TO_ENTER_TIME, time, context);
    }

    /**
     * Returns null when the key is absent; SharedPreferences throws ClassCastException if the key
     * holds a non-String value.
     */
    public static String getPreference (String key, Context context) {
        String result = getSharedPreferences(context).getString(key, null);
        return result;
    }

    /**
     * Uses -1 as the "absent" marker, so a genuinely stored -1 also comes back as null.
     */
    public static Long getPreferenceLong (String key, Context context) {
        long result = getSharedPreferences(context).getLong(key, -1);
        if(result == -1) {
            return null;
        }
        return result;
    }

    /**
     * commit writes to disk synchronously before returning, and a null value removes the key.
     */
    public static void savePreference (String key, String value, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The boxed Long is unboxed for putLong, so a null value throws NullPointerException; the same
     * holds for the Integer and Boolean variants below.
     */
    public static void savePreferenceLong (String key, Long value, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void savePreferenceInt (String key, Integer value, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void savePreferenceBoolean (String key, Boolean value, Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The instance is created from the first context passed in; on later calls the context
     * argument is not consulted.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(MY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}

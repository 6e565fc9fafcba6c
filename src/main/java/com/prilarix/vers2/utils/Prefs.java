/*
 * Wraps one SharedPreferences store, fetched from PrefRepository.INSTANCE on every call, behind
 * static typed getters and setters plus key constants for settings, sync credentials, ad and
 * review timing, and UI choices. Reads turn a missing key into a default, or into null by way of
 * sentinel values. Several getters compute a value on first read and save it, so later calls
 * return the same value. Every write goes through an Editor and apply(), which makes the value
 * visible to later reads in this process at once while the disk write happens in the background.
 * Most Context parameters are ignored, because the store is global.
 */
package com.prilarix.vers2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilarix.vers2.test.CreateTestData;
import com.prilarix.vers2.ui.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Prefs {

    public static final String SECURITY_QUESTION_KEY = "security_question_key";
    public static final String SECURITY_ANSWER_KEY = "security_answer_key";
    public static final String PASSWORD_KEY = "password_key";
    public static final String LANGUAGE_KEY = "language_key";
    public static final String SCALE050 = "Scale050";
    public static final String SCALE075 = "Scale075";
    public static final String SCALE100 = "Scale100";
    public static final String SCALE125 = "Scale125";
    public static final String SCALE150 = "Scale150";
    public static final String SCALE175 = "Scale175";
    public static final String SCALE200 = "Scale200";
    public static final String AUTOCOMPLETE_ALREADY_TRIED = "AUTOCOMPLETE_ALREADY_TRIED";
    public static final String THEME_COLOR_WHITE = "themeColorWhite";
    public static final String THEME_COLOR_BLACK = "themeColorBlack";
    public static final String THEME_COLOR_RED = "themeColorRed";
    public static final String THEME_COLOR_GREEN = "themeColorGreen";
    public static final String THEME_COLOR_BLUE = "themeColorBlue";
    public static final String THEME_COLOR_YELLOW = "themeColorYellow";
    public static final String THEME_COLOR_SUPBL = "themeColorSupbl";
    public static final String THEME_COLOR_BROWN = "themeColorBrown";
    public static final String THEME_COLOR_PURPE = "themeColorPurpe";
    public static final String THEME_COLOR_BIRUZ = "themeColorBiruz";
    public static final String THEME_COLOR_PINK = "themeColorPink";
    public static final String THEME_COLOR_OLIVE = "themeColorOlive";
    public static final String CUSTOM_PRIMARY_COLOR = "CUSTOM_PRIMARY_COLOR";
    public static final String CHECK_FINGERPRINT = "CHECK_FINGERPRINT";
    public static final String GOOGLE_ACC_NAME = "GOOGLE_ACC_NAME";
    public static final String AUTO_BACKUP_URI = "AUTO_BACKUP_URI";
    public static final String SHOW_NORTETRO_APP_ADS_TIME = "SHOW_NORTETRO_APP_ADS_TIME";
    public static final String SHOW_NORTETRO_APP_ADS_TIME2 = "SHOW_NORTETRO_APP_ADS_TIME2";
    public static final String START_USING_TIME = "START_USING_TIME";
    public static final String OPEN_APP_COUNTER = "OPEN_APP_COUNTER";
    public static final String LAST_ASK_REVIEW_TIME = "LAST_ASK_REVIEW_TIME";
    public static final String LAST_SHOWN_REQUEST_DIALOG_TIME = "LAST_SHOWN_REQUEST_DIALOG_TIME";
    public static final String AD_BLOCKED = "AD_BLOCKED";
    public static final String AD_BLOCK_STARTED = "AD_BLOCK_STARTED";
    public static final String SORTED_ACCOUNT_IDS = "SORTED_ACCOUNT_IDS";
    public static final String DEACTIVATED_ACCOUNT_IDS = "DEACTIVATED_ACCOUNT_IDS";
    public static final String MENU_TOP_REMOVED_ITEM_TAGS = "menuTopRemovedItemTags";
    public static final String MENU_BOTTOM_REMOVED_ITEM_TAGS = "menuBottomRemovedItemTags";
    public static final String ADV_REFRESH_TIME = "AdvRefreshTime";
    public static final String SELECTED_SCALE_SIZE = "selectedScaleSize";
    public static final String SELECTED_COLOR_THEME = "selectedColorTheme";
    public static final String ADVICE_LAST_FIRST_SHOW_TIME = "ADVICE_LAST_FIRST_SHOW_TIME";
    public static final String ADVICE_LAST_ID = "ADVICE_LAST_ID";
    public static final String ADVICE_CLOSED_IDS = "ADVICE_CLOSED_IDS";
    public static final String DEVICE_ID = "device_id";
    /**
     * Not a key but the value loadReminderTime returns when no reminder time has ever been saved.
     */
    public static final String DEFAULT_REMINDER_TIME = "2000";
    public static final String AUTO_SYNC_INTERRUPTED = "AutoSyncInterrupted";
    public static final String RANDOM_USER_GROUP_PERCENT_1_100 = "RANDOM_USER_GROUP_PERCENT_1_100";
    public static final String LAST_SYNC_LOGIN = "last_sync_login";
    public static final String AUTO_SYNC = "KeyEnableAutoSync";
    public static final String BACKUP_URI = "BACKUP_URI";
    public static final String OPEN_FOLDER_URI = "OPEN_FOLDER_URI";
    public static final String LIMITS_WITH_DAILY_ANALYSIS = "LIMITS_WITH_DAILY_ANALYSIS";
    public static final String LOAD_PREF_FILE_TIME = "LoadPrefFileTime";
    public static final String COUNT_LOADING = "CountLoading";
    public static final String DARK_THEME = "DARK_THEME";
    public static final String THEME_AS_SYSTEM = "THEME_AS_SYSTEM";
    public static final String DARK_THEME_START_TRY_DATE = "DARK_THEME_START_TRY_DATE";
    public static final String LAST_SHOWED_NEWS_ID = "LastShowedNewsId";
    public static final String REMINDER_TO_ENTER_TIME = "ReminderToEnterTime";
    private static SharedPreferences sharedPreferences;
    public final static Object currentModified = new Object();
    public final static Object needAddedModified = new Object();
    public static final String LAST_SEND_NEW_REQUEST = "last_send_new_rq";
    public static final String SYNC_PASS = "sync_pass";
    public static final String SYNC_VERSION = "sync_version";
    public static final String SYNC_LOGIN = "sync_login";
    public static final String SYNC_EMAIL = "sync_email";

    /**
     * Returns the stored scale, or on the first call picks one from the screen's smallest side in
     * dp and saves it so the choice stays fixed. For example, 1080x2340 px at density 2.75 gives
     * about 393x851 dp, so the smallest side is 393 and the result is SCALE100; 1600x2560 px at
     * density 2.0 gives 800 dp, so SCALE150.
     */
    public static String getSelectedScaleSize(Context context){
        String scaleSize = getPreference(SELECTED_SCALE_SIZE, context);
        if(scaleSize==null){
            DisplayMetrics met = context.getResources().getDisplayMetrics();
            float widthDp = met.widthPixels / met.density;
            float heightDp = met.heightPixels / met.density;
            // Taking the smaller side makes the result the same in portrait and landscape.
            float smallestWidth = Math.min(widthDp, heightDp);
            scaleSize = smallestWidth>=500 ? Prefs.SCALE150 : Prefs.SCALE100;
            savePreference(SELECTED_SCALE_SIZE, scaleSize, context);
        }
        return scaleSize;
    }

    /**
     * Returns 0 when no id has been saved.
     */
    public static int loadLastShowedNewsId(Context context) {
        return getSharedPreferences().getInt(LAST_SHOWED_NEWS_ID, 0);
    }

    public static void saveLastShowedNewsId(Context context, int newsId) {
        savePreferenceInt(LAST_SHOWED_NEWS_ID, newsId, context);
    }

    /**
     * Turns auto sync off, sets the change-list version to 0, and clears the last-request marker,
     * the last-login marker and the interrupted flag; the values under SYNC_LOGIN, SYNC_PASS,
     * SYNC_EMAIL and DEVICE_ID are left in place.
     */
    public static void clearAllSyncData(Context context) {
        Prefs.setAutoSync(context, false);
        Prefs.saveChangeListVersion(0, context);
        Prefs.savePreference(Prefs.LAST_SEND_NEW_REQUEST, null, context);
        Prefs.savePreference(Prefs.LAST_SYNC_LOGIN, null, context);
        Prefs.setAutoSyncInterrupted(context, false);
    }

    public static boolean isAutoSyncInterrupted(Context c) {
        return getSharedPreferences().getBoolean(AUTO_SYNC_INTERRUPTED, false);
    }

    public static void setAutoSyncInterrupted(Context c, boolean sync) {
        savePreferenceBoolean(AUTO_SYNC_INTERRUPTED, sync, c);
    }

    /**
     * Unlike getShowSpecialBannerTime this never writes, and a stored 0 reads the same as a
     * missing value: null.
     */
    public static Long getShowSpecialBannerTimeNullable(Context c){
        long time = getSharedPreferences().getLong("lastShowSpecBannerTime", 0);
        return time==0 ? null : time;
    }

    /**
     * On the first call this stores the current time and returns it, so the timer counts from the
     * first call to this method.
     */
    public static long getShowSpecialBannerTime(Context c){
        long time = getSharedPreferences().getLong("lastShowSpecBannerTime", 0);
        if(time==0){
            time = System.currentTimeMillis();
            setShowSpecialBannerTime(c, time);
        }
        return time;
    }

    public static void setShowSpecialBannerTime(Context c, long time){
        savePreferenceLong("lastShowSpecBannerTime", time, c);
    }


    public static boolean isAutoSyncOn() {
        return getSharedPreferences().getBoolean(AUTO_SYNC, false);
    }


    public static void setAutoSync(Context c, boolean sync) {
        savePreferenceBoolean(AUTO_SYNC, sync, c);
    }

    /**
     * @return null if user doesn't try sync before
     */
    public static String loadLogin() {
        return Prefs.getPreference(SYNC_LOGIN, MyApplication.getInstance());
    }

    public static String loadPass(Context c) {
        return Prefs.getPreference(SYNC_PASS, c);
    }

    /**
     * Returns null when no id is stored; a stored -1 also reads as null, because -1 is the missing
     * marker in getPreferenceLong.
     */
    public static Long loadDeviceId(Context c){
        return Prefs.getPreferenceLong(DEVICE_ID, c);
    }

    public static String loadGoogleAccName() {
        return Prefs.getPreference(GOOGLE_ACC_NAME, MyApplication.getInstance());
    }

    /**
     * The version is kept as a decimal string, and a missing value means 0; a stored string that
     * is not a valid long makes parseLong throw NumberFormatException.
     */
    public static long loadChangeListVersion(Context c) {
        String s = getSharedPreferences().getString(SYNC_VERSION, null);
        if (s != null) {
            return Long.parseLong(s);
        }
        return 0;
    }

    public static void saveChangeListVersion(long version, Context c) {
        Prefs.savePreference(SYNC_VERSION, String.valueOf(version), c);
    }

    /**
     * There are three outcomes: never set returns DEFAULT_REMINDER_TIME; an empty string, which
     * saveReminderTime writes for null, returns null to mean the time was cleared; anything else
     * is returned as stored.
     */
    @Nullable
    public static String loadReminderTime(){
        String reminderTimeStr = getSharedPreferences().getString(REMINDER_TO_ENTER_TIME, null);
        if(reminderTimeStr==null)
            return DEFAULT_REMINDER_TIME;
        else
            return reminderTimeStr.isEmpty() ? null : reminderTimeStr;
    }

    /**
     * Storing null as an empty string keeps a cleared reminder apart from one that was never set.
     */
    public static void saveReminderTime(String time) {
        savePreference(REMINDER_TO_ENTER_TIME, time==null ? "" : time, MyApplication.getInstance());
    }

    /**
     * use default parameter
     */
    public static String getPreference(String key) {
        return getSharedPreferences().getString(key, null);
    }

    /**
     * When CreateTestData.IS_TEST is set, the language key is answered from the test data instead
     * of the store, and the one-argument overload has no such override. key must not be null,
     * because equals is called on it.
     */
    public static String getPreference(String key, Context c) {
        if(CreateTestData.IS_TEST && key.equals(LANGUAGE_KEY)){
            return CreateTestData.LANGUAGE_CODE;
        }
        return getSharedPreferences().getString(key, null);
    }

    /**
     * Uses -1 as the missing marker, so a stored -1 comes back as null.
     */
    public static Long getPreferenceLong(String key, Context c) {
        long time = getSharedPreferences().getLong(key, -1);
        return time == -1 ? null : time;
    }

    /**
     * Uses the same -1 missing marker as getPreferenceLong, and the Context overload below behaves
     * the same way.
     */
    public static Integer getPreferenceInt(String key) {
        int res = getSharedPreferences().getInt(key, -1);
        return res == -1 ? null : res;
    }

    public static Integer getPreferenceInt(String key, Context c) {
        int res = getSharedPreferences().getInt(key, -1);
        return res == -1 ? null : res;
    }

    /**
     * A null value removes the key, which getPreferenceFloat then reports as null.
     */
    public static void savePreferenceFloat(String key, Float value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (value==null)
            editor.remove(key);
        else
            editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, and serves only
     * as the missing marker; storing exactly that value reads back as null.
     */
    public static Float getPreferenceFloat(String key) {
        float res = getSharedPreferences().getFloat(key, Float.MIN_VALUE);
        return res == Float.MIN_VALUE ? null : res;
    }

    public static boolean getPreferenceBoolean(String key, Context c) {
        return getSharedPreferences().getBoolean(key, false);
    }

    public static boolean contains(String key){
        return getSharedPreferences().contains(key);
    }

    public static boolean getPreferenceBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    /**
     * Writes defValue when the key is missing, so later plain reads see the same value even if
     * they pass a different default.
     */
    public static boolean getPreferenceBooleanAndSaveDefaultIfNeeded(String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences.contains(key))
            return sharedPreferences.getBoolean(key, defValue);
        else {
            savePreferenceBoolean(key, defValue);
            return defValue;
        }
    }

    public static boolean isAdBlocked(Context c) {
        return Prefs.getPreferenceBoolean(AD_BLOCKED, c);
    }

    /**
     * The value is passed to putString as it is; unlike the two-argument overload, there is no
     * explicit remove for null.
     */
    public static void savePreference(String key, String value, Context c) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void savePreference(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if(value==null)
            editor.remove(key);
        else
            editor.putString(key, value);
        editor.apply();
    }

    public static void savePreferenceLong(String key, Long value, Context c) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if(value==null)
            editor.remove(key);
        else
            editor.putLong(key, value);
        editor.apply();
    }

    public static void savePreferenceInt(String key, Integer value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if(value!=null)
            editor.putInt(key, value);
        else
            editor.remove(key);
        editor.apply();
    }

    /**
     * value must not be null, because putInt unboxes it; the two-argument overload removes the key
     * on null instead.
     */
    public static void savePreferenceInt(String key, Integer value, Context c) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }


    /**
     * value must not be null, because putBoolean unboxes it; the same holds for the overload
     * below.
     */
    public static void savePreferenceBoolean(String key, Boolean value, Context c) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void savePreferenceBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Every accessor comes through here, so the store owned by PrefRepository is fetched on each
     * call rather than held in this class.
     */
    private static SharedPreferences getSharedPreferences() {
        return PrefRepository.INSTANCE.getSharedPreferences();
    }

    /**
     * Serialises any list to a JSON string with Gson under key, and a null list removes the key;
     * readers such as getSortedAccountIds parse it back with a matching TypeToken.
     */
    public static void savePreferenceList(String key, List<?> list) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        if (list == null)
            editor.remove(key);
        else {
            Gson gson = new Gson();
            String jsonFavorites = gson.toJson(list);
            editor.putString(key, jsonFavorites);
        }
        editor.apply();
    }

    /**
     * Returns null when nothing is stored or the stored JSON parses to null, so callers must
     * handle null; getLimitsWithDailyAnalysis returns an empty list in those cases instead.
     */
    @Nullable
    public static ArrayList<Integer> getSortedAccountIds() {
        String accountIdsStr = getPreference(SORTED_ACCOUNT_IDS);
        if (accountIdsStr == null) return null;

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Integer elements
        // rather than its default Double for numbers.
        List list = gson.fromJson(accountIdsStr, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (list == null) return null;
        return (ArrayList<Integer>) list;
    }

    /**
     * Never returns null, because missing or null-parsing data give a new empty list. Changes to
     * the returned list are not saved until it is passed to savePreferenceList.
     */
    @NonNull
    public static ArrayList<Integer> getLimitsWithDailyAnalysis() {
        String idsStr = getPreference(LIMITS_WITH_DAILY_ANALYSIS);
        if (idsStr == null) return new ArrayList<>();

        Gson gson = new Gson();

        List list = gson.fromJson(idsStr, new TypeToken<ArrayList<Integer>>() {
        }.getType());
        if (list == null) return new ArrayList<>();
        return (ArrayList<Integer>) list;
    }

    /**
     * On the first call this assigns a bucket from 1 to 100 (nextInt(100) gives 0..99, plus 1) and
     * saves it, so the user stays in the same bucket across launches. The -1 missing marker lies
     * outside this range.
     */
    public static int getUserGroupPercent(){
        Integer percent = getPreferenceInt(RANDOM_USER_GROUP_PERCENT_1_100, MyApplication.getInstance());
        if(percent==null){
            percent = new Random().nextInt(100) + 1;
            savePreferenceInt(RANDOM_USER_GROUP_PERCENT_1_100, percent, MyApplication.getInstance());
        }
        return percent;
    }

    /**
     * True when the counter is missing or at most 1, whereas getOpenAppCount reports a missing
     * counter as 0.
     */
    public static boolean isFirstOpen() {
        Integer openCount = Prefs.getPreferenceInt(OPEN_APP_COUNTER, MyApplication.getInstance());
        return openCount == null || openCount <= 1;
    }

    public static int getOpenAppCount() {
        return getSharedPreferences().getInt(OPEN_APP_COUNTER, 0);
    }

    /**
     * Returns whole days since START_USING_TIME, rounded down, or 0 when no start time is stored.
     * For example, a start 36 hours ago gives 129,600,000 / 86,400,000 = 1.5, so 1.
     */
    public static int getDaysInApp() {
        Long startTime = Prefs.getPreferenceLong(Prefs.START_USING_TIME, MyApplication.getInstance());
        long now = System.currentTimeMillis();
        if (startTime == null)
            startTime = now;
        // 8.64E07 milliseconds in a day
        return (int) Math.floor((now - startTime) / 8.64E07);
    }

    public static void setFingerprintSecurityEnabled(boolean enabled) {
        Prefs.savePreferenceBoolean(CHECK_FINGERPRINT, enabled, MyApplication.getInstance());
    }

    public static boolean isFingerprintSecurityEnabled() {
        return Prefs.getPreferenceBoolean(CHECK_FINGERPRINT, MyApplication.getInstance());
    }

    /**
     * A missing time reads as 0, the epoch, so an elapsed-time check against it sees a very long
     * gap.
     */
    public static long lastAskReviewTime(){
        Long askReviewTime = Prefs.getPreferenceLong(LAST_ASK_REVIEW_TIME, MyApplication.getInstance());
        if(askReviewTime!=null)
            return askReviewTime;
        else
            return 0;
    }

    public static void saveLastShownRequestDialogTime(){
        savePreferenceLong(LAST_SHOWN_REQUEST_DIALOG_TIME, System.currentTimeMillis(), MyApplication.getInstance());
    }

    /**
     * True once more than millis has passed since the last recorded showing. With nothing
     * recorded, lastShown is 0, so any positive millis smaller than the current epoch time gives
     * true. For example, a showing at T with millis 86,400,000 turns true after T plus one day.
     * millis must not be null, because it is unboxed.
     */
    public static boolean isPastTimeFromLastShownRequestDialogTime(Long millis){
        long lastShown = getSharedPreferences().getLong(Prefs.LAST_SHOWN_REQUEST_DIALOG_TIME, 0);
        return lastShown + millis < System.currentTimeMillis();
    }

    /**
     * Removes only the deactivated account list; every other key stays.
     */
    public static void clearPrefs(){
        savePreference(DEACTIVATED_ACCOUNT_IDS, null);
    }
}

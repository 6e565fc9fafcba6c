package com.prilarix.vers2.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.obvovan.domain.Debt;
import com.obvovan.presentation.Textable;
import com.obvovan.ui.list.items.AccountItemData;
import com.obvovan.ui.overview.Balance;
import com.obvovan.ui.widgets.NewGlanceAppWidgetReceiver;
import com.prilarix.R;
import com.prilarix.vers2.adapters.CategoriesTreeAdapter;
import com.prilarix.vers2.myelements.MyCalendar;
import com.prilarix.vers2.myelements.MyEditText;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.ScrollToItemListView;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.myelements.Time;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.CalcDialog;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.MyDialog;
import com.prilarix.vers2.ui.chart.ChartByCategoryObject;
import com.prilarix.vers2.ui.settings.CreateOrEditLimitFragment;
import com.prilarix.vers2.ui.chart.CompareExpToIncChartObjectCover;
import com.prilarix.vers2.ui.chart.MonthlyChartObjectCover;
import com.telronia.graphners.core.GraphObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The shared helpers of the legacy screens: the app's dialogs, number and date formats, totals by
 * currency, the theme, widgets, sharing and the account (purse) images.
 *
 * Dates are stored as GMT midnight millis, so every calendar here is a GMT calendar.
 */
public class Utils {

	//region ************************* Purse images *************************

	/**
	 * The wallet images a new account picks its random icon from.
	 */
	public static final int[] arr_purse_images_wallet = new int[]{
			R.drawable.walletblue,
			R.drawable.walletcyan,
			R.drawable.walletdarkbrown,
			R.drawable.walletred,
	};

	/**
	 * Every account image. An account stores its index here, so entries are only ever appended.
	 */
	public static final int[] arr_purse_images_all = new int[]{
			R.drawable.walletblue,
			R.drawable.walletcyan,
			R.drawable.walletdarkbrown,
			R.drawable.walletred,
	};

	/**
	 * The names the sync server knows the images of arr_purse_images_all by, index for index.
	 */
	public static final String[] accounts_icon_names = new String[]{
			"walletblue",
			"walletcyan",
			"walletdarkbrown",
			"walletred",
	};

	/**
	 * An index outside arr_purse_images_all (e.g. from a newer version) shows the first image.
	 */
	public static int getImageResId(int icon) {
		if (icon < 0 || icon >= arr_purse_images_all.length) {
			return arr_purse_images_all[0];
		}
		return arr_purse_images_all[icon];
	}

	/**
	 * The reverse of accounts_icon_names; an unknown name gives 0.
	 */
	public static int getIconByName(String name) {
		for (int i = 0; i < accounts_icon_names.length; i++) {
			if (accounts_icon_names[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}

	//endregion

	//region ************************* Number formats *************************

	/**
	 * For edit fields: no grouping, a dot and at most two decimals, so Double.parseDouble reads it
	 * back. 1234.5 gives "1234.5".
	 */
	public static DecimalFormat getDecimalFormat() {
		return new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US));
	}

	/**
	 * For showing amounts: groups of three digits split by a space and always two decimals. 1234.5
	 * gives "1 234.50".
	 */
	public static DecimalFormat getDecimalFormat3Char() {
		return new DecimalFormat("#,##0.00", getGroupingSymbols());
	}

	/**
	 * Like getDecimalFormat3Char but without trailing zeros: 1234.5 gives "1 234.5", 1000 gives
	 * "1 000".
	 */
	public static DecimalFormat getDecimalFormat3CharTrimZeros() {
		return new DecimalFormat("#,##0.##", getGroupingSymbols());
	}

	private static DecimalFormatSymbols getGroupingSymbols() {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setGroupingSeparator(' ');
		return symbols;
	}

	//endregion

	//region ************************* Dates *************************

	/**
	 * Today's date at midnight GMT, whatever the device zone: the form dates are stored in.
	 */
	public static Calendar getTodayCalendar() {
		Calendar local = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		calendar.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
		return calendar;
	}

	public static long getTodayInMillis() {
		return getTodayCalendar().getTimeInMillis();
	}

	public static String getDateToString(long date) {
		return DateUtils.getDateToString(date);
	}

	/**
	 * Month and year, e.g. "January 2024".
	 */
	public static String getDateMonthYearToString(long date, Context context) {
		return getDateMonthYearToString(date, true, true, context);
	}

	/**
	 * fullMonthName picks "January" over "Jan"; withYear appends the year.
	 */
	public static String getDateMonthYearToString(Long date, boolean fullMonthName, boolean withYear, Context context) {
		Calendar calendar = getTodayCalendar();
		calendar.setTimeInMillis(date);
		String month = getMonthByNumber(calendar.get(Calendar.MONTH), context, fullMonthName);
		return withYear ? month + " " + calendar.get(Calendar.YEAR) : month;
	}

	/**
	 * The month's stand-alone name in the current locale, capitalised; month is Calendar.MONTH
	 * (0 = January).
	 */
	public static String getMonthByNumber(int month, Context context, boolean fullName) {
		Calendar calendar = getTodayCalendar();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
		SimpleDateFormat format = new SimpleDateFormat(fullName ? "LLLL" : "LLL", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		String name = format.format(calendar.getTime());
		return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
	}

	/**
	 * The short day name for a Calendar.DAY_OF_WEEK value.
	 */
	public static String getDayNameByNumber(int calendarDay, Context context) {
		return context.getString(getDayNameStringId(calendarDay));
	}

	public static String getDayByDate(long date, Context context) {
		Calendar calendar = getTodayCalendar();
		calendar.setTimeInMillis(date);
		return getDayNameByNumber(calendar.get(Calendar.DAY_OF_WEEK), context);
	}

	/**
	 * The short day name as a resource text, for the Compose screens.
	 */
	public static Textable getDayNameResId(DayOfWeek day) {
		// java.time counts Monday as 1 and Sunday as 7; Calendar counts Sunday as 1.
		return Textable.fromResource(getDayNameStringId(day.getValue() % 7 + 1));
	}

	private static int getDayNameStringId(int calendarDay) {
		switch (calendarDay) {
			case Calendar.MONDAY:
				return R.string.DayMon;
			case Calendar.TUESDAY:
				return R.string.DayTue;
			case Calendar.WEDNESDAY:
				return R.string.DayWed;
			case Calendar.THURSDAY:
				return R.string.DayThu;
			case Calendar.FRIDAY:
				return R.string.DayFri;
			case Calendar.SATURDAY:
				return R.string.DaySat;
			default:
				return R.string.DaySun;
		}
	}

	/**
	 * Backup files are named by their day, yyyyMMdd (e.g. "20240131"). A name that does not start
	 * that way counts as today, so it is never taken for an old backup.
	 */
	public static long getDateFromStringForExportName(String fileName) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			format.setLenient(false);
			if (fileName == null || fileName.length() < 8) {
				return getTodayInMillis();
			}
			return format.parse(fileName.substring(0, 8)).getTime();
		} catch (ParseException e) {
			return getTodayInMillis();
		}
	}

	//endregion

	//region ************************* Reminder time *************************

	/**
	 * Reads the stored "HHmm" form, e.g. "2000" gives 20:00. Null or malformed text gives the
	 * default 20:00.
	 */
	public static Time getTimeByDatabaseNumberString(String value) {
		if (value == null || value.length() != 4) {
			value = Prefs.DEFAULT_REMINDER_TIME;
		}
		Time time = new Time();
		time.setHours(value.substring(0, 2));
		time.setMinutes(value.substring(2, 4));
		return time;
	}

	public static String getTimeToDatabaseNumberString(Time time) {
		return time.getHours() + time.getMinutes();
	}

	/**
	 * The next moment the saved reminder time comes round: today if it is still ahead, otherwise
	 * tomorrow. 0 when the reminder is off.
	 */
	public static long getTimeForReminder() {
		String reminderTime = Prefs.loadReminderTime();
		if (reminderTime == null) {
			return 0;
		}
		Time time = getTimeByDatabaseNumberString(reminderTime);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.getHours()));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time.getMinutes()));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}

	//endregion

	//region ************************* Lists *************************

	/**
	 * Joins ids for an SQL "in(...)": [1, 2, 3] gives "1,2,3".
	 */
	public static String getObjectsToString(List<?> objects) {
		StringBuilder sb = new StringBuilder();
		if (objects != null) {
			for (Object o : objects) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads a comma-separated list such as "1,5,7"; empty parts are skipped.
	 */
	public static ArrayList<Integer> getListIntegerFromString(String value) {
		ArrayList<Integer> result = new ArrayList<>();
		if (value == null) {
			return result;
		}
		for (String part : value.split(",")) {
			String trimmed = part.trim();
			if (!trimmed.isEmpty()) {
				result.add(Integer.parseInt(trimmed));
			}
		}
		return result;
	}

	public static boolean checkContainsInList(List<Integer> list, int value) {
		return list != null && list.contains(value);
	}

	/**
	 * Compares dotted version names number by number; a missing part counts as 0. Positive when
	 * version1 is the newer: "1.10" against "1.9" gives a positive result.
	 */
	public static int compareVersions(String version1, String version2) {
		String[] parts1 = version1.split("\\.");
		String[] parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			int v1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
			int v2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
			if (v1 != v2) {
				return Integer.compare(v1, v2);
			}
		}
		return 0;
	}

	// Only the leading digits count, so "3-beta" reads as 3.
	private static int parseVersionPart(String part) {
		int i = 0;
		while (i < part.length() && Character.isDigit(part.charAt(i))) {
			i++;
		}
		return i == 0 ? 0 : Integer.parseInt(part.substring(0, i));
	}

	//endregion

	//region ************************* Totals *************************

	/**
	 * Sums per currency in the order currencies first appear, then puts the currencies with more
	 * entries first; each line is "1 234.50 $".
	 */
	private static class CurrencySum {
		final String currency;
		double sum;
		int count;

		CurrencySum(String currency) {
			this.currency = currency;
		}

		String toText() {
			return getDecimalFormat3Char().format(sum) + " " + currency;
		}
	}

	private static void addSum(Map<Object, CurrencySum> sums, Object currencyKey, String currencyName, double sum) {
		CurrencySum currencySum = sums.get(currencyKey);
		if (currencySum == null) {
			currencySum = new CurrencySum(currencyName);
			sums.put(currencyKey, currencySum);
		}
		currencySum.sum += sum;
		currencySum.count++;
	}

	private static List<CurrencySum> sorted(Map<Object, CurrencySum> sums) {
		List<CurrencySum> result = new ArrayList<>(sums.values());
		// A stable sort, so currencies with equal counts keep their first-appearance order.
		result.sort((a, b) -> Integer.compare(b.count, a.count));
		return result;
	}

	/**
	 * One line for a TextView: the sums joined by ",   ", or "-.--" with nothing to sum.
	 */
	private static String joinTotals(Map<Object, CurrencySum> sums) {
		StringBuilder sb = new StringBuilder();
		for (CurrencySum currencySum : sorted(sums)) {
			if (sb.length() > 0) {
				sb.append(",   ");
			}
			sb.append(currencySum.toText());
		}
		return sb.length() == 0 ? "-.--" : sb.toString();
	}

	private static String currencyName(Currency currency) {
		return currency != null ? currency.getShortName() : "";
	}

	private static Object currencyKey(Currency currency) {
		return currency != null ? currency.getId() : -1;
	}

	/**
	 * The balance of each account (start balance plus changes), summed per currency.
	 */
	public static String getAccountsTotalText(List<SQLiteObject> accounts) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (SQLiteObject object : accounts) {
			Account account = (Account) object;
			addSum(sums, currencyKey(account.getCurrency()), currencyName(account.getCurrency()),
					account.getStartBalance() + account.getValueChanged());
		}
		return joinTotals(sums);
	}

	public static String getTransactionsTotalText(List<SQLiteObject> transactions) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (SQLiteObject object : transactions) {
			Transaction transaction = (Transaction) object;
			addSum(sums, currencyKey(transaction.getCurrency()), currencyName(transaction.getCurrency()),
					transaction.getSum());
		}
		return joinTotals(sums);
	}

	public static String getSoonestsTotalText(List<SQLiteObject> soonests) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (SQLiteObject object : soonests) {
			SoonestOperation soonest = (SoonestOperation) object;
			addSum(sums, currencyKey(soonest.getCurrency()), currencyName(soonest.getCurrency()), soonest.getPlanningOperation().getSum());
		}
		return joinTotals(sums);
	}

	/**
	 * The pie's own header rows are not categories and are left out.
	 */
	public static String getChartObjectsTotalText(List<ChartByCategoryObject> objects) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (ChartByCategoryObject object : objects) {
			addSum(sums, currencyKey(object.getCurrency()), currencyName(object.getCurrency()), object.getTotalSum());
		}
		return joinTotals(sums);
	}

	public static String getChartMonthlyObjectsTotalText(List<MonthlyChartObjectCover> covers) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (MonthlyChartObjectCover cover : covers) {
			addSum(sums, currencyKey(cover.getCurrency()), currencyName(cover.getCurrency()), cover.getTotalSum());
		}
		return joinTotals(sums);
	}

	/**
	 * Income minus expenses per currency.
	 */
	public static String getChartCompareExpIncObjectsTotalText(List<CompareExpToIncChartObjectCover> covers) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (CompareExpToIncChartObjectCover cover : covers) {
			addSum(sums, currencyKey(cover.getCurrency()), currencyName(cover.getCurrency()), cover.getTotalSum());
		}
		return joinTotals(sums);
	}

	/**
	 * The accounts screen's total lines, one per currency, e.g. "1 234.50 $".
	 */
	public static List<String> getAccountsTotals(List<AccountItemData> accounts) {
		List<String> result = new ArrayList<>();
		for (CurrencySum currencySum : sorted(sumAccounts(accounts))) {
			result.add(currencySum.toText());
		}
		return result;
	}

	/**
	 * The overview's balances, one per currency; the first is the main one.
	 */
	public static List<Balance> getAccountsBalances(List<AccountItemData> accounts) {
		List<Balance> result = new ArrayList<>();
		for (CurrencySum currencySum : sorted(sumAccounts(accounts))) {
			result.add(new Balance(currencySum.currency, currencySum.sum));
		}
		return result;
	}

	private static Map<Object, CurrencySum> sumAccounts(List<AccountItemData> accounts) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (AccountItemData item : accounts) {
			com.obvovan.domain.Currency currency = item.getAccount().getCurrency();
			addSum(sums, currency.getId(), currency.getSymbol(), item.getBalance());
		}
		return sums;
	}

	/**
	 * What is owed in each currency: the debts' balances summed per currency, as (sum, symbol).
	 */
	public static List<kotlin.Pair<Double, String>> getDebtsTotals(List<Debt> debts) {
		Map<Object, CurrencySum> sums = new LinkedHashMap<>();
		for (Debt debt : debts) {
			com.obvovan.domain.Currency currency = debt.getAccount().getCurrency();
			addSum(sums, currency.getId(), currency.getSymbol(), debt.getResultBalance());
		}
		List<kotlin.Pair<Double, String>> result = new ArrayList<>();
		for (CurrencySum currencySum : sorted(sums)) {
			result.add(new kotlin.Pair<>(currencySum.sum, currencySum.currency));
		}
		return result;
	}

	//endregion

	//region ************************* Names of types *************************

	/**
	 * type is "Expense", "Income" or "Transfer".
	 */
	public static String getTypePatternName(String type, Context context) {
		return getOperationTypeName(type, context);
	}

	public static String getTypePlanningName(String type, Context context) {
		return getOperationTypeName(type, context);
	}

	private static String getOperationTypeName(String type, Context context) {
		if ("Expense".equals(type)) {
			return context.getString(R.string.DefaultExpenseName);
		} else if ("Income".equals(type)) {
			return context.getString(R.string.DefaultIncomeName);
		} else if ("Transfer".equals(type)) {
			return context.getString(R.string.Transfer);
		}
		return "";
	}

	/**
	 * typeLimit is "LimitForDay", "LimitForMonth" or "LimitForPeriod".
	 */
	public static String getTypeLimiName(String typeLimit, Context context) {
		if ("LimitForDay".equals(typeLimit)) {
			return context.getString(R.string.LimitForDay);
		} else if ("LimitForMonth".equals(typeLimit)) {
			return context.getString(R.string.LimitForMonth);
		} else if ("LimitForPeriod".equals(typeLimit)) {
			return context.getString(R.string.LimitForPeriod);
		}
		return "";
	}

	/**
	 * The days a limit counts: today for a daily limit, the month for a monthly one, and
	 * "from - to" for a period.
	 */
	public static String getLimiDateToString(Limit limit) {
		if ("LimitForDay".equals(limit.getTypeLimit())) {
			return DateUtils.getDateToString(getTodayInMillis());
		} else if ("LimitForMonth".equals(limit.getTypeLimit())) {
			return getDateMonthYearToString(getTodayInMillis(), MyApplication.getInstance());
		}
		return DateUtils.getDateToString(limit.getDateFrom()) + " - " + DateUtils.getDateToString(limit.getDateTo());
	}

	/**
	 * A new debt is of type 1 (money came in) or 2 (money went out).
	 */
	public static String getTypeArrearsCreateName(int type, Context context) {
		return context.getString(type == 1 ? R.string.lbl_btn_get_arrear : R.string.lbl_btn_give_arrear);
	}

	/**
	 * For an existing debt: type 1 names the state 3 (balance of 0 or more), type 2 the state 4.
	 */
	public static String getTypeArrearsEditName(int type, Context context) {
		return context.getString(type == 1 ? R.string.FromYouNeed : R.string.ToYouNeed);
	}

	/**
	 * The state of a debt from its balance plus changes: 0 or more is state 3, below 0 state 4.
	 */
	public static String getTypeArrearsEditName(double sum, Context context) {
		return getTypeArrearsEditName(getTypeArrearsEditId(sum) == 3 ? 1 : 2, context);
	}

	public static String getTypeArrearsEditNameColon(double sum, Context context) {
		return getTypeArrearsEditName(sum, context) + ":";
	}

	public static int getTypeArrearsEditId(double sum) {
		return sum >= 0 ? 3 : 4;
	}

	/**
	 * The planning's repeat rule in words, or null when it does not repeat.
	 */
	public static String getRepeatableToString(long planningId, Context context) {
		List<SQLiteObject> repeatObjects = DataSource.getInstance().getAllRepeatObjects(planningId);
		if (repeatObjects.isEmpty()) {
			return null;
		}
		RepeatObject first = (RepeatObject) repeatObjects.get(0);
		StringBuilder sb = new StringBuilder();
		switch (first.getRepeatType()) {
			case RepeatObject.REPEAT_TYPE_EVERYDAY:
				sb.append(context.getString(R.string.Everyday));
				break;
			case RepeatObject.REPEAT_TYPE_WEEKLY:
				sb.append(context.getString(R.string.Weekly)).append(": ");
				for (int i = 0; i < repeatObjects.size(); i++) {
					if (i > 0) {
						sb.append(", ");
					}
					sb.append(getDayNameByNumber(((RepeatObject) repeatObjects.get(i)).getRepeatValue(), context));
				}
				break;
			case RepeatObject.REPEAT_TYPE_MONTHLY:
				sb.append(context.getString(R.string.Monthly)).append(": ");
				for (int i = 0; i < repeatObjects.size(); i++) {
					if (i > 0) {
						sb.append(", ");
					}
					sb.append(((RepeatObject) repeatObjects.get(i)).getRepeatValue());
				}
				break;
			case RepeatObject.REPEAT_TYPE_YEARLY:
				sb.append(context.getString(R.string.Yearly));
				break;
			default:
				return null;
		}
		if (first.getInterval() > 1) {
			sb.append("\n").append(context.getString(R.string.repeat_interval)).append(": ").append(first.getInterval());
		}
		return sb.toString();
	}

	//endregion

	//region ************************* Categories *************************

	/**
	 * The category with its parents, from the root: "Food > Lunch".
	 */
	public static String getFullCategoriesName(long categoryId) {
		StringBuilder sb = new StringBuilder();
		Category category = (Category) DataSource.getInstance().getRecordById("table_category", categoryId);
		// The depth is at most three levels, the guard only stops a broken parent chain.
		for (int guard = 0; category != null && guard < 10; guard++) {
			if (sb.length() > 0) {
				sb.insert(0, " > ");
			}
			sb.insert(0, category.getName());
			if (category.getParentId() == 0) {
				break;
			}
			category = (Category) DataSource.getInstance().getRecordById("table_category", category.getParentId());
		}
		return sb.toString();
	}

	public static String getFullCategoriesName(long categoryId, Context context) {
		return getFullCategoriesName(categoryId);
	}

	/**
	 * The ids of the category's parents, root first, so a tree can open the branch down to it.
	 */
	public static int[] getCategoriesParentsIds(int categoryId, Context context) {
		List<Integer> ids = new ArrayList<>();
		Category category = (Category) DataSource.getInstance(context).getRecordById("table_category", categoryId);
		for (int guard = 0; category != null && category.getParentId() != 0 && guard < 10; guard++) {
			ids.add(0, category.getParentId());
			category = (Category) DataSource.getInstance(context).getRecordById("table_category", category.getParentId());
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	/**
	 * Whether the moving category (with its children) may go under target (rank 1) or beside it
	 * (rank 0) without passing the third level, and without landing inside itself.
	 */
	public static boolean checkMoveByRank(CategoryTree moving, CategoryTree target, int rank) {
		if (moving == null || target == null) {
			return false;
		}
		for (CategoryTree tree = target; tree != null; tree = tree.getMainCategory()) {
			if (tree == moving) {
				return false;
			}
		}
		return target.getRank() + rank + getTreeDepth(moving) <= CategoryTree.RANK_SECOND;
	}

	private static int getTreeDepth(CategoryTree tree) {
		int depth = 0;
		if (tree.isHasChilds()) {
			for (CategoryTree child : tree.getChildsCategories()) {
				depth = Math.max(depth, 1 + getTreeDepth(child));
			}
		}
		return depth;
	}

	//endregion

	//region ************************* Theme *************************

	/**
	 * Applies the theme the user chose: the colour theme (Prefs selectedColorTheme, green by
	 * default), the size scale (Prefs selectedScaleSize) and, when dark, the dark overlay. Call
	 * before the activity inflates its views.
	 */
	public static void setSelectedTheme(Activity activity) {
		activity.setTheme(getThemeStyle(Prefs.getPreference(Prefs.SELECTED_COLOR_THEME, activity)));
		activity.getTheme().applyStyle(getScaleStyle(Prefs.getSelectedScaleSize(activity)), true);
		if (isDarkTheme(activity)) {
			activity.getTheme().applyStyle(R.style.AppThemeDark, true);
		}
	}

	private static int getThemeStyle(String theme) {
		if (theme == null) {
			return R.style.AppThemeGreen;
		}
		switch (theme) {
			case Prefs.THEME_COLOR_WHITE:
				return R.style.AppThemeWhite;
			case Prefs.THEME_COLOR_BLACK:
				return R.style.AppThemeBlack;
			case Prefs.THEME_COLOR_RED:
				return R.style.AppThemeRed;
			case Prefs.THEME_COLOR_BLUE:
				return R.style.AppThemeBlue;
			case Prefs.THEME_COLOR_YELLOW:
				return R.style.AppThemeYellow;
			case Prefs.THEME_COLOR_SUPBL:
				return R.style.AppThemeSupbl;
			case Prefs.THEME_COLOR_BROWN:
				return R.style.AppThemeBrown;
			case Prefs.THEME_COLOR_PURPE:
				return R.style.AppThemePurpe;
			case Prefs.THEME_COLOR_BIRUZ:
				return R.style.AppThemeBiruz;
			case Prefs.THEME_COLOR_PINK:
				return R.style.AppThemePink;
			case Prefs.THEME_COLOR_OLIVE:
				return R.style.AppThemeOlive;
			default:
				return R.style.AppThemeGreen;
		}
	}

	private static int getScaleStyle(String scale) {
		if (scale == null) {
			return R.style.Scale100;
		}
		switch (scale) {
			case Prefs.SCALE050:
				return R.style.Scale050;
			case Prefs.SCALE075:
				return R.style.Scale075;
			case Prefs.SCALE125:
				return R.style.Scale125;
			case Prefs.SCALE150:
				return R.style.Scale150;
			case Prefs.SCALE175:
				return R.style.Scale175;
			case Prefs.SCALE200:
				return R.style.Scale200;
			default:
				return R.style.Scale100;
		}
	}

	/**
	 * The colour theme's key as stored, for analytics; green when none was chosen.
	 */
	public static String getThemeName(Context context) {
		String theme = Prefs.getPreference(Prefs.SELECTED_COLOR_THEME, context);
		return theme != null ? theme : Prefs.THEME_COLOR_GREEN;
	}

	public static boolean isDarkTheme() {
		return isDarkTheme(MyApplication.getInstance());
	}

	/**
	 * Following the system (THEME_AS_SYSTEM, on by default) reads the night mode; otherwise the
	 * DARK_THEME choice counts.
	 */
	public static boolean isDarkTheme(Context context) {
		if (Prefs.getPreferenceBoolean(Prefs.THEME_AS_SYSTEM, true)) {
			return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
					== Configuration.UI_MODE_NIGHT_YES;
		}
		return Prefs.getPreferenceBoolean(Prefs.DARK_THEME, false);
	}

	public static int getAttrColor(Context context, int attr) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(attr, typedValue, true);
		if (typedValue.resourceId != 0) {
			return context.getResources().getColor(typedValue.resourceId, context.getTheme());
		}
		return typedValue.data;
	}

	/**
	 * The dimension resource a theme attribute points at, for getDimensionPixelSize.
	 */
	public static int getAttrDimensionId(Context context, int attr) {
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(attr, typedValue, true);
		return typedValue.resourceId;
	}

	/**
	 * The scale keys with their names, for the size selector.
	 */
	public static ArrayList<SimpleObject> getArrayScaleSizeObjects(Context context) {
		String[] scales = new String[]{Prefs.SCALE050, Prefs.SCALE075, Prefs.SCALE100, Prefs.SCALE125,
				Prefs.SCALE150, Prefs.SCALE175, Prefs.SCALE200};
		ArrayList<SimpleObject> result = new ArrayList<>();
		for (String scale : scales) {
			result.add(new SimpleObject(getNameScaleByType(context, scale), scale));
		}
		return result;
	}

	/**
	 * "Scale125" is shown as "125%".
	 */
	public static String getNameScaleByType(Context context, String scale) {
		if (scale == null || !scale.startsWith("Scale")) {
			return "100%";
		}
		return Integer.parseInt(scale.substring("Scale".length())) + "%";
	}

	//endregion

	//region ************************* App *************************

	public static boolean isOnline() {
		return isOnline(null);
	}

	/**
	 * Whether a network is connected; a null context asks through the application.
	 */
	@SuppressLint("MissingPermission")
	public static boolean isOnline(Context context) {
		Context c = context != null ? context : MyApplication.getInstance();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Closes every activity of the app.
	 */
	public static void exit(Activity activity) {
		activity.finishAffinity();
	}

	/**
	 * Offers the app's store link to the share targets.
	 */
	public static void shareWithFriends(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
				+ "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.RecomendationToFriends)));
	}

	/**
	 * Fills the screen's native ad place (native_ad_lt), if it has one and ads are on.
	 */
	public static void addAdvertising(Activity activity) {
		if (AdsUtils.isAdsDisabled()) {
			return;
		}
		AdsUtils.refreshNativeAdsLt(null, activity.findViewById(R.id.native_ad_lt), false, false, true);
	}

	/**
	 * A content URI of the app's file provider, which camera apps may write to.
	 */
	public static Uri uriFromFile(File file) {
		Context context = MyApplication.getInstance();
		return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
	}

	public static void updateWidget(Context context) {
		UtilsKt.updateWidget();
	}

	/**
	 * Redraws every placed button widget (expense, income, transfer).
	 */
	public static void updateButtonsWidgets(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] ids = manager.getAppWidgetIds(new ComponentName(context, NewGlanceAppWidgetReceiver.class));
		if (ids == null || ids.length == 0) {
			return;
		}
		Intent intent = new Intent(context, NewGlanceAppWidgetReceiver.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		context.sendBroadcast(intent);
	}

	public static ArrayList<GraphObject> getGraphObjects(long accountId, Context context) {
		return new ArrayList<>(AccountGraphObjectsGenerator.getGraphObjects(accountId));
	}

	//endregion

	//region ************************* Dialogs *************************

	/**
	 * The plain message dialog: the text and an OK button that closes it.
	 */
	public static Dialog showInfoDialog(Activity activity, int messageId) {
		return showInfoDialog(activity, activity.getString(messageId), null);
	}

	public static Dialog showInfoDialog(Activity activity, int messageId, View.OnClickListener okListener) {
		return showInfoDialog(activity, activity.getString(messageId), okListener);
	}

	/**
	 * OK closes the dialog, then calls okListener if there is one.
	 */
	public static Dialog showInfoDialog(Activity activity, String message, View.OnClickListener okListener) {
		final Dialog dialog = createMessageDialog(activity, message);
		dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			dialog.dismiss();
			if (okListener != null) {
				okListener.onClick(v);
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * A question with OK and Cancel; the caller sets what OK does (R.id.btn_ok). Cancel closes.
	 */
	public static Dialog showQuestionDialog(Activity activity, int messageId) {
		final Dialog dialog = createMessageDialog(activity, activity.getString(messageId));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	/**
	 * onOk runs only when OK is pressed, after the dialog is closed.
	 */
	public static Dialog showQuestionDialog(Activity activity, int messageId, Runnable onOk) {
		final Dialog dialog = showQuestionDialog(activity, messageId);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			dialog.dismiss();
			onOk.run();
		});
		return dialog;
	}

	/**
	 * The question before the cloud copy is cleared; the caller sets what OK does.
	 */
	public static Dialog showClearCloudDialog(Activity activity, int messageId) {
		Dialog dialog = showQuestionDialog(activity, messageId);
		((TextView) dialog.findViewById(R.id.btn_ok)).setText(R.string.ClearCloudButton);
		return dialog;
	}

	/**
	 * Asks before removing record. Only OK removes it (soft delete, sync and widgets follow), and
	 * then leaves the screen that showed it; Cancel only closes the dialog.
	 */
	public static Dialog showRemoveDialog(Activity activity, int messageId, SQLiteObject record) {
		return showRemoveDialog(activity, messageId, record, () -> activity.onBackPressed());
	}

	/**
	 * onRemoved runs after the removal, only when OK was pressed.
	 */
	public static Dialog showRemoveDialog(Activity activity, int messageId, SQLiteObject record, Runnable onRemoved) {
		final Dialog dialog = createMessageDialog(activity, activity.getString(messageId));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			dialog.dismiss();
			DataHelper.removeRecord(activity, record, false);
			onRemoved.run();
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	/**
	 * Removing a debt asks whether to remove all its operations too (check_remove_all).
	 */
	public static Dialog showRemoveArrearDialog(Activity activity, Arrear arrear) {
		return showRemoveArrearDialog(activity, arrear, () -> activity.onBackPressed());
	}

	/**
	 * onRemoved runs after the removal, only when OK was pressed.
	 */
	public static Dialog showRemoveArrearDialog(Activity activity, Arrear arrear, Runnable onRemoved) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_remove_arrear_dialog);
		((TextView) dialog.findViewById(R.id.message)).setText(R.string.MessageRemoveQuestionArrearOperation);
		final CheckBox checkRemoveAll = dialog.findViewById(R.id.check_remove_all);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			dialog.dismiss();
			DataHelper.removeArrear(activity, arrear, checkRemoveAll.isChecked(), true);
			onRemoved.run();
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	/**
	 * OK deletes the photo file, tells the media scanner and leaves the photo screen.
	 */
	public static Dialog showRemovePhotoDialog(Activity activity, String fullFilePath) {
		final Dialog dialog = createMessageDialog(activity, activity.getString(R.string.MessageRemoveQuestionPhoto));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
			dialog.dismiss();
			File file = new File(fullFilePath);
			if (file.delete()) {
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFromFile(file)));
			}
			activity.onBackPressed();
		});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	private static Dialog createMessageDialog(Activity activity, String message) {
		Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_info_dialog);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		return dialog;
	}

	/**
	 * A changed balance of an existing account: btn_yes saves the account with the correcting
	 * income or expense (shown in incoming_layout or outgoing_layout), then leaves the editor;
	 * continue_edit goes back to editing.
	 */
	public static Dialog showSelectTypeEditAccountDialog(Activity activity, SQLiteObject account, Transaction transaction) {
		return showSelectTypeEditAccountDialog(activity, account, transaction, null);
	}

	public static Dialog showSelectTypeEditAccountDialog(Activity activity, SQLiteObject account, Transaction transaction,
														 OnActionCompleted<Long> onSaved) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_type_edit_account);
		boolean income = transaction.getType() == 1;
		dialog.findViewById(R.id.incoming_layout).setVisibility(income ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.outgoing_layout).setVisibility(income ? View.GONE : View.VISIBLE);
		String sum = getDecimalFormat3Char().format(transaction.getSum());
		((TextView) dialog.findViewById(income ? R.id.summa_inc : R.id.summa_out)).setText(sum);
		dialog.findViewById(R.id.btn_yes).setOnClickListener(v -> {
			dialog.dismiss();
			long accountId = DataHelper.createOrUpdateAccount(activity, account, transaction);
			if (onSaved != null) {
				onSaved.onCompleted(accountId);
			}
			activity.onBackPressed();
		});
		dialog.findViewById(R.id.continue_edit).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	/**
	 * The account images in rows; a tap gives the image's index in arr_purse_images_all.
	 */
	public static Dialog showSelectPurseImageDialog(Activity activity, OnActionCompleted<Integer> onSelected) {
		return showSelectPurseImageDialog(activity, v -> onSelected.onCompleted((Integer) v.getTag()), null);
	}

	/**
	 * The tapped image view carries its index as its tag. selector is validated after the pick.
	 */
	public static Dialog showSelectPurseImageDialog(Activity activity, View.OnClickListener onSelected, MyRelativeLayout selector) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_select_purse_image_layout);
		int[] rows = new int[]{R.id.row1, R.id.row2, R.id.row3, R.id.row4};
		int size = activity.getResources().getDimensionPixelSize(getAttrDimensionId(activity, R.attr.dim45px));
		int margin = activity.getResources().getDimensionPixelSize(getAttrDimensionId(activity, R.attr.dim5px));
		// Four images a row fill rows 1-4; any further image goes to the scrolling row 5.
		LinearLayout row5 = dialog.findViewById(R.id.row5);
		for (int i = 0; i < arr_purse_images_all.length; i++) {
			LinearLayout row = i < rows.length * 4 ? dialog.findViewById(rows[i / 4]) : row5;
			ImageView image = new ImageView(activity);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			image.setLayoutParams(lp);
			image.setImageResource(arr_purse_images_all[i]);
			image.setTag(i);
			image.setOnClickListener(v -> {
				dialog.dismiss();
				onSelected.onClick(v);
				if (selector != null) {
					selector.validate();
				}
			});
			row.addView(image);
		}
		boolean hasRow5 = arr_purse_images_all.length > rows.length * 4;
		dialog.findViewById(R.id.row5_label).setVisibility(hasRow5 ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.row5_lt).setVisibility(hasRow5 ? View.VISIBLE : View.GONE);
		dialog.show();
		return dialog;
	}

	/**
	 * Picks the kind of a new budget (limit): by accounts (typeLimit 1) or by category (2), and
	 * opens its editor.
	 */
	public static Dialog showSelectTypeLimitCreateDialog(FragmentActivity activity) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_limit_type);
		((TextView) dialog.findViewById(R.id.account)).setText(R.string.Account);
		((TextView) dialog.findViewById(R.id.category)).setText(R.string.Category);
		dialog.findViewById(R.id.account).setOnClickListener(v -> {
			dialog.dismiss();
			openLimitEditor(activity, 1);
		});
		dialog.findViewById(R.id.category).setOnClickListener(v -> {
			dialog.dismiss();
			openLimitEditor(activity, 2);
		});
		dialog.show();
		return dialog;
	}

	private static void openLimitEditor(FragmentActivity activity, int typeLimit) {
		CreateOrEditLimitFragment fragment = CreateOrEditLimitFragment.newInstance(true);
		fragment.getArguments().putString("action", "create");
		fragment.getArguments().putInt("typeLimit", typeLimit);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragmentContainer, fragment)
				.addToBackStack(fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/**
	 * The calculator for a sum field; its result is written back into editText.
	 */
	public static CalcDialog showCalculator(Context context, MyEditText editText) {
		CalcDialog dialog = new CalcDialog(context, editText);
		dialog.show();
		return dialog;
	}

	public interface SelectDateListener {
		void onDateSelected(Calendar calendar);
	}

	/**
	 * The system date picker starting on dateText; the caller reads the date on done.
	 */
	public static DateDialog showDateDialog(Activity activity, String dateText) {
		Calendar calendar = getTodayCalendar();
		calendar.setTimeInMillis(DateUtils.getDateFromString(dateText));
		DateDialog dateDialog = DateDialog.newInstance(calendar);
		dateDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "DateDialog");
		return dateDialog;
	}

	/**
	 * The app's calendar (date_dialog) starting on dateText; done hands the picked day over.
	 */
	public static Dialog showDateDialog(Activity activity, String dateText, SelectDateListener listener) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_dialog);
		final MyCalendar myCalendar = dialog.findViewById(R.id.my_calendar);
		Calendar calendar = getTodayCalendar();
		calendar.setTimeInMillis(DateUtils.getDateFromString(dateText));
		myCalendar.setSelectedCalendar(calendar);
		dialog.findViewById(R.id.done).setOnClickListener(v -> {
			dialog.dismiss();
			listener.onDateSelected(myCalendar.getSelectedCalendar());
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Month and year lists starting on calendar's month; year positions count from 1900. The
	 * caller (or onDone) decides what done does.
	 */
	public static Dialog showYearAndMonthDialog(Activity activity, Calendar calendar, View.OnClickListener onDone) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.select_year_and_month_dialog);
		ScrollToItemListView months = dialog.findViewById(R.id.months);
		ScrollToItemListView years = dialog.findViewById(R.id.years);
		List<String> monthNames = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			monthNames.add(getMonthByNumber(i, activity, true));
		}
		months.setItems(monthNames);
		List<String> yearNames = new ArrayList<>();
		for (int year = 1900; year <= Math.max(2100, calendar.get(Calendar.YEAR)); year++) {
			yearNames.add(String.valueOf(year));
		}
		years.setItems(yearNames);
		months.scrollToPosition(calendar.get(Calendar.MONTH));
		years.scrollToPosition(calendar.get(Calendar.YEAR) - 1900);
		dialog.findViewById(R.id.done).setOnClickListener(onDone != null ? onDone : v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	/**
	 * The reminder time picker; the caller sets what done does (R.id.done, R.id.time_picker).
	 */
	public static Dialog showTimeDialog(Activity activity) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_dialog);
		dialog.findViewById(R.id.done).setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		return dialog;
	}

	//endregion

	//region ************************* Selection lists *************************

	public interface SelectCategoryListener {
		void onSelectedCategory(Category category);
	}

	public interface SelectAccountsListener {
		void onDoneClicked();

		void onMultiplyAccountsSelectionByFreeUser();
	}

	/**
	 * Shows items (icon and name) in ver2_list_items_dialog.
	 */
	private static class SelectorAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private final boolean showImages;
		private List<SQLiteObject> items;
		private List<Long> selectedIds;

		SelectorAdapter(Context context, List<SQLiteObject> items, boolean showImages) {
			this.inflater = LayoutInflater.from(context);
			this.items = items;
			this.showImages = showImages;
		}

		void setItems(List<SQLiteObject> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).getObjectId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: inflater.inflate(R.layout.ver2_item_list_items_dialog, parent, false);
			SelectorInterface item = (SelectorInterface) items.get(position);
			((TextView) view.findViewById(R.id.name)).setText(item.getText());
			ImageView icon = view.findViewById(R.id.icon);
			if (showImages && item.getImageResource() != 0) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(item.getImageResource());
			} else {
				icon.setVisibility(View.GONE);
			}
			boolean selected = selectedIds != null && selectedIds.contains(items.get(position).getObjectId());
			view.setBackgroundResource(selected ? R.drawable.big_btn_bg_orange : R.drawable.big_btn_bg);
			return view;
		}
	}

	/**
	 * Writes the picked item into the selector: its name into selector_text (the id as the tag)
	 * and, if wanted, its icon into selector_image.
	 */
	private static void applySelection(MyRelativeLayout selector, SelectorInterface item, boolean showImages) {
		TextView text = selector.findViewById(R.id.selector_text);
		text.setText(item.getText());
		text.setTag(item.getIdForTag());
		ImageView image = selector.findViewById(R.id.selector_image);
		if (showImages && image != null) {
			image.setImageResource(item.getImageResource());
		}
		selector.validate();
	}

	private static Dialog createListDialog(Activity activity, SelectorAdapter adapter) {
		Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_list_items_dialog);
		((ListView) dialog.findViewById(R.id.list_items)).setAdapter(adapter);
		return dialog;
	}

	/**
	 * A dialog's listener that reloads its list when the owner comes back (e.g. from creating the
	 * missing account).
	 */
	private static DialogActionsListener reloadOnResume(Dialog dialog, SelectorAdapter adapter, java.util.function.Supplier<List<SQLiteObject>> loader) {
		return () -> {
			if (dialog.isShowing()) {
				adapter.setItems(loader.get());
			}
		};
	}

	public static DialogActionsListener showListAccountsDialog(Activity activity, String condition, MyRelativeLayout selector) {
		return showListAccountsDialog(activity, condition, selector, 1);
	}

	/**
	 * The accounts matching condition (deactivated ones left out); a pick fills selector.
	 * showImages 1 shows the account images.
	 */
	public static DialogActionsListener showListAccountsDialog(Activity activity, String condition, MyRelativeLayout selector, int showImages) {
		java.util.function.Supplier<List<SQLiteObject>> loader = () -> new DataSourceAccountsCover().getAllAccounts(condition, false);
		final SelectorAdapter adapter = new SelectorAdapter(activity, loader.get(), showImages == 1);
		final Dialog dialog = createListDialog(activity, adapter);
		((ListView) dialog.findViewById(R.id.list_items)).setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			applySelection(selector, (SelectorInterface) adapter.getItem(position), showImages == 1);
		});
		dialog.show();
		return reloadOnResume(dialog, adapter, loader);
	}

	/**
	 * Several accounts: each tap toggles one, the ids (Long) stay in selector_text's tag, and
	 * closing the dialog reports done. Without Pro only one account can be chosen; a second tap
	 * elsewhere is refused through onMultiplyAccountsSelectionByFreeUser.
	 */
	@SuppressWarnings("unchecked")
	public static DialogActionsListener showListAccountsDialog(Activity activity, String condition, MyRelativeLayout selector,
															   SelectAccountsListener listener, boolean multiple) {
		if (!multiple) {
			return showListAccountsDialog(activity, condition, selector);
		}
		java.util.function.Supplier<List<SQLiteObject>> loader = () -> new DataSourceAccountsCover().getAllAccounts(condition, false);
		final SelectorAdapter adapter = new SelectorAdapter(activity, loader.get(), true);
		final TextView text = selector.findViewById(R.id.selector_text);
		List<Long> selected = text.getTag() instanceof List ? new ArrayList<>((List<Long>) text.getTag()) : new ArrayList<>();
		adapter.selectedIds = selected;
		final Dialog dialog = createListDialog(activity, adapter);
		((ListView) dialog.findViewById(R.id.list_items)).setOnItemClickListener((parent, view, position, id) -> {
			long accountId = adapter.getItemId(position);
			if (selected.contains(accountId)) {
				selected.remove(accountId);
			} else if (!selected.isEmpty() && !AdvertisingUtils.isSubscriber(activity)) {
				listener.onMultiplyAccountsSelectionByFreeUser();
				return;
			} else {
				selected.add(accountId);
			}
			text.setTag(new ArrayList<>(selected));
			adapter.notifyDataSetChanged();
		});
		dialog.setOnDismissListener(d -> {
			selector.validate();
			listener.onDoneClicked();
		});
		dialog.show();
		return reloadOnResume(dialog, adapter, loader);
	}

	public static DialogActionsListener showListCurrencyDialog(Activity activity, String condition, MyRelativeLayout selector) {
		return showListCurrencyDialog(activity, condition, selector, 0);
	}

	public static DialogActionsListener showListCurrencyDialog(Activity activity, String condition, MyRelativeLayout selector, int showImages) {
		java.util.function.Supplier<List<SQLiteObject>> loader = () -> DataSource.getInstance(activity).getAllRecords("table_currency", condition);
		final SelectorAdapter adapter = new SelectorAdapter(activity, loader.get(), showImages == 1);
		final Dialog dialog = createListDialog(activity, adapter);
		((ListView) dialog.findViewById(R.id.list_items)).setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			applySelection(selector, (SelectorInterface) adapter.getItem(position), showImages == 1);
		});
		dialog.show();
		return reloadOnResume(dialog, adapter, loader);
	}

	/**
	 * The options' names; a pick writes the name into selector_text with the option's value as
	 * the tag (its String, else its int), then calls afterSelect.
	 */
	public static void showListSimpleObjectsDialog(Activity activity, List<SimpleObject> objects, MyRelativeLayout selector,
												   SelectDialogsItem selectDialogsItem) {
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_list_items_dialog);
		ListView listView = dialog.findViewById(R.id.list_items);
		LayoutInflater inflater = LayoutInflater.from(activity);
		listView.setAdapter(new BaseAdapter() {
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView != null ? convertView
						: inflater.inflate(R.layout.ver2_item_list_items_dialog, parent, false);
				((TextView) view.findViewById(R.id.name)).setText(objects.get(position).getName());
				view.findViewById(R.id.icon).setVisibility(View.GONE);
				return view;
			}
		});
		listView.setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			SimpleObject object = objects.get(position);
			TextView text = selector.findViewById(R.id.selector_text);
			text.setText(object.getName());
			text.setTag(object.getOptionalFieldString() != null ? object.getOptionalFieldString() : (Object) object.getOptionalFieldInt());
			selector.validate();
			if (selectDialogsItem != null) {
				selectDialogsItem.afterSelect(selector);
			}
		});
		dialog.show();
	}

	public static DialogActionsListener showListCategoriesDialog(Activity activity, MyRelativeLayout selector, int categoryType,
																 boolean showWithout) {
		return showListCategoriesDialog(activity, category -> applySelection(selector, category, false), categoryType, -1,
				showWithout, 0, false);
	}

	public static DialogActionsListener showListCategoriesDialog(Activity activity, MyRelativeLayout selector, int categoryType,
																 long excludeCategoryId, boolean showWithout, int selectParentId,
																 boolean onlyFirstLevel) {
		return showListCategoriesDialog(activity, category -> applySelection(selector, category, false), categoryType,
				excludeCategoryId, showWithout, selectParentId, onlyFirstLevel);
	}

	public static DialogActionsListener showListCategoriesDialog(Activity activity, SelectCategoryListener listener, int categoryType,
																 boolean showWithout) {
		return showListCategoriesDialog(activity, listener, categoryType, -1, showWithout, 0, false);
	}

	/**
	 * The category tree of categoryType (1 income, 2 expense) without excludeCategoryId and its
	 * children; showWithout adds a "without parent" row (id 0) on top, selectParentId opens and
	 * marks that category's branch, onlyFirstLevel keeps to two levels (for picking a parent).
	 */
	public static DialogActionsListener showListCategoriesDialog(Activity activity, SelectCategoryListener listener, int categoryType,
																 long excludeCategoryId, boolean showWithout, int selectParentId,
																 boolean onlyFirstLevel) {
		final CategoriesTreeAdapter adapter = new CategoriesTreeAdapter(activity, showWithout, selectParentId);
		adapter.setData(DataSource.getInstance(activity).getCategoriesTree(categoryType, excludeCategoryId, onlyFirstLevel));
		final Dialog dialog = new MyDialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ver2_select_parent_category_dialog);
		((TextView) dialog.findViewById(R.id.title)).setText(showWithout ? R.string.ParentCategory : R.string.Category);
		ListView listView = dialog.findViewById(R.id.list_items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			dialog.dismiss();
			listener.onSelectedCategory(((CategoryTree) adapter.getItem(position)).getCategory());
		});
		dialog.show();
		return () -> {
			if (dialog.isShowing()) {
				adapter.setData(DataSource.getInstance(activity).getCategoriesTree(categoryType, excludeCategoryId, onlyFirstLevel));
				adapter.notifyDataSetChanged();
			}
		};
	}

	//endregion
}

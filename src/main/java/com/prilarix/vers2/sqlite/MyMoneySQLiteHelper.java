/*
 * Defines the schema of a finance database through table and column constants, and moves any
 * earlier schema version up to the current one. onCreate makes the level-0 tables and then calls
 * the same structure steps that onUpgrade uses, passing isCreate = true so tables already made in
 * their version-6 shape are not rebuilt. It then adds start currencies, imports a legacy database
 * when one is found, and adds categories. onUpgrade runs each step whose threshold is above
 * oldVersion, in ascending order, except that the availability remap runs first. The steps share
 * mContext, the before-4 flag and the two fallback category ids.
 */
package com.prilarix.vers2.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.prilarix.R;
import com.prilarix.data.LocalStorage;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.LimitParameter;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.ui.MyActivityNew;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Prefs;
import com.obvovan.DebugLog;
import com.obvovan.data.currencies.SystemCurrencies;
import com.galdeno.objects.MoneyExpense;
import com.galdeno.objects.MoneyIncome;
import com.galdeno.objects.Purse;
import com.galdeno.objects.Transfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each step works on the SQLiteDatabase that SQLiteOpenHelper passes to onCreate or onUpgrade.
 * Only the legacy import opens a second, read-only handle of its own.
 */
public class MyMoneySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * This file is separate from the legacy "my.db" that validateOldVersionDatabase reads and then
	 * deletes.
	 */
	public static final String DATABASE_NAME = "prilarix.ver2";
	/**
	 * The highest threshold in onUpgrade is oldVersion < 10, so a database already at version 10
	 * runs no step when opened at this version. SQLiteOpenHelper still records the new version
	 * afterwards.
	 */
	private static final int DATABASE_VERSION = 11;

	/**
	 * These are the availability values used before version 6. updateAvailableValueV6 turns rows
	 * holding 0 into 1 and rows holding 1 into 0, passing through TEMP_ON and TEMP_OFF.
	 */
	private static final int OLD_TEMP_ON = 0;
	private static final int OLD_TEMP_OFF = 1;

	/**
	 * These intermediate values lie outside both the old and the new range. Without them, turning
	 * 0 into 1 first would let the following "1 into 0" statement catch the rows just converted,
	 * and every row would end at 0.
	 */
	private static final int TEMP_ON = 8;
	private static final int TEMP_OFF = 9;


	/**
	 * Used for string resources, LocalStorage, DataHelper and deleting the legacy database file.
	 * It is held for the helper's whole life.
	 */
	private Context mContext;

	//<editor-fold desc="Табилица Состояния категории">

	public static final int SYNC_STATUS_NOT_SYNC = 0;
	/**
	 * Values for the sync_status column. Version 6 adds that column with default 0, so every row
	 * existing before then starts at SYNC_STATUS_NOT_SYNC. updateToVersion8_Data writes
	 * SYNC_STATUS_UPDATED.
	 */
	public static final int SYNC_STATUS_WAIT_REMOVE = 1;
	public static final int SYNC_STATUS_NEW_FROM_SERV = 2;
	public static final int SYNC_STATUS_SYC = 3;
	public static final int SYNC_STATUS_UPDATED = 4;
	public static final int SYNC_STATUS_SYNCING = 5;

	//</editor-fold>

	public boolean isStartAfterUpdateFromBefore4() {
		return startAfterUpdateFromBefore4;
	}

	public void setStartAfterUpdateFromBefore4(boolean startAfterUpdateFromBefore4) {
		this.startAfterUpdateFromBefore4 = startAfterUpdateFromBefore4;
	}

	/**
	 * Only onUpgrade sets this, when oldVersion < 4, and it is never written to the database. It
	 * therefore lasts only as long as this helper instance; callers read it through
	 * isStartAfterUpdateFromBefore4.
	 */
	private boolean startAfterUpdateFromBefore4 = false;

	/**
	 * Fallback category ids that getCategoryId returns when a legacy type name has no matching
	 * category. Nothing in this class reassigns them, so unmatched legacy records get category 1.
	 */
	private int incomingCategoryOtheId = 1;
	private int outgoingCategoryOtheId = 1;

	//<editor-fold desc="Константы таблицы Категорий;">

	public static final String TABLE_CATEGORY = "table_category";
	public static final String COLUMN_CATEGORY_ID = "_id";
	public static final String COLUMN_CATEGORY_TYPE = "type";
	/**
	 * CREATE_TABLE_CATEGORY does not include this column. updateToVersion2_Structure adds it with
	 * default -1, updateToVersion2_Data moves rows under the new root categories, and
	 * updateToVersion8_Data sets it to 0 where a row points to itself.
	 */
	public static final String COLUMN_CATEGORY_PARENT_ID = "parent_id";
	public static final String COLUMN_CATEGORY_AVAILABLE = "available";
	public static final String COLUMN_CATEGORY_NAME = "name";
	public static final String COLUMN_CATEGORY_ORDER_ID = "order_id";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы счетов;">

	public static final String TABLE_ACCOUNT = "table_account";
	public static final String COLUMN_ACCOUNT_ID = "_id";
	public static final String COLUMN_ACCOUNT_NAME = "name";
	public static final String COLUMN_ACCOUNT_BALANCE = "balance";
	public static final String COLUMN_ACCOUNT_ICON = "icon";
	public static final String COLUMN_ACCOUNT_ACTIVE = "active";
	public static final String COLUMN_ACCOUNT_IS_DEFAULT = "is_default";
	public static final String COLUMN_ACCOUNT_CURRENCY_ID = "currency_id";
	/**
	 * updateToVersion7_Structure adds this column with default 0, so all accounts that existed
	 * before version 7 share order 0.
	 */
	public static final String COLUMN_ACCOUNT_ORDER_ID = "order_id";

	//</editor-fold>

	//<editor-fold desc="Константы справочника валют;">

	public static final String TABLE_CURRENCY = "table_currency";
	public static final String COLUMN_CURRENCY_ID = "_id";
	public static final String COLUMN_CURRENCY_NAME = "name";
	public static final String COLUMN_CURRENCY_SHORT_NAME = "short_name";
	public static final String COLUMN_CURRENCY_POINT = "point";
	public static final String COLUMN_CURRENCY_AVAILABLE = "available";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы курсов валют;">

	public static final String TABLE_CURRENCY_RATE = "table_currency_rate";
	public static final String COLUMN_CURRENCY_RATE_ID = "_id";
	public static final String COLUMN_CURRENCY_RATE_CUR_ID_BASE = "cur_id_base";
	public static final String COLUMN_CURRENCY_RATE_CUR_ID_TARGET = "cur_id_target";
	public static final String COLUMN_CURRENCY_RATE_DATE = "date";
	public static final String COLUMN_CURRENCY_RATE_RATE = "rate";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы транзакций;">

	public static final String TABLE_TRANSACTION = "table_transactions";
	public static final String COLUMN_TRANSACTION_ID = "_id";
	public static final String COLUMN_TRANSACTION_DESCRIPTION = "description";
	public static final String COLUMN_TRANSACTION_TYPE = "type";
	public static final String COLUMN_TRANSACTION_CATEGORY_ID = "category_id";
	public static final String COLUMN_TRANSACTION_DATE = "date";
	public static final String COLUMN_TRANSACTION_SUM = "sum";
	public static final String COLUMN_TRANSACTION_ACCOUNT_ID = "account_id";
	public static final String COLUMN_TRANSACTION_NAME = "name";
	/**
	 * обычная - 0
	 * перевод - 1
	 * задолженность/долг - 2
	 * план  - 3
	 * погашение долга/задолженности - 4
	 * Сработавшее напоминание -5
	 * */
	public static final String COLUMN_TRANSACTION_SOURCE = "source";

	/**
	 * updateToVersion6_Structure adds this column with default 1, so every transaction present at
	 * upgrade time starts with the flag set.
	 */
	public static final String COLUMN_TRANSACTION_AVAILABLE = "trsc_available";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы переводов;">

	public static final String TABLE_TRANSFER = "table_transfer";
	public static final String COLUMN_TRANSFER_ID = "_id";
	public static final String COLUMN_TRANSFER_NAME = "name";
	public static final String COLUMN_TRANSFER_TRANSACTION_ID_FROM = "transaction_id_from";
	public static final String COLUMN_TRANSFER_TRANSACTION_ID_TO = "transaction_id_to";

	/**
	 * Added in version 6 with default 1, in the same way as the transaction flag.
	 */
	public static final String COLUMN_TRANSFER_AVAILABLE = "trsf_available";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы заданий;">

	@Deprecated
	public static final String TABLE_REPEAT = "table_repeat";
	/**
	 * updateToVersion6_Data reads this table to build the planning repeat_rule strings, and
	 * updateToVersion6_Structure2 then drops it. onCreate still creates it in
	 * updateToVersion3_Structure and drops it again in the same run.
	 */
	public static final String COLUMN_REPEAT_ID = "_id";
	public static final String COLUMN_REPEAT_PLANNING_OPERATION_ID = "planning_id";
	public static final String COLUMN_REPEAT_TYPE = "type";
	public static final String COLUMN_REPEAT_VALUE = "value";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы лимитов;">

	public static final String TABLE_LIMIT = "table_limits";
	/**
	 * The limits table is renamed to this while updateToVersion6_Structure2 rebuilds it. It is
	 * dropped once the rows have been copied back.
	 */
	private static final String TEMP_LIMIT_TABLE_NAME = "table_limits_temp";
	public static final String COLUMN_LIMIT_ID = "_id";
	public static final String COLUMN_LIMIT_DESCRIPTION = "description";
	public static final String COLUMN_LIMIT_ACCOUNT_ID = "account_id";
	public static final String COLUMN_LIMIT_DATE_FROM = "date_from";
	public static final String COLUMN_LIMIT_DATE_TO = "date_to";
	public static final String COLUMN_LIMIT_SUM = "sum";
	/**
	 * updateToVersion6_Data looks for the literal value 'LimitForPeriod' in this column to decide
	 * which limits also get date filters.
	 */
	public static final String COLUMN_LIMIT_TYPE = "type_limit";
	public static final String COLUMN_LIMIT_NAME = "name";
	/**
	 * Added to the rebuilt limits table with default 1 by updateToVersion6_Structure2.
	 */
	public static final String COLUMN_LIMIT_AVAILABLE = "lim_available";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы фильтров лимитов;">

	public static final String TABLE_LIMIT_FILTER = "table_limit_filter";
	public static final String COLUMN_LIMIT_FILTER_ID = "_id";
	public static final String COLUMN_LIMIT_FILTER_LIMIT_ID = "limit_id";
	/**
	 * updateToVersion6_Data writes three filter types: 3 holds the limit's former account_id, 1
	 * its date_from and 2 its date_to.
	 */
	public static final String COLUMN_LIMIT_FILTER_FILTER_TYPE = "filter_type";
	public static final String COLUMN_LIMIT_FILTER_FILTER_VALUE = "filter_value";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы задолженностей;">

	public static final String TABLE_ARREARS = "table_arrears";
	public static final String COLUMN_ARREARS_ID = "_id";
	public static final String COLUMN_ARREARS_BALANCE = "balance";
	public static final String COLUMN_ARREARS_ACCOUNT_ID = "account_id";
	public static final String COLUMN_ARREARS_DESCRIPTION = "description";
	public static final String COLUMN_ARREARS_DATE = "date";
	public static final String COLUMN_ARREARS_NAME = "name";

	/**
	 * Added by updateToVersion6_Structure with default 1, so existing arrears start with the flag
	 * set.
	 */
	public static final String COLUMN_ARREARS_AVAILABLE = "ar_available";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы запланированных операций;">

	@Deprecated
	public static final String TABLE_PLANNING_TRANSACTION_RELATION = "table_t_p_relation";
	/**
	 * updateToVersion6_Structure drops this table with IF EXISTS. This class has no CREATE string
	 * for it.
	 */
	public static final String COLUMN_P_T_RELATION_ID = "_id";
	public static final String COLUMN_P_T_RELATION_PLANNING_ID = "planning_id";
	public static final String COLUMN_P_T_RELATION_TRANSACTION_ID = "transaction_id";

	//</editor-fold>

	//<editor-fold desc="Константы таблицы связи задолженностей и транзакций;">

	public static final String TABLE_ARREARS_TRANSACTION_RELATION = "table_a_t_relation";
	/**
	 * Rename target used only on upgrade, while the relation table is rebuilt without its type
	 * column.
	 */
	private static final String TEMP_ARREARS_TRANSACTION_RELATION_TABLE_NAME = "table_a_t_relation_temp";
	public static final String COLUMN_A_T_RELATION_ID = "_id";
	public static final String COLUMN_A_T_RELATION_ARREARS_ID = "arrears_id";
	public static final String COLUMN_A_T_RELATION_TRANSACTION_ID = "transactions_id";
	/**
	 * Only the pre-version-6 shape has this column. updateToVersion6_Data reads rows with type 3
	 * to mark their transactions, so it must run before updateToVersion6_Structure2 rebuilds the
	 * table without the column.
	 */
	public static final String COLUMN_A_T_RELATION_TYPE = "type";

	//</editor-fold>

	public static final String TABLE_PLANNING = "table_planning";
	public static final String COLUMN_PLANNING_ID = "_id";
	public static final String COLUMN_PLANNING_DESCRIPTION = "description";
	public static final String COLUMN_PLANNING_TYPE = "type";
	public static final String COLUMN_PLANNING_CATEGORY_ID = "category_id";
	public static final String COLUMN_PLANNING_DATE = "date";
	public static final String COLUMN_PLANNING_SUM = "sum";

	public static final String COLUMN_PLANNING_ACCOUNT_ID_2 = "account_id2";
	/**
	 * updateToVersion9_Structure adds both columns with default 0, so plans created earlier read
	 * account 0 and sum 0 here.
	 */
	public static final String COLUMN_PLANNING_SUM_2 = "sum2";

	public static final String COLUMN_PLANNING_ACCOUNT_ID = "account_id";
	public static final String COLUMN_PLANNING_NAME = "name";
	/**
	 * обычная - 0
	 * перевод - 1
	 * задолженность/долг - 2
	 * */
	public static final String COLUMN_PLANNING_SOURCE = "source";
	public static final String COLUMN_PLANNING_REPEATABLE = "repeatable";
	public static final String COLUMN_PLANNING_STATUS = "status";
	/**
	 * updateToVersion6_Data builds this text as "<type>:<sorted values>". For example, repeat rows
	 * (type 2, value 15) and (type 2, value 3) give "2:3,15". A plan whose only row is type 1
	 * gives "1:", and a plan with no repeat rows gives "0".
	 */
	public static final String COLUMN_PLANNING_REPEAT_RULE = "repeat_rule";

	/**
	 * Added by updateToVersion6_Structure with default 1 for every existing plan.
	 */
	public static final String COLUMN_PLANNING_AVAILABLE = "plan_available";

	public static final String TABLE_PHOTOS = "table_photos";
	public static final String COLUMN_PHOTOS_ID = "_id";
	public static final String COLUMN_PHOTOS_RULE = "rule";
	public static final String COLUMN_PHOTOS_PATH = "path";

	public static final String TABLE_REMINDERS = "table_reminders";
	public static final String COLUMN_REMINDERS_ID = "_id";
	public static final String COLUMN_REMINDERS_TYPE = "type";
	public static final String COLUMN_REMINDERS_OBJECT_ID = "object_id";
	public static final String COLUMN_REMINDERS_IN_TIME = "in_time";
	public static final String COLUMN_REMINDERS_STATE = "state";

	//<editor-fold desc="Константы таблицы шаблонов;">

	public static final String TABLE_PATTERNS = "table_patterns";
	public static final String COLUMN_PATTERNS_ID = "_id";
	public static final String COLUMN_PATTERNS_DESCRIPTION = "description";
	public static final String COLUMN_PATTERNS_TYPE = "type";
	public static final String COLUMN_PATTERNS_CATEGORY_ID = "category_id";
	public static final String COLUMN_PATTERNS_SUM = "sum";
	public static final String COLUMN_PATTERNS_ACCOUNT_ID = "account_id";
	public static final String COLUMN_PATTERNS_SUM_2 = "sum2";
	public static final String COLUMN_PATTERNS_ACCOUNT_ID_2 = "account_id2";
	public static final String COLUMN_PATTERNS_NAME = "name";
	public static final String COLUMN_PATTERNS_SOURCE = "source";
	/**
	 * updateToVersion9_Structure creates table_patterns with the sync columns already present.
	 * They are declared not null without defaults, so every insert must supply them.
	 */
	public static final String COLUMN_PATTERNS_AVAILABLE = "pattern_available";

	//</editor-fold>


	//<editor-fold desc="Столбцы для отображения ближайшего задания, которое необходимо проводить;">

	public static final String TABLE_SOONEST = "table_soonest";
	private static final String TEMP_SOONEST_TABLE_NAME = "table_soonest_temp";
	public static final String COLUMN_SOONEST_ID = "_id";
	public static final String COLUMN_SOONEST_PLANNING_ID = "planning_id";
	/**
	 * Present only in the pre-version-6 soonest shape. The version-6 rebuild copies every other
	 * column except _id and this one.
	 */
	public static final String COLUMN_SOONEST_REPEAT_ID = "repeat_id";
	public static final String COLUMN_SOONEST_DATE = "date";
	public static final String COLUMN_SOONEST_DATE_MODIFIED = "date_modified";
	public static final String COLUMN_SOONEST_STATUS = "status";

	//</editor-fold>

	//<editor-fold desc="Томные создания таблиц;">

	//<editor-fold desc="Лимиты(в версии 6- добавили сихнфрнизацию);">

	private static final String CREATE_TABLE_LIMITS = "create table if not exists " + TABLE_LIMIT + "("
			+ COLUMN_LIMIT_ID + " integer primary key autoincrement, "
			+ COLUMN_LIMIT_DESCRIPTION + " text, "
			+ COLUMN_LIMIT_ACCOUNT_ID + " integer not null, "
			+ COLUMN_LIMIT_DATE_FROM + " integer, "
			+ COLUMN_LIMIT_DATE_TO + " integer, "
			+ COLUMN_LIMIT_SUM + " real not null, "
			+ COLUMN_LIMIT_TYPE + " text not null, "
			+ COLUMN_LIMIT_NAME + " text "
			+ ");";

	/**
	 * Replacement limits shape used by updateToVersion6_Structure2. It has no account or date
	 * columns; on upgrade, updateToVersion6_Data has already copied their values into
	 * table_limit_filter. The sync and availability columns are added after the copy.
	 */
	private static final String CREATE_TABLE_LIMITS_V6 = "create table if not exists " + TABLE_LIMIT + "("
			+ COLUMN_LIMIT_ID + " integer primary key autoincrement, "
			+ COLUMN_LIMIT_DESCRIPTION + " text, "
			+ " integer, "
			+ COLUMN_LIMIT_SUM + " real not null, "
			+ COLUMN_LIMIT_TYPE + " text not null, "
			+ COLUMN_LIMIT_NAME + " text "
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Фильтры лимитов;">

	private static final String CREATE_TABLE_LIMIT_FILTER = "create table if not exists " + TABLE_LIMIT_FILTER + "("
			+ COLUMN_LIMIT_FILTER_ID + " integer primary key autoincrement, "
			+ COLUMN_LIMIT_FILTER_LIMIT_ID + " integer not null, "
			+ COLUMN_LIMIT_FILTER_FILTER_TYPE + " integer not null, "
			+ COLUMN_LIMIT_FILTER_FILTER_VALUE + " integer not null "
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Счета(в версии 6- добавили сихнфрнизацию);">

	private static final String CREATE_TABLE_ACCOUNT = "create table if not exists " + TABLE_ACCOUNT + "("
			+ COLUMN_ACCOUNT_ID + " integer primary key autoincrement, " + COLUMN_ACCOUNT_NAME + " text not null, "
			+ COLUMN_ACCOUNT_ICON + " integer not null, " + COLUMN_ACCOUNT_BALANCE + " real not null, "
			+ COLUMN_ACCOUNT_ACTIVE + " integer not null, " + COLUMN_ACCOUNT_IS_DEFAULT + " integer not null, "
			+ COLUMN_ACCOUNT_CURRENCY_ID + " integer not null" + ");";

	//</editor-fold>

	//<editor-fold desc="Категории(в версии 6- добавили сихнфрнизацию);">

	private static final String CREATE_TABLE_CATEGORY = "create table if not exists " + TABLE_CATEGORY
			+ "(" + COLUMN_CATEGORY_ID + " integer primary key autoincrement, "
			+ COLUMN_CATEGORY_NAME + " text not null, " + COLUMN_CATEGORY_TYPE
			+ " integer not null, " + COLUMN_CATEGORY_AVAILABLE + " integer not null, "
			 + COLUMN_CATEGORY_ORDER_ID + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Валюты(в версии 6- добавили сихнфрнизацию);">

	private static final String CREATE_TABLE_CURRENCY = "create table if not exists " + TABLE_CURRENCY
			+ "(" + COLUMN_CURRENCY_ID + " integer primary key autoincrement, "
			+ COLUMN_CURRENCY_NAME + " text, " + COLUMN_CURRENCY_SHORT_NAME + " text not null, "
			+ COLUMN_CURRENCY_POINT + " integer not null, " + COLUMN_CURRENCY_AVAILABLE + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Курс валют;">

	private static final String CREATE_TABLE_CURRENCY_RATE = "create table if not exists " + TABLE_CURRENCY_RATE
			+ "(" + COLUMN_CURRENCY_RATE_ID + " integer primary key autoincrement, "
			+ COLUMN_CURRENCY_RATE_RATE + " real not null, "
			+ COLUMN_CURRENCY_RATE_DATE + " integer not null, "
			+ COLUMN_CURRENCY_RATE_CUR_ID_BASE + " integer not null, "
			+ COLUMN_CURRENCY_RATE_CUR_ID_TARGET + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Транзакции;">

	private static final String CREATE_TABLE_TRANSACTIONS = "create table if not exists "
			+ TABLE_TRANSACTION + "(" + COLUMN_TRANSACTION_ID + " integer primary key autoincrement, "
			+ COLUMN_TRANSACTION_DESCRIPTION + " text, " + COLUMN_TRANSACTION_TYPE
			+ " integer not null, " + COLUMN_TRANSACTION_CATEGORY_ID + " integer not null, "
			+ COLUMN_TRANSACTION_DATE + " integer not null, " + COLUMN_TRANSACTION_SUM
			+ " real not null, " + COLUMN_TRANSACTION_ACCOUNT_ID + " integer not null, "
			+ COLUMN_TRANSACTION_NAME + " text, " + COLUMN_TRANSACTION_SOURCE + " integer not null"+ ");";

	//</editor-fold>

	//<editor-fold desc="Переводы;">

	private static final String CREATE_TABLE_TRANSFER = "create table if not exists " + TABLE_TRANSFER
			+ "(" + COLUMN_TRANSFER_ID + " integer primary key autoincrement, "
			+ COLUMN_TRANSFER_NAME + " text, "
			+ COLUMN_TRANSFER_TRANSACTION_ID_FROM + " integer not null, "
			+ COLUMN_TRANSFER_TRANSACTION_ID_TO + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Задания(в версии 6- удалили из-за переноса информации в таблицу планирования);">

	private static final String CREATE_TABLE_REPEAT = "create table if not exists "
			+ TABLE_REPEAT + "(" + COLUMN_REPEAT_ID + " integer primary key autoincrement, "
			+ COLUMN_REPEAT_PLANNING_OPERATION_ID + " integer not null, "
			+ COLUMN_REPEAT_TYPE + " integer not null, " + COLUMN_REPEAT_VALUE + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Задолженности(в версии 6- дабавили синхронизацию);">

	private static final String CREATE_TABLE_ARREARS = "create table if not exists " + TABLE_ARREARS
			+ "(" + COLUMN_ARREARS_ID + " integer primary key autoincrement, "
			+ COLUMN_ARREARS_ACCOUNT_ID + " integer not null, "
			+ COLUMN_ARREARS_BALANCE + " real not null, " + COLUMN_ARREARS_DESCRIPTION + " text, "
			+ COLUMN_ARREARS_NAME + " text, " + COLUMN_ARREARS_DATE + " integer not null "
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Связь задолженностей и переводов(редкая без type в версии 6);">

	private static final String CREATE_TABLE_ARREARS_TRANSACTION_RELATION = "create table if not exists "
			+ TABLE_ARREARS_TRANSACTION_RELATION + "(" + COLUMN_A_T_RELATION_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_A_T_RELATION_ARREARS_ID + " integer not null, "
			+ COLUMN_A_T_RELATION_TRANSACTION_ID + " integer not null, "
			+ COLUMN_A_T_RELATION_TYPE + " integer not null "
			+ ");";

	/**
	 * Relation shape without the type column. onCreate creates it directly; on upgrade it is
	 * created by the version-6 rebuild.
	 */
	private static final String CREATE_TABLE_ARREARS_TRANSACTION_RELATION_V6 = "create table if not exists "
			+ TABLE_ARREARS_TRANSACTION_RELATION + "(" + COLUMN_A_T_RELATION_ID
			+ " integer primary key autoincrement, "
			+ COLUMN_A_T_RELATION_ARREARS_ID + " integer not null, "
			+ COLUMN_A_T_RELATION_TRANSACTION_ID + " integer not null "
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Запланированные операции(в версии 6- дабавили синхронизацию);">

	private static final String CREATE_TABLE_PLANNING = "create table if not exists " + TABLE_PLANNING + "("
			+ COLUMN_PLANNING_ID + " integer primary key autoincrement, "
			+ COLUMN_PLANNING_DESCRIPTION + " text, "
			+ COLUMN_PLANNING_TYPE + " integer not null, "
			+ COLUMN_PLANNING_CATEGORY_ID + " integer not null, "
			+ COLUMN_PLANNING_DATE + " integer not null, "
			+ COLUMN_PLANNING_SUM + " real not null, "
			+ COLUMN_PLANNING_ACCOUNT_ID + " integer not null, "
			+ COLUMN_PLANNING_NAME + " text, "
			+ COLUMN_PLANNING_SOURCE + " integer not null, "
			+ COLUMN_PLANNING_REPEATABLE + " integer not null, "
			+ COLUMN_PLANNING_STATUS + " integer not null"
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Фото и напоминания;">

	private static final String CREATE_TABLE_PHOTOS = "create table if not exists " + TABLE_PHOTOS + "("
			+ COLUMN_PHOTOS_ID + " integer primary key autoincrement, "
			+ COLUMN_PHOTOS_RULE + " text, "
			+ COLUMN_PHOTOS_PATH + " text not null "
			+ ");";

	/**
	 * Only updateToVersion10_Structure creates this table. object_id is the only integer column in
	 * it that may be null.
	 */
	private static final String CREATE_TABLE_REMINDERS = "create table if not exists " + TABLE_REMINDERS + "("
			+ COLUMN_REMINDERS_ID + " integer primary key autoincrement, "
			+ COLUMN_REMINDERS_TYPE + " integer not null, "
			+ COLUMN_REMINDERS_OBJECT_ID + " integer, "
			+ COLUMN_REMINDERS_IN_TIME + " integer not null, "
			+ COLUMN_REMINDERS_STATE + " integer not null "
			+ ");";

	//</editor-fold>

	//<editor-fold desc=""Таблица ближайших планриуемых операций(в версии 6- дабавили синх. и убрали тип);">

	private static final String CREATE_TABLE_SOONEST = "create table if not exists "
			+ TABLE_SOONEST
			+ "(" + COLUMN_SOONEST_ID + " integer primary key autoincrement, "
			+ COLUMN_SOONEST_PLANNING_ID + " integer not null, "
			+ COLUMN_SOONEST_REPEAT_ID + " integer not null, "
			+ COLUMN_SOONEST_DATE + " integer not null, "
			+ COLUMN_SOONEST_DATE_MODIFIED + " integer not null, "
			+ COLUMN_SOONEST_STATUS + " integer not null"
			+ ");";

	/**
	 * Soonest shape without repeat_id. onCreate creates it directly; on upgrade it comes from the
	 * rename-and-copy in updateToVersion6_Structure.
	 */
	private static final String CREATE_TABLE_SOONEST_V6 = "create table if not exists "
			+ TABLE_SOONEST
			+ "(" + COLUMN_SOONEST_ID + " integer primary key autoincrement, "
			+ COLUMN_SOONEST_PLANNING_ID + " integer not null, "
			+ COLUMN_SOONEST_DATE + " integer not null, "
			+ COLUMN_SOONEST_DATE_MODIFIED + " integer not null, "
			+ COLUMN_SOONEST_STATUS + " integer not null"
			+ ");";

	//</editor-fold>

	//</editor-fold>

//<editor-fold desc="Константы по синхронизации(актуальны для уровня 6 версии базы);">

	public static final String COLUMN_SYNC_SERVER_ID = "sync_server_id";
	/**
	 * Every table that version 6 extends with these columns gets the defaults sync_status 0,
	 * sync_server_id 0 and sync_version_row 1. updateToVersion8_Data selects categories whose
	 * sync_server_id is still 0.
	 */
	public static final String COLUMN_SYNC_VERSION_ROW = "sync_version_row";
	public static final String COLUMN_SYNC_STATUS = "sync_status";

	//</editor-fold>

	//<editor-fold desc="Шаблоны(в версии 9);">

	private static final String CREATE_TABLE_PATTERNS = "create table if not exists " + TABLE_PATTERNS + "("
			+ COLUMN_PATTERNS_ID + " integer primary key autoincrement, "
			+ COLUMN_PATTERNS_DESCRIPTION + " text, "
			+ COLUMN_PATTERNS_TYPE + " integer not null, "
			+ COLUMN_PATTERNS_CATEGORY_ID + " integer not null,  "
			+ COLUMN_PATTERNS_SUM + " real not null, "
			+ COLUMN_PATTERNS_ACCOUNT_ID + " integer not null, "
			+ COLUMN_PATTERNS_SUM_2 + " real not null, "
			+ COLUMN_PATTERNS_ACCOUNT_ID_2 + " integer not null, "
			+ COLUMN_PATTERNS_NAME + " text, "
			+ COLUMN_PATTERNS_SOURCE + " integer not null,"
			+ COLUMN_PATTERNS_AVAILABLE + " integer not null, "
			+ COLUMN_SYNC_SERVER_ID + " integer not null, "
			+ COLUMN_SYNC_STATUS + " integer not null, "
			+ COLUMN_SYNC_VERSION_ROW + " integer not null "
			+ ");";

	//</editor-fold>

	//<editor-fold desc="Стартовые данные в 10 версии;">
	private void updateToVersion10_Structure(SQLiteDatabase database) {
		// Both statements use "if not exists", so they do not fail if either table is already
		// present.
		database.execSQL(CREATE_TABLE_REMINDERS);
		database.execSQL(CREATE_TABLE_PHOTOS);
	}

	private void updateToVersion10_Data(SQLiteDatabase database) {
		// Runs after every structure step in both onCreate and onUpgrade, so the DataHelper calls
		// see the final table shape. In onCreate it also runs after the legacy import, so accounts
		// created by that import are already present.
		DataHelper.updateAllAccountsSumToStartBalance(database, mContext);
		DataHelper.updateAllArrearsSumToStartBalance(database, mContext);
	}


	//</editor-fold>

	//<editor-fold desc="Актуализация структуры 9 версии;">

	private void updateToVersion9_Structure(SQLiteDatabase database) {
		// The pattern table is created whole. The two planning columns use "not null default 0"
		// because SQLite only allows adding a NOT NULL column when a non-null default fills the
		// existing rows.
		database.execSQL(CREATE_TABLE_PATTERNS);
		database.execSQL("alter table "+ TABLE_PLANNING + " add column "+ COLUMN_PLANNING_ACCOUNT_ID_2 +" integer not null default 0");
		database.execSQL("alter table "+ TABLE_PLANNING + " add column "+ COLUMN_PLANNING_SUM_2 +" real not null default 0");
	}

	//</editor-fold>

	//<editor-fold desc="Актуализация данных 8 версии;">

	private void updateToVersion8_Data(SQLiteDatabase database) {
        // Categories whose parent_id equals their own _id get parent 0 and are marked
        // SYNC_STATUS_UPDATED. This relies on the sync columns added in version 6.
        database.execSQL("update " + TABLE_CATEGORY + " set "+ COLUMN_CATEGORY_PARENT_ID +" = 0" + " " + ", "+ COLUMN_SYNC_STATUS +" = "+ SYNC_STATUS_UPDATED + " where " + COLUMN_CATEGORY_PARENT_ID + " = " + COLUMN_CATEGORY_ID);
		// Marks every transaction whose category still has sync_server_id 0 as updated. onCreate
		// also runs this, when the only rows present are those written earlier in the same
		// onCreate.
		database.execSQL("update " + TABLE_TRANSACTION + " set "+ COLUMN_SYNC_STATUS +" = "+ SYNC_STATUS_UPDATED + " where "+ COLUMN_TRANSACTION_CATEGORY_ID +" in ( select " + COLUMN_CATEGORY_ID + " from " + TABLE_CATEGORY + " where " + COLUMN_SYNC_SERVER_ID + " = 0 )" );

	}

	//</editor-fold>

	//<editor-fold desc="Актуализация структуры 7 версии;">

	private void updateToVersion7_Structure(SQLiteDatabase database) {
		// With default 0, every existing account gets order_id 0.
		database.execSQL("alter table "+ TABLE_ACCOUNT + " add column "+ COLUMN_ACCOUNT_ORDER_ID +" integer default 0");
	}

	//</editor-fold>

	//<editor-fold desc="Актуализация структуры второй версии;">

	private void updateToVersion2_Structure(SQLiteDatabase database) {
		// Existing categories get parent_id -1. On upgrade from version 1, updateToVersion2_Data
		// then moves every row whose parent_id is not 0 under the new root of its type.
		database.execSQL("alter table "+ TABLE_CATEGORY + " add column "+ COLUMN_CATEGORY_PARENT_ID +" integer default -1");
	}

	//</editor-fold>

	//<editor-fold desc="Актуализация структуры третьей версии;">

	private void updateToVersion3_Structure(SQLiteDatabase database, boolean isCreate) {
		// The arrears, planning and repeat tables keep their original shape on both paths; version
		// 6 later adds columns to them in place.
		database.execSQL(CREATE_TABLE_ARREARS);
		database.execSQL(CREATE_TABLE_PLANNING);
		database.execSQL(CREATE_TABLE_REPEAT);

		// при создании базы сразу используется структура 6 версии
		if (isCreate) {
			database.execSQL(CREATE_TABLE_ARREARS_TRANSACTION_RELATION_V6);
			database.execSQL(CREATE_TABLE_SOONEST_V6);
			return;
		}

		// On upgrade, the pre-version-6 shapes are created. updateToVersion6_Data later reads the
		// relation type column, and the version-6 steps rebuild both tables. The isCreate value
		// here must match the one passed to those steps, because they skip the rebuild when it is
		// true.
		database.execSQL(CREATE_TABLE_ARREARS_TRANSACTION_RELATION);
		database.execSQL(CREATE_TABLE_SOONEST);
	}

	//</editor-fold>

	//<editor-fold desc="Актуализация структуры шестой версии(включает сихнронизацию и избавление от cursor в качестве id для внешних ключей и некоторых перестроений);">

	private void updateToVersion6_Structure2(SQLiteDatabase database, boolean isCreate) {

        // ALTER TABLE as used here can only rename tables and add columns, so the limit account
        // and date columns are removed by renaming, creating the new shape, copying and dropping
        // the old table. onCreate also runs this, on the empty level-0 limits table.
        database.execSQL("alter table " + TABLE_LIMIT + " rename to " + TEMP_LIMIT_TABLE_NAME);
        database.execSQL(CREATE_TABLE_LIMITS_V6);

		// _id is copied explicitly so that table_limit_filter rows written by
		// updateToVersion6_Data keep pointing at the same limits. Columns not listed are
		// discarded.
		String TABLE_LIMIT_COPY_INSERT1 = "insert into " + TABLE_LIMIT +
				"( " + COLUMN_LIMIT_DESCRIPTION + ", " + COLUMN_LIMIT_NAME + ", " + COLUMN_LIMIT_ID + ", " + COLUMN_LIMIT_SUM + ", " + COLUMN_LIMIT_TYPE + " ) " +
				"select " + COLUMN_LIMIT_DESCRIPTION + ", " + COLUMN_LIMIT_NAME + ", " + COLUMN_LIMIT_ID + ", " + COLUMN_LIMIT_SUM + ", " + COLUMN_LIMIT_TYPE + " from " + TEMP_LIMIT_TABLE_NAME;
		database.execSQL(TABLE_LIMIT_COPY_INSERT1);
		database.execSQL("DROP TABLE IF EXISTS " + TEMP_LIMIT_TABLE_NAME);

		// Skipped on create, because updateToVersion3_Structure already made the relation table in
		// its version-6 shape.
		if (!isCreate) {
			database.execSQL("alter table " + TABLE_ARREARS_TRANSACTION_RELATION + " rename to " + TEMP_ARREARS_TRANSACTION_RELATION_TABLE_NAME);
			database.execSQL(CREATE_TABLE_ARREARS_TRANSACTION_RELATION_V6);

			// _id is not copied, so relation rows get new ids, and the type column is discarded.
			String TABLE_A_T_RELATION_COPY_INSERT = "insert into " + TABLE_ARREARS_TRANSACTION_RELATION +
					"( " + COLUMN_A_T_RELATION_ARREARS_ID + ", " + COLUMN_A_T_RELATION_TRANSACTION_ID + " ) " +
					"select " + COLUMN_A_T_RELATION_ARREARS_ID + ", " + COLUMN_A_T_RELATION_TRANSACTION_ID + " from " + TEMP_ARREARS_TRANSACTION_RELATION_TABLE_NAME;
			database.execSQL(TABLE_A_T_RELATION_COPY_INSERT);
			database.execSQL("DROP TABLE IF EXISTS " + TEMP_ARREARS_TRANSACTION_RELATION_TABLE_NAME);
		}

        // Added to the rebuilt table, so every copied limit starts with sync status 0, server id
        // 0, row version 1 and available 1.
        database.execSQL("alter table " + TABLE_LIMIT + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
        database.execSQL("alter table " + TABLE_LIMIT + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
        database.execSQL("alter table " + TABLE_LIMIT + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");
        database.execSQL("alter table " + TABLE_LIMIT + " add column " + COLUMN_LIMIT_AVAILABLE + " integer default 1");

		// On upgrade, updateToVersion6_Data has already folded the repeat rows into repeat_rule by
		// this point. On create the table is empty.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_REPEAT);
	}

	/**
	 * Runs between updateToVersion6_Structure and updateToVersion6_Structure2. It needs the
	 * repeat_rule column and the filter table from the first. It reads table_repeat, the limit
	 * account and date columns and the relation type column, all of which the second removes. It
	 * builds a rule string per plan, marks debt-repayment transactions and turns limit fields into
	 * filter rows.
	 */
	private void updateToVersion6_Data(SQLiteDatabase database) {
		// Keyed by planning _id, with each builder collecting that plan's rule text. It is filled
		// first so that every plan, including ones without repeat rows, gets an update below.
		SparseArray<StringBuilder> sparseArray = new SparseArray<>();

		Cursor cursor = database.rawQuery("select " + COLUMN_PLANNING_ID + " from " + TABLE_PLANNING, null);
		cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
			sparseArray.put(cursor.getInt(0), new StringBuilder());
            cursor.moveToNext();
        }
        cursor.close();

		for( int i = 0; i < sparseArray.size(); i++){

			// One query per plan. The id is an int read from the cursor, so concatenating it
			// inserts a plain number.
			Cursor cursorRepeat = database.rawQuery("select " + COLUMN_REPEAT_TYPE + ", " + COLUMN_REPEAT_VALUE + " from " + TABLE_REPEAT + " where " + COLUMN_REPEAT_PLANNING_OPERATION_ID + " = " + sparseArray.keyAt(i), null);
            cursorRepeat.moveToFirst();

			StringBuilder sb = sparseArray.valueAt(i);
            ArrayList<Integer> repeatList = new ArrayList<>();
            while (!cursorRepeat.isAfterLast()) {

                int repeatType = cursorRepeat.getInt(0);

                // Only the first repeat row's type goes into the prefix; the types on later rows
                // of the same plan are not checked.
                if( sb.length() == 0){
                    sb.append(repeatType);
                    sb.append(":");
                }

				// однократный повтор значений не имеет
				if(repeatType != 1){
					repeatList.add(cursorRepeat.getInt(1));
				}

                cursorRepeat.moveToNext();
            }

            // Plans whose rows are all type 1 end with an empty list and keep a rule ending in the
            // colon.
            if( repeatList.size() > 0 ){

				// Ascending exchange sort in place. Duplicates stay, so the values 7, 3, 7 become
				// 3, 7, 7.
				for (int ri = 0; ri < repeatList.size(); ri++) {
					for (int rri = ri+1; rri < repeatList.size(); rri++) {
						if (repeatList.get(ri) > repeatList.get(rri)) {
							int tempValue = repeatList.get(ri);
							repeatList.set(ri, repeatList.get(rri));
							repeatList.set(rri, tempValue);
						}
					}
				}

				// Values are joined with commas and no trailing separator. For example, after the
				// prefix "3:" the list 1, 5, 20 gives "3:1,5,20".
				for(int dim = 0; dim < repeatList.size(); dim++){

					if( dim > 0){
						sb.append(",");
					}
					sb.append(repeatList.get(dim));

				}
            }

            cursorRepeat.close();

        }

		for (int j = 0; j < sparseArray.size(); j++) {
			StringBuilder sbj = sparseArray.valueAt(j);
			String sSbj = sbj.toString();
			// A plan without any repeat rows still has an empty builder. It is stored as "0", so
			// no upgraded plan is left with a null repeat_rule.
			if( sSbj.length() == 0){
				sSbj = "0";
			}
			// The quoted text holds only digits, a colon and commas, all built from integers.
			String sqlUpdate = "update " + TABLE_PLANNING + " set " + COLUMN_PLANNING_REPEAT_RULE + " = '" + sSbj + "' where " + COLUMN_PLANNING_ID + " = " + sparseArray.keyAt(j);
			database.execSQL(sqlUpdate);
		}

		// Transactions linked through relation rows of type 3 get source 4, the value the source
		// column's doc gives for debt repayment.
		database.execSQL("update " + TABLE_TRANSACTION + " set " + COLUMN_TRANSACTION_SOURCE + " = 4 where "+ COLUMN_TRANSACTION_ID + " in(" +
				"select "+ COLUMN_A_T_RELATION_TRANSACTION_ID +" from " + TABLE_ARREARS_TRANSACTION_RELATION + " where " +COLUMN_A_T_RELATION_TYPE+" = " +  3 +")");

		// All parameters are gathered first and inserted only after both cursors are closed.
		ArrayList<LimitParameter> params = new ArrayList<>();

		// Every limit gets a type-3 filter holding its account_id. For example, limit 5 on account
		// 2 gives the filter row (5, 3, 2).
		Cursor c1 = database.rawQuery("select "+COLUMN_LIMIT_ID+", " + COLUMN_LIMIT_ACCOUNT_ID + " from " + TABLE_LIMIT, null);
		c1.moveToFirst();
		while (!c1.isAfterLast()) {
			params.add(new LimitParameter(c1.getLong(0),
					3,
					c1.getLong(1)));
			c1.moveToNext();
		}
		c1.close();

		// Period limits also get type 1 holding date_from and type 2 holding date_to, so limit 5
		// above would gain (5, 1, from) and (5, 2, to). When upgrading from below version 5,
		// convertDatFromDefaultToGMT has already shifted these dates.
		Cursor c2 = database.rawQuery("select "+COLUMN_LIMIT_ID+", " +COLUMN_LIMIT_DATE_FROM+", "+COLUMN_LIMIT_DATE_TO+" from " + TABLE_LIMIT + " where "+COLUMN_LIMIT_TYPE+" = 'LimitForPeriod'", null);
		c2.moveToFirst();
		while (!c2.isAfterLast()) {
			params.add(new LimitParameter(c2.getLong(0),
					1,
					c2.getLong(1)));
			params.add(new LimitParameter(c2.getLong(0),
					2,
					c2.getLong(2)));
			c2.moveToNext();
		}
		c2.close();

		for (LimitParameter param : params) {
			addLimitParameter(param, database);
		}

	}

	/**
	 * Inserts one row per parameter. The result is not checked; SQLiteDatabase.insert returns -1
	 * on failure rather than throwing.
	 */
	private void addLimitParameter(LimitParameter parameter, SQLiteDatabase database) {
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_LIMIT_FILTER_LIMIT_ID, parameter.limitId);
		cv.put(COLUMN_LIMIT_FILTER_FILTER_TYPE, parameter.type);
		cv.put(COLUMN_LIMIT_FILTER_FILTER_VALUE, parameter.value);
		database.insert(TABLE_LIMIT_FILTER, null, cv);
	}

	/**
	 * Adds the sync column triple to eight tables here, to soonest after its rebuild, and to
	 * limits in Structure2. It also adds the availability flags, the repeat_rule column and the
	 * limit filter table. It must run before updateToVersion6_Data, which writes repeat_rule and
	 * inserts filter rows.
	 */
	private void updateToVersion6_Structure(SQLiteDatabase database, boolean isCreate) {

		database.execSQL("alter table " + TABLE_ACCOUNT + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_ACCOUNT + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_ACCOUNT + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_ARREARS + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_ARREARS + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_ARREARS + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_CATEGORY + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_CATEGORY + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_CATEGORY + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_CURRENCY + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_CURRENCY + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_CURRENCY + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_PLANNING + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_PLANNING + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_PLANNING + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_REPEAT + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_REPEAT + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_REPEAT + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_TRANSACTION + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_TRANSACTION + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_TRANSACTION + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		database.execSQL("alter table " + TABLE_TRANSFER + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_TRANSFER + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_TRANSFER + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		//добавляем признак доступности для транзакций, переводов и плана
		database.execSQL("alter table " + TABLE_TRANSACTION + " add column " + COLUMN_TRANSACTION_AVAILABLE + " integer default 1");
		database.execSQL("alter table " + TABLE_TRANSFER + " add column " + COLUMN_TRANSFER_AVAILABLE + " integer default 1");
		database.execSQL("alter table " + TABLE_PLANNING + " add column " + COLUMN_PLANNING_AVAILABLE + " integer default 1");

		// Nullable text with no default. On upgrade, updateToVersion6_Data fills it; on create the
		// planning table is still empty.
		database.execSQL("alter table " + TABLE_PLANNING + " add column " + COLUMN_PLANNING_REPEAT_RULE + " text");

		if (!isCreate) {

			// Uses the same rename, create, copy and drop as the limits rebuild, here to remove
			// repeat_id. _id is not copied, so soonest rows get new ids.
			database.execSQL("alter table " + TABLE_SOONEST + " rename to " + TEMP_SOONEST_TABLE_NAME);
			database.execSQL(CREATE_TABLE_SOONEST_V6);

			String TABLE_SOONEST_COPY_INSERT = "insert into " + TABLE_SOONEST +
					"( " + COLUMN_SOONEST_PLANNING_ID + ", " + COLUMN_SOONEST_DATE + ", " + COLUMN_SOONEST_DATE_MODIFIED + ", " + COLUMN_SOONEST_STATUS + " ) " +
					"select " + COLUMN_SOONEST_PLANNING_ID + ", " + COLUMN_SOONEST_DATE + ", " + COLUMN_SOONEST_DATE_MODIFIED + ", " + COLUMN_SOONEST_STATUS + " from " + TEMP_SOONEST_TABLE_NAME;
			database.execSQL(TABLE_SOONEST_COPY_INSERT);
			database.execSQL("DROP TABLE IF EXISTS " + TEMP_SOONEST_TABLE_NAME);
		}

		// Added to the rebuilt table. Columns added before the rename would be discarded by the
		// copy, which lists only four columns.
		database.execSQL("alter table " + TABLE_SOONEST + " add column " + COLUMN_SYNC_STATUS + " integer default 0");
		database.execSQL("alter table " + TABLE_SOONEST + " add column " + COLUMN_SYNC_SERVER_ID + " integer default 0");
		database.execSQL("alter table " + TABLE_SOONEST + " add column " + COLUMN_SYNC_VERSION_ROW + " integer default 1");

		//добавляем признак доступности для задолженностей
		database.execSQL("alter table " + TABLE_ARREARS + " add column " + COLUMN_ARREARS_AVAILABLE + " integer default 1");

		// Created here so that updateToVersion6_Data, the next step in onUpgrade, can insert into
		// it.
		database.execSQL(CREATE_TABLE_LIMIT_FILTER);

		// Dropped with IF EXISTS, so a database without this table, as on create, passes.
		database.execSQL("DROP TABLE IF EXISTS " + TABLE_PLANNING_TRANSACTION_RELATION);

	}

	//</editor-fold>

	//<editor-fold desc="Актуализация сведений о доступности в 6 версии (status)(в версии 6- перегоняем на свои старые записи)">

	/**
	 * в версии 6- перегонщяем доступность со старых значений на 8 и 9, чтобы можно было безболезненно менять значение для 1 и 0
	 * далее меняем на  0 = не доступно, 1 = доступно
	 * @param database
	 * */
	private void updateAvailableValueV6(SQLiteDatabase database) {

		// Four passes per table: old 0 to 8, old 1 to 9, then 8 to 1 and 9 to 0. A category with
		// available 0 ends at 1, one with 1 ends at 0, and any other value is untouched. onUpgrade
		// runs this first, before any structure step.
		database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_AVAILABLE + " = "+ TEMP_ON +" where "+COLUMN_CATEGORY_AVAILABLE+" = " + OLD_TEMP_ON);
		database.execSQL("update " + TABLE_CURRENCY + " set " + COLUMN_CURRENCY_AVAILABLE + " = "+ TEMP_ON +" where "+COLUMN_CURRENCY_AVAILABLE+" = " + OLD_TEMP_ON);
		database.execSQL("update " + TABLE_ACCOUNT + " set " + COLUMN_ACCOUNT_ACTIVE + " = "+ TEMP_ON +" where "+COLUMN_ACCOUNT_ACTIVE+" = " + OLD_TEMP_ON);

		database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_AVAILABLE + " = "+ TEMP_OFF +" where "+COLUMN_CATEGORY_AVAILABLE+" = " + OLD_TEMP_OFF);
		database.execSQL("update " + TABLE_CURRENCY + " set " + COLUMN_CURRENCY_AVAILABLE + " = "+ TEMP_OFF +" where "+COLUMN_CURRENCY_AVAILABLE+" = " + OLD_TEMP_OFF);
		database.execSQL("update " + TABLE_ACCOUNT + " set " + COLUMN_ACCOUNT_ACTIVE + " = " + TEMP_OFF +" where "+COLUMN_ACCOUNT_ACTIVE+" = " + OLD_TEMP_OFF);

		// By this point no row holds 0 or 1 from before, so turning 8 into 1 cannot be undone by
		// the next block.
		database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_AVAILABLE + " = 1 where "+COLUMN_CATEGORY_AVAILABLE+" = " + TEMP_ON);
		database.execSQL("update " + TABLE_CURRENCY + " set " + COLUMN_CURRENCY_AVAILABLE + " = 1 where "+COLUMN_CURRENCY_AVAILABLE+" = " + TEMP_ON);
		database.execSQL("update " + TABLE_ACCOUNT + " set " + COLUMN_ACCOUNT_ACTIVE + " = 1 where "+COLUMN_ACCOUNT_ACTIVE+" = " + TEMP_ON);

		database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_AVAILABLE + " = 0 where "+COLUMN_CATEGORY_AVAILABLE+" = " + TEMP_OFF);
		database.execSQL("update " + TABLE_CURRENCY + " set " + COLUMN_CURRENCY_AVAILABLE + " = 0 where "+COLUMN_CURRENCY_AVAILABLE+" = " + TEMP_OFF);
		database.execSQL("update " + TABLE_ACCOUNT + " set " + COLUMN_ACCOUNT_ACTIVE + " = 0 where "+COLUMN_ACCOUNT_ACTIVE+" = " + TEMP_OFF);

	}

	//</editor-fold>

	//<editor-fold desc="Актуализация данных второй версии;">

	private void updateToVersion2_Data(SQLiteDatabase database, boolean newInstall) {

		// getModifiedContext may also change the process-wide default Locale from the stored
		// language, so the resource strings below follow that language.
		Resources r = getModifiedContext(mContext).getResources();

		// True when called from onUpgrade for version 1. In onCreate it is true only when a legacy
		// database was imported.
		if( newInstall){

			String sRoot = r.getString(R.string.MyCategories);

			Category rootIncomeCategory = new Category(sRoot, 1, 1, 0, 0);
			// The two roots share the same localized name and differ by type: 1 with the income
			// list and 2 with the outgoing list, matching the type passed to addCategories below.
			long idIncomeId = DataSource.createRecord(database, rootIncomeCategory);

			Category rootOutgoingCategory = new Category(sRoot, 2, 1, 0, 0);
			long idOutgoingid = DataSource.createRecord(database, rootOutgoingCategory);

			// Every category of that type whose parent_id is not 0 becomes a child of the new
			// root. On upgrade from version 1, this covers the rows given -1 by
			// updateToVersion2_Structure.
			database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_PARENT_ID + " = " + idIncomeId + " where "+COLUMN_CATEGORY_TYPE+" = 1 and "+COLUMN_CATEGORY_PARENT_ID + " <> 0 ");
			database.execSQL("update " + TABLE_CATEGORY + " set " + COLUMN_CATEGORY_PARENT_ID + " = " + idOutgoingid + " where "+COLUMN_CATEGORY_TYPE+" = 2 and " + COLUMN_CATEGORY_PARENT_ID +" <> 0 ");
		}

		String sOutgoingCategories = r.getString(R.string.ExpenseCategories);
		String sIncomeCategories = r.getString(R.string.IncomeCategories);

		// Outgoing categories are added first. A JSONException in that array stops before any
		// income categories are added, and the exception is only printed.
		try {
			addCategories(database, sOutgoingCategories, 2);
			addCategories(database, sIncomeCategories, 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a JSON array of objects with "name" and an optional "childs" list. It sorts the top
	 * level by name and saves each entry with its children. String.compareTo orders by character
	 * code, so "Zoo" sorts before "apple". Numbering starts at 2, so the names "Food" and "Car"
	 * get order ids 3 and 2.
	 */
	private void addCategories(SQLiteDatabase database, String sData, int type) throws JSONException {

		JSONArray jsonArr = new JSONArray(sData);
		ArrayList<Category> list = new ArrayList<>();
		// Maps each top-level category to its parsed children. saveWithChild reads the map with
		// the same instance that was used as the key.
		HashMap<Category, ArrayList<Category>> map = new HashMap<>();

		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jo = jsonArr.getJSONObject(i);
			Category category = new Category(jo.getString("name"), type, 1, 0);
			list.add(category);
			map.put(category, parseCategoryChild(jo, type));
		}

		Collections.sort(list, (category1, category2) -> category1.getName().compareTo(category2.getName()));

		int iOrder = 2;
		for (Category o : list) {
			o.setOrderId(iOrder++);
			saveWithChild(database, o, map);
		}

	}

	/**
	 * Inserts the category, gives each child the new row id as parent and order ids from 1 after
	 * sorting by name, and recurses. Children are not keys in the map built by addCategories, so
	 * their lookup normally yields no list and they are saved without going deeper.
	 */
	private void saveWithChild(SQLiteDatabase database, Category category, HashMap<Category, ArrayList<Category>> map) {

		long cid =DataSource.createRecord(database, category);
		ArrayList<Category> list = map.get(category);
		if( list != null && !list.isEmpty()){

			Collections.sort(list, (category1, category2) -> category1.getName().compareTo(category2.getName()));

			int iOrderId = 1;

			for (Category o : list) {
				// Row ids are narrowed to int here; a parent id above Integer.MAX_VALUE would
				// wrap.
				o.setParentId((int) cid);
				o.setOrderId(iOrderId++);
				saveWithChild(database, o, map);
			}

		}

	}

	/**
	 * org.json's isNull is true when "childs" is missing or JSON null, and such entries return an
	 * empty list. Children keep their JSON order here and are sorted in saveWithChild.
	 */
	private ArrayList<Category> parseCategoryChild(JSONObject jo, int type) throws JSONException {

		ArrayList<Category> list = new ArrayList<>();

		if (!jo.isNull("childs")) {
			JSONArray jsonArrc = jo.getJSONArray("childs");

			for (int iChild = 0; iChild < jsonArrc.length(); iChild++) {
				JSONObject joChild = jsonArrc.getJSONObject(iChild);
				list.add(new Category(joChild.getString("name"), type, 1, 0, 0));
			}

		}

		return list;
	}

	//</editor-fold>

	//<editor-fold desc="Определение устаной версии базы данных;">

	private boolean validateOldVersionDatabase(SQLiteDatabase database){

		// Looks for the legacy database file. It returns true only when the file exists at version
		// 2 or 3 and was imported into database, after which the legacy file is deleted. Any
		// SQLiteException while opening, such as a missing file, leaves db null and yields false.
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase("//data/data/com.prilarix/databases/my.db", null, SQLiteDatabase.OPEN_READONLY);
		}catch (SQLiteException e){

		}


		if( db != null ){

			int iOldVersion = db.getVersion();

			// Other versions close the handle, return false and leave the file in place.
			if( iOldVersion == 3){
				updateVersion3To1(db, database);
			}else if( iOldVersion == 2){
				updateVersion2To1(db, database);
			}else{
				db.close();
				return false;
			}
			// todo for earlier versions

			db.close();
			// Deleted only after the import, so an exception thrown during the import leaves the
			// legacy file in place. Context.deleteDatabase also removes its journal files.
			mContext.deleteDatabase("my.db");

			return true;

		}

		return false;

	}

	//</editor-fold>

	//<editor-fold desc="Версия 2 переезд (2 to 1);">

	private void updateVersion2To1(SQLiteDatabase db, SQLiteDatabase database){

		// A version-2 legacy database gives only expense records. When it has none, nothing is
		// written: no categories, currency or account.
		List<MoneyExpense> list = com.galdeno.DataSource.getAllRecordsV2(db);

		String sDefaultCurrencyName = mContext.getResources().getString(R.string.DefaultCurrencyName);
		String sDefaultCurrencyShortName = mContext.getResources().getString(R.string.DefaultCurrencyShortName);
		String sDefaultAccountName = mContext.getResources().getString(R.string.DefaultAccountName);
		String sDefaultExpenseName = mContext.getResources().getString(R.string.DefaultExpenseName);
		List<Category> categoryList = new ArrayList<>();

		if( list.size() > 0){

			// LocalStorage must be initialized before getInstance is used for the legacy category
			// names.
			LocalStorage.init(mContext);

			ArrayList<String> listTypesExpence = LocalStorage.getInstance().getListTypesExpence();
			ArrayList<String> listTypesIncome = LocalStorage.getInstance().getListTypesIncome();

			if( listTypesExpence.size() > 0 ){
				int iOrderId = 1;
				for (String aListTypesExpence : listTypesExpence) {
					// Expense names get type 2 and income names type 1, each numbered from 1 in
					// list order. The returned row id is stored on the object so getCategoryId can
					// return it.
					Category c = new Category(aListTypesExpence, 2, 1, iOrderId++, -1);
					long categoryId = DataSource.createRecord(database, c);
					c.setId((int) categoryId);
					categoryList.add(c);
				}
			}

			if( listTypesIncome.size() > 0 ){
				int iOrderId = 1;
				for (String aListTypesExpence : listTypesIncome) {
					Category c = new Category(aListTypesExpence, 1, 1, iOrderId++, -1);
					long categoryId = DataSource.createRecord(database, c);
					c.setId((int) categoryId);
					categoryList.add(c);
				}
			}

			// One default currency and one account are created, and every legacy expense is booked
			// to that account.
			Currency currency = new Currency(sDefaultCurrencyName, sDefaultCurrencyShortName, 2, 1);
			long currencyId = DataSource.createRecord(database, currency);
			Account account = new Account(sDefaultAccountName, 0, 0, 1, 0, (int)currencyId);
			long cashAccount = DataSource.createRecord(database, account);

			for (MoneyExpense moneyExpense : list) {
				// getModifiedDate normalizes the legacy timestamp. Unmatched type names fall back
				// to outgoingCategoryOtheId.
				long dPlan = getModifiedDate(moneyExpense.getTimeShtamp());
				int categoryId = getCategoryId(categoryList, moneyExpense.getType(), 2);
				Transaction t = new Transaction("", 2, categoryId, dPlan, moneyExpense.getSumma(), (int) cashAccount, sDefaultExpenseName, 0);
				DataSource.createRecord(database, t);
			}

		}

	}

	//</editor-fold>

	//<editor-fold desc="Перенос с версии 3 (3 to 1);">

	private void updateVersion3To1(SQLiteDatabase db, SQLiteDatabase database){

		// Categories come from LocalStorage whatever the legacy contents. A currency and one
		// account per purse are created only when purses exist, and legacy rows are matched to
		// accounts by purse name.
		List<Purse> purses = com.galdeno.DataSource.getPurses(db);
		List<MoneyExpense> list = com.galdeno.DataSource.getAllRecords(db);
		List<MoneyIncome> incomeList = com.galdeno.DataSource.getMoneyIncomes(db);
		List<Transfer> transferList = com.galdeno.DataSource.getTransfers(db);

		LocalStorage.init(mContext);
		ArrayList<String> listTypesExpence = LocalStorage.getInstance().getListTypesExpence();
		ArrayList<String> listTypesIncome = LocalStorage.getInstance().getListTypesIncome();

		List<Account> accountList = new ArrayList<>();
		List<Category> categoryList = new ArrayList<>();

		String sDefaultCurrencyName = mContext.getResources().getString(R.string.DefaultCurrencyName);
		String sDefaultCurrencyShortName = mContext.getResources().getString(R.string.DefaultCurrencyShortName);
		String sDefaultExpenseName = mContext.getResources().getString(R.string.DefaultExpenseName);
		String sDefaultIncomeName = mContext.getResources().getString(R.string.DefaultIncomeName);
		String sDefaultTransferName = mContext.getResources().getString(R.string.DefaultTransferName);

		if( listTypesExpence.size() > 0 ){
			int iOrderId = 1;
			for (String aListTypesExpence : listTypesExpence) {
				Category c = new Category(aListTypesExpence, 2, 1, iOrderId++, -1);
				long categoryId = DataSource.createRecord(database, c);
				c.setId((int) categoryId);
				categoryList.add(c);
			}
		}

		if( listTypesIncome.size() > 0 ){
			int iOrderId = 1;
			for (String aListTypesExpence : listTypesIncome) {
				Category c = new Category(aListTypesExpence, 1, 1, iOrderId++, -1);
				long categoryId = DataSource.createRecord(database, c);
				c.setId((int) categoryId);
				categoryList.add(c);
			}
		}

		if( purses.size() > 0){

			Currency currency = new Currency(sDefaultCurrencyName, sDefaultCurrencyShortName, 2, 1);
			long currencyId = DataSource.createRecord(database, currency);

			for (Purse purse : purses) {
				// Account names are copied from the purses; getAccountId uses this name as its
				// only link to find the account again.
				Account account =new Account(purse.getName(), 0, purse.getSumma(), 1, 0, (int)currencyId);
				long accountId = DataSource.createRecord(database, account);
				account.setId((int) accountId);
				accountList.add(account);
			}

		}

		if (list.size() > 0) {
			for (MoneyExpense me : list ) {

				long dPlan = getModifiedDate(me.getTimeShtamp());
				int accountId = getAccountId(accountList, purses, me.getPurseId());
				int categoryId = getCategoryId(categoryList, me.getType(), 2);

				// accountId 0 means no account name matched the record's purse, and such records
				// are skipped. When there are no purses, every record is skipped.
				if( accountId == 0){
					continue;
				}

				Transaction t = new Transaction("", 2, categoryId, dPlan, me.getSumma(), accountId, sDefaultExpenseName, 0);
				DataSource.createRecord(database, t);

			}

		}

		if (incomeList.size() > 0) {
			for (MoneyIncome mi : incomeList ) {

				long dPlan = getModifiedDate(mi.getDate());
				int accountId = getAccountId(accountList, purses, mi.getPurseId());
				int categoryId = getCategoryId(categoryList, mi.getCategory(), 1);

				if( accountId == 0){
					continue;
				}

				Transaction t = new Transaction("", 1, categoryId, dPlan, mi.getSumma().doubleValue(), accountId, sDefaultIncomeName, 0);
				DataSource.createRecord(database, t);

			}

		}

		if (transferList.size() > 0) {
			for (Transfer tfr : transferList ) {

				int transferOutAccountId = getAccountId(accountList, purses, tfr.getFromPurseId());
				int transferInAccountId = getAccountId(accountList, purses, tfr.getToPurseId());

				// Both sides must resolve. Otherwise the transfer is dropped and neither half is
				// written.
				if( transferOutAccountId == 0 || transferInAccountId == 0 ){
					continue;
				}

				// Each transfer becomes two transactions: the first with type 2 on the source
				// account, the second with type 1 on the target. Both use category 0 and final
				// argument 1, where the expenses and incomes above pass 0.
				Transaction t1 = new Transaction("", 2, 0, getModifiedDate(tfr.getDate()), tfr.getSumma(), transferOutAccountId, sDefaultTransferName, 1);
				Transaction t2 = new Transaction("", 1, 0, getModifiedDate(tfr.getDate()), tfr.getSumma(), transferInAccountId, sDefaultTransferName, 1);

				long id1 = DataSource.createRecord(database, t1);
				long id2 = DataSource.createRecord(database, t2);

				// Links the two new transaction row ids, using the vers2 Transfer type rather than
				// the imported galdeno one.
				com.prilarix.vers2.sqlite.objects.Transfer transfer = new com.prilarix.vers2.sqlite.objects.Transfer(sDefaultTransferName, id1, id2);
				DataSource.createRecord(database, transfer);

			}

		}

	}

	/**
	 * Returns the id of the first category whose name equals sType exactly and whose type equals
	 * mType. Otherwise mType 1 gives incomingCategoryOtheId and any other value gives
	 * outgoingCategoryOtheId. For example, an income whose name is absent from LocalStorage gets
	 * 1.
	 */
	private int getCategoryId(List<Category> categoryList, String sType, int mType) {

		for (Category c : categoryList) {
			if( c.getName().equals(sType) && c.getType() == mType ){
				return c.getId();
			}
		}

		if( 1 == mType ){
			return incomingCategoryOtheId;
		}else{
			return outgoingCategoryOtheId;
		}

	}

	/**
	 * Maps a legacy purse id to its name, with the last purse holding that id winning, then
	 * returns the first account with that name. Two purses with the same name both map to the
	 * first such account. An id that matches no purse usually returns 0.
	 */
	private int getAccountId(List<Account> list, List<Purse> purses, long id) {

		String name = "";
		for (Purse p : purses) {
			if(  p.getId() == id){
				name = p.getName();
			}
		}

		for (Account a : list ) {
			if( a.getName().equals(name)){
				return a.getId();
			}
		}
		return 0;
	}

	/**
	 * Formats with DateUtils.getDateToString and parses back with getDateFromString, so any part
	 * of the timestamp that the string form does not carry is dropped.
	 */
	private long getModifiedDate(long dPlan) {
		return DateUtils.getDateFromString(DateUtils.getDateToString(dPlan));
	}

	//</editor-fold>

	//<editor-fold desc="Уровень 0;">

	public MyMoneySQLiteHelper(Context context) {
		// SQLiteOpenHelper opens the file lazily. onCreate or onUpgrade runs on the first
		// getReadableDatabase or getWritableDatabase call, not here.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * Follows onUpgrade's structure steps with isCreate = true. It skips updateAvailableValueV6,
	 * the version-4 flag, the GMT conversion and updateToVersion6_Data, which only convert rows
	 * that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// These are the level-0 tables in their original shape. The version steps below alter them
		// in the same way an upgrade does.
		db.execSQL(CREATE_TABLE_ACCOUNT);//Уровень 0
		db.execSQL(CREATE_TABLE_CATEGORY);//Уровень 0
		db.execSQL(CREATE_TABLE_CURRENCY);//Уровень 0
		db.execSQL(CREATE_TABLE_CURRENCY_RATE);//Уровень 0
		db.execSQL(CREATE_TABLE_TRANSACTIONS);//Уровень 0
		db.execSQL(CREATE_TABLE_TRANSFER);//Уровень 0
		db.execSQL(CREATE_TABLE_LIMITS);//Уровень 0

		updateToVersion2_Structure(db);
		updateToVersion3_Structure(db, true);

		// Currencies are inserted while their table still has only level-0 columns.
		// updateToVersion6_Structure then gives these rows the sync defaults.
		insertStartData(db);

        updateToVersion6_Structure(db, true);
        updateToVersion6_Structure2(db, true);
		updateToVersion7_Structure(db);
		updateToVersion9_Structure(db);
		updateToVersion10_Structure(db);

		// validateOldVersionDatabase runs first, so categories imported from the legacy database
		// exist before updateToVersion2_Data runs. Its result decides whether root categories are
		// created and the imported ones re-parented under them. Both come after the structure
		// steps, since the legacy import writes its rows in the newest table shape.
		updateToVersion2_Data(db, validateOldVersionDatabase(db));
		updateToVersion8_Data(db);
		updateToVersion10_Data(db);

	}

	private void insertStartData(SQLiteDatabase db) {

		// Delegates with the language-adjusted context, so the start currency names come from the
		// stored language.
		insertStartData(db, getModifiedContext(mContext));

	}

	/**
	 * Reads the "language_key" preference. When it is set, this replaces the process-wide default
	 * Locale and wraps context with it; otherwise context is returned unchanged. insertStartData
	 * later reads Locale.getDefault(), so this call affects which currencies it adds.
	 */
	public static Context getModifiedContext(Context context){

		String language = Prefs.getPreference("language_key", context);
		if( language != null ){
			Locale locale = new Locale(language);
			Locale.setDefault(locale);
			return MyActivityNew.ContextWrapper.wrap(context, locale);
		}

		return context;

	}

	/**
	 * Builds twelve candidate currencies from string resources and sorts them by name. It inserts
	 * those that DefaultCurrenciesHelper.isAddCurrency accepts for the current default language
	 * and the device's ICU currency set. Insertion follows the sorted order, so row ids rise
	 * alphabetically.
	 */
	public static void insertStartData(SQLiteDatabase db, Context context) {
		DebugLog.d("PerfTest", "insertStartData");
		ArrayList<Currency> list = new ArrayList<>();

		// Fetched once and reused for every candidate; the PerfTest log lines on either side
		// bracket this call.
		Set<android.icu.util.Currency> allSystemAndroidCurrencies = SystemCurrencies.INSTANCE.getAllSystemAndroidCurrencies();
		DebugLog.d("PerfTest", "allSystemCurrencyCodes completed");

		// Resources come from the passed context, so the names follow the wrapped locale when the
		// caller passes getModifiedContext's result.
		Resources r = context.getResources();
		list.add(new Currency(r.getString(R.string.CurrencyName1), r.getString(R.string.CurrencyShortName1), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName2), r.getString(R.string.CurrencyShortName2), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName3), r.getString(R.string.CurrencyShortName3), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName4), r.getString(R.string.CurrencyShortName4), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName5), r.getString(R.string.CurrencyShortName5), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName6), r.getString(R.string.CurrencyShortName6), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName7), r.getString(R.string.CurrencyShortName7), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName8), r.getString(R.string.CurrencyShortName8), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName9), r.getString(R.string.CurrencyShortName9), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName10), r.getString(R.string.CurrencyShortName10), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName11), r.getString(R.string.CurrencyShortName11), 2, 1));
		list.add(new Currency(r.getString(R.string.CurrencyName12), r.getString(R.string.CurrencyShortName12), 2, 1));

		// String.compareTo orders by character code, not by locale collation.
		java.util.Collections.sort(list, (obj1, obj2) -> obj1.getName().compareTo(obj2.getName()));

		// Read after getModifiedContext may have changed the default, so it reflects the stored
		// language preference when one exists.
		String currentLanguageISO = Locale.getDefault().getLanguage();
		for (Currency currency : list) {
			if (DefaultCurrenciesHelper.isAddCurrency(currency, currentLanguageISO, allSystemAndroidCurrencies)) {
				DataSource.createRecord(db, currency);
			}
		}

		DebugLog.d("PerfTest", "insertStartData completed");

	}

	//</editor-fold>

	//<editor-fold desc="При обновлении базы;">

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each block runs when oldVersion is below its threshold, so the steps accumulate.
		// oldVersion 5 runs the blocks for versions 6 to 10, while oldVersion 9 runs only the
		// version-10 block. The availability remap is placed first, so it runs even before the
		// version-2 step.
		if( oldVersion < 6){
            updateAvailableValueV6(db);
		}

		if (oldVersion < 2) {
			updateToVersion2_Structure(db);
			// Passes true, so root categories are created and all existing categories are moved
			// under them.
			updateToVersion2_Data(db, true);
		}

		if( oldVersion < 3 ){
			// false keeps the pre-version-6 shapes of the relation and soonest tables, which the
			// version-6 block rebuilds.
			updateToVersion3_Structure(db, false);
		}

		if( oldVersion < 4 ){
			startAfterUpdateFromBefore4 = true;
		}

		if( oldVersion < 5 ){
			// Runs before the version-6 block, while limits still have date_from and date_to, so
			// the dates copied into filter rows are already shifted.
			convertDatFromDefaultToGMT(db);
		}

        if( oldVersion < 6){
            // The order matters. Structure adds repeat_rule and the filter table; Data reads
            // table_repeat, the limit accounts and dates and the relation type; Structure2 then
            // removes those sources.
            updateToVersion6_Structure(db, false);
            updateToVersion6_Data(db);
            updateToVersion6_Structure2(db, false);
        }

		if( oldVersion < 7){
			updateToVersion7_Structure(db);
		}

		if( oldVersion < 8){
			// Needs the sync columns from version 6, which the earlier block added for any
			// oldVersion below 6.
			updateToVersion8_Data(db);
		}

		if( oldVersion < 9){
			updateToVersion9_Structure(db);
		}

		if( oldVersion < 10) {
			updateToVersion10_Structure(db);
			updateToVersion10_Data(db);
		}

	}

	//</editor-fold>

	//<editor-fold desc="Удаленные и временные методы;">

	/**
	 * преобразование дат с текущего таймзоны на GMT от 0
	 * @param db
	 * */
	public void convertDatFromDefaultToGMT(SQLiteDatabase db) {

		// For each date column, adds the device's raw UTC offset and then rounds to the nearest
		// whole day in milliseconds. getRawOffset excludes daylight-saving time. The columns are
		// updated in place, so each call of this public method adds the offset again.
		int iGMT = TimeZone.getDefault().getRawOffset();

//		Arrears
        db.execSQL("update " + TABLE_ARREARS + " set " + COLUMN_ARREARS_DATE + " = " + COLUMN_ARREARS_DATE + " + " + iGMT);
        // Rounds down when the remainder modulo DAY_IN_MILLIS (86,400,000) is at most half a day.
        // With offset +10,800,000, a value stored as k·86,400,000 − 10,800,000 becomes an exact
        // multiple with remainder 0 and stays as it is. A remainder of 30,000,000 is cut to 0.
        db.execSQL("update " + TABLE_ARREARS + " set " + COLUMN_ARREARS_DATE + " = " + COLUMN_ARREARS_DATE +
				" - (" + COLUMN_ARREARS_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_ARREARS_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        // Rounds up the remaining values; for example, a remainder of 50,000,000 gets 36,400,000
        // added. Rows rounded down by the previous statement now have remainder 0, so this where
        // clause does not catch them again.
        db.execSQL("update " + TABLE_ARREARS + " set " + COLUMN_ARREARS_DATE + " = " + COLUMN_ARREARS_DATE +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_ARREARS_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_ARREARS_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

//		Limit

        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_FROM + " = " + COLUMN_LIMIT_DATE_FROM + " + " + iGMT);
        // The limit start date gets the same shift and rounding. A null date stays null, because
        // arithmetic on null yields null in SQLite and the where clause does not match it.
        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_FROM + " = " + COLUMN_LIMIT_DATE_FROM +
				" - (" + COLUMN_LIMIT_DATE_FROM + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_LIMIT_DATE_FROM + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_FROM + " = " + COLUMN_LIMIT_DATE_FROM +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_LIMIT_DATE_FROM + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_LIMIT_DATE_FROM + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

        // The limit end date gets the same treatment; null end dates stay null.
        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_TO + " = " + COLUMN_LIMIT_DATE_TO + " + " + iGMT);
        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_TO + " = " + COLUMN_LIMIT_DATE_TO +
				" - (" + COLUMN_LIMIT_DATE_TO + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_LIMIT_DATE_TO + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_LIMIT + " set " + COLUMN_LIMIT_DATE_TO + " = " + COLUMN_LIMIT_DATE_TO +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_LIMIT_DATE_TO + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_LIMIT_DATE_TO + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

//		Planning
        db.execSQL("update " + TABLE_PLANNING + " set " + COLUMN_PLANNING_DATE + " = " + COLUMN_PLANNING_DATE + " + " + iGMT);
        // Planning dates get the same shift and rounding, to the nearest day after the offset.
        db.execSQL("update " + TABLE_PLANNING + " set " + COLUMN_PLANNING_DATE + " = " + COLUMN_PLANNING_DATE +
				" - (" + COLUMN_PLANNING_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_PLANNING_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_PLANNING + " set " + COLUMN_PLANNING_DATE + " = " + COLUMN_PLANNING_DATE +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_PLANNING_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_PLANNING_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

//		Soonest
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE + " = " + COLUMN_SOONEST_DATE + " + " + iGMT);
        // The soonest date is shifted and rounded in the same way.
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE + " = " + COLUMN_SOONEST_DATE +
				" - (" + COLUMN_SOONEST_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_SOONEST_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE + " = " + COLUMN_SOONEST_DATE +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_SOONEST_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_SOONEST_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

        // date_modified is also rounded to whole days, so it loses its time of day.
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE_MODIFIED + " = " + COLUMN_SOONEST_DATE_MODIFIED + " + " + iGMT);
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE_MODIFIED + " = " + COLUMN_SOONEST_DATE_MODIFIED +
				" - (" + COLUMN_SOONEST_DATE_MODIFIED + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_SOONEST_DATE_MODIFIED + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_SOONEST + " set " + COLUMN_SOONEST_DATE_MODIFIED + " = " + COLUMN_SOONEST_DATE_MODIFIED +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_SOONEST_DATE_MODIFIED + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_SOONEST_DATE_MODIFIED + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");


//		Transactions
        db.execSQL("update " + TABLE_TRANSACTION + " set " + COLUMN_TRANSACTION_DATE + " = " + COLUMN_TRANSACTION_DATE + " + " + iGMT);
        // Transaction dates are treated last, with the same shift and rounding.
        db.execSQL("update " + TABLE_TRANSACTION + " set " + COLUMN_TRANSACTION_DATE + " = " + COLUMN_TRANSACTION_DATE +
				" - (" + COLUMN_TRANSACTION_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + ")  where " +
				COLUMN_TRANSACTION_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " <= " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");
        db.execSQL("update " + TABLE_TRANSACTION + " set " + COLUMN_TRANSACTION_DATE + " = " + COLUMN_TRANSACTION_DATE +
				" + (" + android.text.format.DateUtils.DAY_IN_MILLIS + " - (" + COLUMN_TRANSACTION_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + "))  where " +
				COLUMN_TRANSACTION_DATE + " % " + android.text.format.DateUtils.DAY_IN_MILLIS + " > " + android.text.format.DateUtils.DAY_IN_MILLIS + " / 2 ");

	}


	//</editor-fold>

}

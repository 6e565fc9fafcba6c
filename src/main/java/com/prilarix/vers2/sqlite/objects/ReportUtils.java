/*
 * Builds per-currency chart series from stored transactions for the report screen. getDataByPeriod
 * finds the accounts that have matching transactions and loads the currencies of those accounts.
 * For each currency it then calls one of two private builders, chosen by the filter's group
 * period. Each builder lays out empty buckets covering the filter's date range, one per month or
 * one per day. It then walks that currency's transactions in date order and adds each amount to
 * the bucket with the same calendar date.
 */
package com.prilarix.vers2.sqlite.objects;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.prilarix.vers2.adapters.filter.FilterPeriod;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.chart.ReportObjectCover;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telronia.graphners.core.ReportObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportUtils {
    /**
     * Returns one chart series per currency, with the default account's currency first and the
     * rest ordered by name, or an empty list when no currency qualifies.
     */
    public static List<ReportObjectCover> getDataByPeriod(FilterSettings filterSettings){
        List<ReportObjectCover> list = new ArrayList<>();

        List<Integer> accountsIds = new ArrayList<>();
        String whereCondition = filterSettings.getWhereCondition();
        SQLiteDatabase db = DataSource.getInstance().getDatabase();
        // Collects the distinct accounts whose transactions pass source = 0, the filter's extra
        // condition when it is non-null, and trsc_available = 1; both builders below repeat these
        // same three conditions.
        Cursor cursor = db.rawQuery("select distinct(account_id) from table_transactions"
                +" where source = 0"+ (whereCondition != null ? " and " + whereCondition : "") +" and trsc_available = 1", null);
        // With no rows isAfterLast is already true, so the loop adds nothing and accountsIds stays
        // empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            accountsIds.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        // Joins the ids into a comma list for the SQL in clause; e.g. ids 3, 7 and 9 give 3,7,9,
        // because a separator is added only once the builder already holds an id.
        StringBuilder sb = new StringBuilder();
        for(int id : accountsIds){
            if(sb.length() > 0){
                sb.append(",");
            }
            sb.append(id);
        }

        DataSourceAccountsCover dataSourceAccountsCover = new DataSourceAccountsCover();
        // Only the first account returned is used; accountDefault stays null when there is none,
        // and the reordering below is then skipped.
        List<SQLiteObject> accounts = dataSourceAccountsCover.getAllAccounts("active = 1 and is_default = 1", false);
        Account accountDefault = null;
        if(accounts.size() > 0){
            accountDefault = (Account)accounts.get(0);
        }

        // Loads each currency used by at least one of the accounts found above, sorted by name, so
        // every returned currency has matching transactions.
        List<SQLiteObject> currencyList
                = DataSource.getInstance().getAllRecords("table_currency"
                , "_id in ( select distinct(currency_id) from table_account"
                        + " where _id in(" + sb.toString() + ")) order by name");

        // the default account's currency goes first
        if(accountDefault != null){
            // position stays -1 unless some currency id equals the default account's currency id;
            // that entry is then moved to index 0, so names A, B, C with the default on C become
            // C, A, B.
            int position = -1;
            for(SQLiteObject obj : currencyList){
                Currency currency = (Currency)obj;
                if(accountDefault.getCurrencyId() == currency.getId()){
                    position = currencyList.indexOf(obj);
                    break;
                }
            }
            if(position != -1) {
                SQLiteObject currencyDef =  currencyList.get(position);
                currencyList.remove(position);
                currencyList.add(0, currencyDef);
            }
        }

        for(SQLiteObject obj : currencyList){

            ReportObjectCover sqlReportObjectCover = null;

            // Month grouping is chosen only when groupPeriod equals FilterPeriod.Month; any other
            // value, null included, yields daily buckets.
            if(FilterPeriod.Month.equals(filterSettings.groupPeriod)){
                sqlReportObjectCover = getDataForReportMonthes((Currency)obj, filterSettings);
            }else{
                sqlReportObjectCover = getDataForReportDays((Currency)obj, filterSettings);
            }

            list.add(sqlReportObjectCover);
        }

        return list;
    }

    /**
     * Builds monthly buckets for one currency: each bucket's date is midnight on the first of a
     * month, and its sum totals the amounts of this currency's matching transactions dated in that
     * month.
     */
    private static ReportObjectCover getDataForReportMonthes (Currency currency, FilterSettings filterSettings){

        List<ReportObject> chartObjects = new ArrayList<>();

        String accountWhere =  "account_id in( select _id"
                + " from table_account where currency_id"
                + " = " + currency.getId() +")";


        // The range end is the calendar from Utils.getTodayCalendar unless a dateTo is set, in
        // which case the parsed dateTo replaces it; the end is used as is, with no truncation.
        Calendar calendarDateTo = Utils.getTodayCalendar();
        if(filterSettings.dateTo != null){
            calendarDateTo.setTimeInMillis(DateUtils.getDateFromString(filterSettings.dateTo));
        }
        Calendar calendaDateFrom = Utils.getTodayCalendar();

        // dateFromLong stays 0 only when no dateFrom is given and no transaction is found; its
        // value goes into the analytics event below.
        long dateFromLong = 0;
        if(filterSettings.dateFrom != null){
            dateFromLong = DateUtils.getDateFromString(filterSettings.dateFrom);
            calendaDateFrom.setTimeInMillis(dateFromLong);
        }

        String whereCondition = filterSettings.getWhereCondition();
        List<SQLiteObject> list = DataSource.getInstance().getAllRecords("table_transactions", "source = 0 and "
                + accountWhere + (whereCondition != null ? " and " + whereCondition : "")
                + " and trsc_available = 1 order by date , _id desc");

        // Without a dateFrom, the range starts at the earliest transaction date, found by a scan
        // for the minimum; with no transactions the start keeps the value it got from
        // getTodayCalendar.
        if(filterSettings.dateFrom == null && list.size() > 0) {
            long timestamp = Long.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                Transaction whiteTransaction = (Transaction) list.get(i);
                if (whiteTransaction.getDate() < timestamp)
                    timestamp = whiteTransaction.getDate();
            }

            if(timestamp != Long.MAX_VALUE){
                dateFromLong = timestamp;
                calendaDateFrom.setTimeInMillis(dateFromLong);
            }
        }
        // Truncates the start to midnight on the first of its month, so every bucket falls on a
        // month start; a start on the 15th becomes the 1st of that month.
        calendaDateFrom.set(Calendar.HOUR_OF_DAY, 0);
        calendaDateFrom.set(Calendar.MINUTE, 0);
        calendaDateFrom.set(Calendar.SECOND, 0);
        calendaDateFrom.set(Calendar.MILLISECOND, 0);
        calendaDateFrom.set(Calendar.DAY_OF_MONTH, 1);

        // Adds one bucket per month and ends only through the break, once the next month start
        // passes the range end; a start on the 15th and an end on the 10th two months later give
        // three buckets.
        for (int i = 1; i != -1; i++) {

            if (i > 1) {
                calendaDateFrom.add(Calendar.MONTH, 1);
            }

            if(calendaDateFrom.after(calendarDateTo)){
                break;
            }

            ReportObject dateSum = new ReportObject();
            dateSum.setDate(calendaDateFrom.getTimeInMillis());
            chartObjects.add(chartObjects.size(), dateSum);
        }

        Calendar calendar_d = Utils.getTodayCalendar();
        Calendar trsf_calendar = Utils.getTodayCalendar();

        boolean ok = false;
        // transactions are ordered by date, so the search goes on from the last matched period
        int chartIndex = 0;
        for (int k = 0; k < list.size(); k++) {
            Transaction transaction = (Transaction) list.get(k);

            trsf_calendar.setTimeInMillis(transaction.getDate());
            // Moves the transaction's date to the first of its month so that it can equal a
            // bucket's day of month.
            trsf_calendar.set(Calendar.DAY_OF_MONTH, 1);

            ok = false;
            for (; chartIndex < chartObjects.size(); chartIndex++) {
                ReportObject object = chartObjects.get(chartIndex);

                calendar_d.setTimeInMillis(object.getDate());

                // Compares day of month, month and year only, so the time of day plays no part in
                // the match.
                if (calendar_d.get(Calendar.DAY_OF_MONTH) == trsf_calendar.get(Calendar.DAY_OF_MONTH)
                        && calendar_d.get(Calendar.MONTH) == trsf_calendar.get(Calendar.MONTH)
                        && calendar_d.get(Calendar.YEAR) == trsf_calendar.get(Calendar.YEAR)) {
                    object.setSum(object.getSum() + transaction.getSum());
                    ok = true;
                    break;
                }
            }
            // When no bucket from chartIndex onward matches, such as for a transaction dated after
            // the range end, an analytics event records the bucket count, the range and the
            // unmatched date, and the break leaves every later transaction out of the sums.
            if (!ok) {
                Bundle bundle = new Bundle();
                bundle.putInt("listMonthlyChartSize",chartObjects.size());
                bundle.putLong("dateFrom",dateFromLong);
                bundle.putLong("dateTo", calendarDateTo.getTimeInMillis());
                bundle.putLong("notFindDate",trsf_calendar.getTimeInMillis());
                FirebaseAnalytics.getInstance(MyApplication.getInstance())
                        .logEvent("ReportUtils",bundle);
                break;
            }
        }

        ReportObjectCover sqlReportObjectCover = new ReportObjectCover();
        sqlReportObjectCover.setCurrency(currency);
        sqlReportObjectCover.setChartObjects(chartObjects);

        return sqlReportObjectCover;
    }

    /**
     * Builds daily buckets for one currency in the same way as the monthly builder, but with one
     * bucket per calendar day at midnight and no move to the first of the month.
     */
    private static ReportObjectCover getDataForReportDays (Currency currency, FilterSettings filterSettings){

        List<ReportObject> chartObjects = new ArrayList<>();

        String accountWhere =  "account_id in( select _id"
                + " from table_account where currency_id"
                + " = " + currency.getId() +")";


        Calendar calendarDateTo = Utils.getTodayCalendar();
        if(filterSettings.dateTo != null){
            calendarDateTo.setTimeInMillis(DateUtils.getDateFromString(filterSettings.dateTo));
        }
        Calendar calendaDateFrom = Utils.getTodayCalendar();

        long dateFromLong = 0;
        if(filterSettings.dateFrom != null){
            dateFromLong = DateUtils.getDateFromString(filterSettings.dateFrom);
            calendaDateFrom.setTimeInMillis(dateFromLong);
        }

        String whereCondition = filterSettings.getWhereCondition();
        List<SQLiteObject> list = DataSource.getInstance().getAllRecords("table_transactions", "source = 0 and "
                + accountWhere + (whereCondition != null ? " and " + whereCondition : "")
                + " and trsc_available = 1 order by date , _id desc");

        if(filterSettings.dateFrom == null && list.size() > 0) {
            long timestamp = Long.MAX_VALUE;
            for (int i = 0; i < list.size(); i++) {
                Transaction whiteTransaction = (Transaction) list.get(i);
                if (whiteTransaction.getDate() < timestamp)
                    timestamp = whiteTransaction.getDate();
            }

            if(timestamp != Long.MAX_VALUE){
                dateFromLong = timestamp;
                calendaDateFrom.setTimeInMillis(dateFromLong);
            }
        }
        // Truncates the start to midnight only, keeping its day.
        calendaDateFrom.set(Calendar.HOUR_OF_DAY, 0);
        calendaDateFrom.set(Calendar.MINUTE, 0);
        calendaDateFrom.set(Calendar.SECOND, 0);
        calendaDateFrom.set(Calendar.MILLISECOND, 0);

        // Adds one bucket per day until the next midnight passes the range end; a start at
        // midnight and an end three days later, at or after that day's midnight, give four
        // buckets.
        for (int i = 1; i != -1; i++) {

            if (i > 1) {
                calendaDateFrom.add(Calendar.DAY_OF_MONTH, 1);
            }

            if(calendaDateFrom.after(calendarDateTo)){
                break;
            }

            ReportObject dateSum = new ReportObject();
            dateSum.setDate(calendaDateFrom.getTimeInMillis());
            chartObjects.add(chartObjects.size(), dateSum);
        }

        Calendar calendar_d = Utils.getTodayCalendar();
        Calendar trsf_calendar = Utils.getTodayCalendar();

        boolean ok = false;
        // transactions are ordered by date, so the search goes on from the last matched day
        int chartIndex = 0;
        for (int k = 0; k < list.size(); k++) {
            Transaction transaction = (Transaction) list.get(k);

            // The transaction keeps its time of day, and only the date fields are compared below,
            // so any time on a day matches that day's bucket.
            trsf_calendar.setTimeInMillis(transaction.getDate());

            ok = false;
            for (; chartIndex < chartObjects.size(); chartIndex++) {
                ReportObject object = chartObjects.get(chartIndex);

                calendar_d.setTimeInMillis(object.getDate());

                if (calendar_d.get(Calendar.DAY_OF_MONTH) == trsf_calendar.get(Calendar.DAY_OF_MONTH)
                        && calendar_d.get(Calendar.MONTH) == trsf_calendar.get(Calendar.MONTH)
                        && calendar_d.get(Calendar.YEAR) == trsf_calendar.get(Calendar.YEAR)) {
                    object.setSum(object.getSum() + transaction.getSum());
                    ok = true;
                    break;
                }
            }
            // Logs the same event name and keys as the monthly builder; here listMonthlyChartSize
            // holds the daily bucket count, and summing then stops.
            if (!ok) {
                Bundle bundle = new Bundle();
                bundle.putInt("listMonthlyChartSize",chartObjects.size());
                bundle.putLong("dateFrom",dateFromLong);
                bundle.putLong("dateTo", calendarDateTo.getTimeInMillis());
                bundle.putLong("notFindDate",trsf_calendar.getTimeInMillis());
                FirebaseAnalytics.getInstance(MyApplication.getInstance())
                        .logEvent("ReportUtils",bundle);
                break;
            }
        }

        ReportObjectCover sqlReportObjectCover = new ReportObjectCover();
        sqlReportObjectCover.setCurrency(currency);
        sqlReportObjectCover.setChartObjects(chartObjects);

        return sqlReportObjectCover;
    }
}

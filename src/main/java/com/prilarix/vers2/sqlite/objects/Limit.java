package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * One row of the limits table. Its filters (dates, accounts, currency, categories) are stored as
 * LimitParameter rows: updateDataByParameters reads them into the fields, updateParametersByData
 * writes the fields back into them. typeLimit is "LimitForDay", "LimitForMonth" or
 * "LimitForPeriod". Dates are GMT midnights of the day, as everywhere in the database.
 */
public class Limit extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_SUM = "sum";
    public static final String COL_TYPE_LIMIT = "typeLimit";
    public static final String COL_AVAILABLE = "available";

    public static final String TYPE_LIMIT_DAY = "LimitForDay";
    public static final String TYPE_LIMIT_MONTH = "LimitForMonth";
    public static final String TYPE_LIMIT_PERIOD = "LimitForPeriod";

    /**
     * The numbers the sync server uses for the three types.
     */
    public static final int TYPE_LIMIT_DAY_INT = 1;
    public static final int TYPE_LIMIT_MONTH_INT = 2;
    public static final int TYPE_LIMIT_PERIOD_INT = 3;

    private static final long DAY_IN_MILLIS = 86400000L;

    private int id;
    private String name;
    private String description;
    private double sum;
    private String typeLimit;
    private int available = AVAILABLE_ON;

    private ArrayList<LimitParameter> limitParameters = new ArrayList<>();

    private long dateFrom;
    private long dateTo;
    private List<Long> accountIds = new ArrayList<>();
    private List<Integer> categoryIds = new ArrayList<>();
    private int currencyId;

    private Currency currency;

    public Limit() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public String getTypeLimit() {
        return typeLimit;
    }

    public void setTypeLimit(String typeLimit) {
        this.typeLimit = typeLimit;
    }

    /**
     * Sets the type from the server's number; an unknown number gives a day limit.
     */
    public void setTypeLimit(int typeLimit) {
        if (TYPE_LIMIT_MONTH_INT == typeLimit) {
            this.typeLimit = TYPE_LIMIT_MONTH;
        } else if (TYPE_LIMIT_PERIOD_INT == typeLimit) {
            this.typeLimit = TYPE_LIMIT_PERIOD;
        } else {
            this.typeLimit = TYPE_LIMIT_DAY;
        }
    }

    /**
     * The type as the server's number; anything but a month or period limit counts as a day limit.
     */
    public int getTypeLimitInt() {
        if (TYPE_LIMIT_MONTH.equals(typeLimit)) {
            return TYPE_LIMIT_MONTH_INT;
        }
        if (TYPE_LIMIT_PERIOD.equals(typeLimit)) {
            return TYPE_LIMIT_PERIOD_INT;
        }
        return TYPE_LIMIT_DAY_INT;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public ArrayList<LimitParameter> getLimitParameters() {
        return limitParameters;
    }

    public void setLimitParameters(ArrayList<LimitParameter> limitParameters) {
        this.limitParameters = limitParameters;
    }

    public void addLimitParameter(LimitParameter limitParameter) {
        limitParameters.add(limitParameter);
    }

    public long getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(long dateFrom) {
        this.dateFrom = dateFrom;
    }

    public long getDateTo() {
        return dateTo;
    }

    public void setDateTo(long dateTo) {
        this.dateTo = dateTo;
    }

    public List<Long> getAccountIds() {
        return accountIds;
    }

    public void setAccountIds(List<Long> accountIds) {
        this.accountIds = new ArrayList<>(accountIds);
    }

    /**
     * The first account of the limit, 0 when it has none.
     */
    public int getFirstAccountId() {
        return accountIds.isEmpty() ? 0 : accountIds.get(0).intValue();
    }

    public int getAccountId() {
        return getFirstAccountId();
    }

    /**
     * Makes the given account the only one of the limit; 0 leaves it without accounts.
     */
    public void setAccountId(int accountId) {
        accountIds = new ArrayList<>();
        if (accountId > 0) {
            accountIds.add((long) accountId);
        }
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Integer> categoryIds) {
        this.categoryIds = new ArrayList<>(categoryIds);
    }

    /**
     * The first category of the limit, 0 when it has none.
     */
    public int getCategoryId() {
        return categoryIds.isEmpty() ? 0 : categoryIds.get(0);
    }

    /**
     * Makes the given category the only one of the limit; 0 leaves it without categories.
     */
    public void setCategoryId(int categoryId) {
        categoryIds = new ArrayList<>();
        if (categoryId > 0) {
            categoryIds.add(categoryId);
        }
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    /**
     * Fills dates, accounts, currency and categories from the parameters, in their order.
     */
    public void updateDataByParameters() {
        dateFrom = 0;
        dateTo = 0;
        currencyId = 0;
        accountIds = new ArrayList<>();
        categoryIds = new ArrayList<>();

        for (LimitParameter parameter : limitParameters) {
            switch (parameter.type) {
                case LimitParameter.TYPE_DATE_FROM:
                    dateFrom = parameter.value;
                    break;
                case LimitParameter.TYPE_DATE_TO:
                    dateTo = parameter.value;
                    break;
                case LimitParameter.TYPE_ACCOUNT:
                    accountIds.add(parameter.value);
                    break;
                case LimitParameter.TYPE_CURRENCY:
                    currencyId = (int) parameter.value;
                    break;
                case LimitParameter.TYPE_CATEGORY:
                    categoryIds.add((int) parameter.value);
                    break;
            }
        }
    }

    /**
     * Rebuilds the parameters from the fields, each carrying this limit's id. Unset dates and
     * currency (0) give no parameter.
     */
    public void updateParametersByData() {
        limitParameters = new ArrayList<>();

        if (dateFrom != 0) {
            limitParameters.add(new LimitParameter(id, LimitParameter.TYPE_DATE_FROM, dateFrom));
        }
        if (dateTo != 0) {
            limitParameters.add(new LimitParameter(id, LimitParameter.TYPE_DATE_TO, dateTo));
        }
        for (Long accountId : accountIds) {
            limitParameters.add(new LimitParameter(id, LimitParameter.TYPE_ACCOUNT, accountId));
        }
        if (currencyId > 0) {
            limitParameters.add(new LimitParameter(id, LimitParameter.TYPE_CURRENCY, currencyId));
        }
        for (Integer categoryId : categoryIds) {
            limitParameters.add(new LimitParameter(id, LimitParameter.TYPE_CATEGORY, categoryId));
        }
    }

    /**
     * First moment the limit counts: today for a day limit, the first of this month for a month
     * limit, dateFrom for a period limit.
     */
    public long getStartDate() {
        if (TYPE_LIMIT_PERIOD.equals(typeLimit)) {
            return dateFrom;
        }
        LocalDate today = LocalDate.now();
        if (TYPE_LIMIT_MONTH.equals(typeLimit)) {
            return toGmtMillis(today.withDayOfMonth(1));
        }
        return toGmtMillis(today);
    }

    /**
     * Last moment the limit counts: the end of today for a day limit, the end of this month for a
     * month limit, dateTo for a period limit.
     */
    public long getEndDate() {
        if (TYPE_LIMIT_PERIOD.equals(typeLimit)) {
            return dateTo;
        }
        LocalDate today = LocalDate.now();
        if (TYPE_LIMIT_MONTH.equals(typeLimit)) {
            return toGmtMillis(today.withDayOfMonth(1).plusMonths(1)) - 1;
        }
        return toGmtMillis(today) + DAY_IN_MILLIS - 1;
    }

    private static long toGmtMillis(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * The sum is written as JSON text; the parameters go into their own backup section.
     */
    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        writer.name(COL_ID).value(id);
        writer.name(COL_NAME).value(name);
        writer.name(COL_DESCRIPTION).value(description);
        writer.name(COL_SUM).value(String.valueOf(sum));
        writer.name(COL_TYPE_LIMIT).value(typeLimit);
        writer.name(COL_AVAILABLE).value(available);
        writer.endObject();
    }
}

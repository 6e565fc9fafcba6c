/*
 * Models one planned operation as mutable fields: the same amounts, accounts and category as a
 * template, plus a date, a repeat rule string, a repeatable flag and a status. It exposes its long
 * id through getObjectId and writes all fifteen columns to a Gson JsonWriter for backup.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the planning table: a future income, expense (source 0) or transfer (source 1, the
 * target side in accountId2 and sum2) and its repeat rule, "type:values:interval" as read by
 * DataSource.getAllRepeatObjects ("0" for no repeat).
 */
public class PlanningOperation extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_ACCOUNT_ID = "accountId";
    public static final String COL_ACCOUNT_ID_2 = "accountId2";
    public static final String COL_CATEGORY_ID = "categoryId";
    public static final String COL_DATE = "date";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_NAME = "name";
    public static final String COL_SOURCE = "source";
    public static final String COL_SUM = "sum";
    public static final String COL_SUM_2 = "sum2";
    public static final String COL_TYPE = "type";
    public static final String COL_REPEATABLE = "repeatable";
    public static final String COL_STATUS = "status";
    public static final String COL_AVAILABLE = "available";
    public static final String COL_REPEAT_RULE = "repeatRule";

    private long id;
    private int accountId;
    private int accountId2;
    private int categoryId;
    private long date;
    private String description;
    private String name;
    /**
     * Stored as given. The target side in accountId2 and sum2 is kept even when source is 0.
     */
    private int source;
    /**
     * No sign rule is applied to sum or sum2; whatever the caller sets is stored and backed up.
     */
    private double sum;
    private double sum2;
    private int type;
    /**
     * repeatable, status and repeatRule are independent fields. Nothing here keeps repeatable in
     * step with repeatRule, so a caller that changes one must also change the other if the two are
     * meant to agree.
     */
    private int repeatable;
    /**
     * Any int is accepted, and this class defines no values for it.
     */
    private int status;
    /**
     * Only the no-argument constructor exists, so a new plan starts with the inherited
     * AVAILABLE_ON until setAvailable changes it.
     */
    private int available = AVAILABLE_ON;
    /**
     * Null until set. setRepeatRule stores the text without parsing it or checking its
     * type:values:interval form.
     */
    private String repeatRule;

    public PlanningOperation() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getAccountId2() {
        return accountId2;
    }

    public void setAccountId2(int accountId2) {
        this.accountId2 = accountId2;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public double getSum() {
        return sum;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public double getSum2() {
        return sum2;
    }

    public void setSum2(double sum2) {
        this.sum2 = sum2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRepeatable() {
        return repeatable;
    }

    public void setRepeatable(int repeatable) {
        this.repeatable = repeatable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * Id, date and sums are written as JSON text; the backup reader parses them back.
     */
    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // Numbers go out in two forms: id, date and the sums as JSON strings (sum 20 is written as
        // "20.0"), and the int columns as JSON numbers.
        writer.name(COL_ID).value(String.valueOf(id));
        writer.name(COL_ACCOUNT_ID).value(accountId);
        writer.name(COL_ACCOUNT_ID_2).value(accountId2);
        writer.name(COL_CATEGORY_ID).value(categoryId);
        writer.name(COL_DATE).value(String.valueOf(date));
        // description and name likewise pass a null through to JsonWriter.
        writer.name(COL_DESCRIPTION).value(description);
        writer.name(COL_NAME).value(name);
        writer.name(COL_SOURCE).value(source);
        writer.name(COL_SUM).value(String.valueOf(sum));
        writer.name(COL_SUM_2).value(String.valueOf(sum2));
        writer.name(COL_TYPE).value(type);
        writer.name(COL_REPEATABLE).value(repeatable);
        writer.name(COL_STATUS).value(status);
        writer.name(COL_AVAILABLE).value(available);
        // repeatRule is written as a plain string, so "0" stays "0". A null rule reaches
        // JsonWriter as null, and whether its key appears depends on the writer's serializeNulls
        // setting.
        writer.name(COL_REPEAT_RULE).value(repeatRule);
        writer.endObject();
    }
}

/*
 * Links one arrear id to one transaction id, as a row that has its own id. toJsonObject writes all
 * three ids as JSON strings, and the class also defines five numbered parameter codes.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

public class ArrearTransactionRelation extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_ARREAR_ID = "arrearId";
    public static final String COL_TRANSACTION_ID = "transactionId";

    public long id;
    public long arrearId;
    public long transactionId;

    /**
     * Leaves id at 0, so the caller sets it once the row is stored.
     */
    public ArrearTransactionRelation(long arrearId, long transactionId){
        this.arrearId = arrearId;
        this.transactionId = transactionId;
    }

    public ArrearTransactionRelation(){}

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getArrearId() {
        return arrearId;
    }

    public void setArrearId(long arrearId) {
        this.arrearId = arrearId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public long getObjectId() {
        return id;
    }

    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        // Each id is written as a string, so id 7 appears as "7", not as a number as in Account.
        writer.name(COL_ID).value(String.valueOf(id));
        writer.name(COL_ARREAR_ID).value(String.valueOf(arrearId));
        writer.name(COL_TRANSACTION_ID).value(String.valueOf(transactionId));
        writer.endObject();
    }

    /**
     * Five distinct codes, numbered 1 to 5, for a start date, end date, account id, currency id
     * and category id.
     */
    public static final int PARAMETER_START_DATE = 1;
    public static final int PARAMETER_END_DATE = 2;
    public static final int PARAMETER_ACCOUNT_ID = 3;
    public static final int PARAMETER_CURRENCY_ID = 4;
    public static final int PARAMETER_CATEGORY_ID = 5;
}

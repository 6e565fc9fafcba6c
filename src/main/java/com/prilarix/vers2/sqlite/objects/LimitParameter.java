package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the limit filter table. type says what value holds: 1 date from, 2 date to,
 * 3 account id, 4 currency id, 5 category id.
 */
public class LimitParameter extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_LIMIT_ID = "limitId";
    public static final String COL_TYPE = "type";
    public static final String COL_VALUE = "value";

    public static final int TYPE_DATE_FROM = 1;
    public static final int TYPE_DATE_TO = 2;
    public static final int TYPE_ACCOUNT = 3;
    public static final int TYPE_CURRENCY = 4;
    public static final int TYPE_CATEGORY = 5;

    public long id;
    public long limitId;
    public int type;
    public long value;

    public LimitParameter() { }

    /**
     * The id stays 0 until setId is called.
     */
    public LimitParameter(long limitId, int type, long value) {
        this.limitId = limitId;
        this.type = type;
        this.value = value;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLimitId() {
        return limitId;
    }

    public void setLimitId(long limitId) {
        this.limitId = limitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    /**
     * limitId and value are written as JSON text; the backup reader parses them back as longs.
     */
    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        writer.name(COL_ID).value(id);
        writer.name(COL_LIMIT_ID).value(String.valueOf(limitId));
        writer.name(COL_TYPE).value(type);
        writer.name(COL_VALUE).value(String.valueOf(value));
        writer.endObject();
    }
}

package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

/**
 * One row of the photos table: the path of a picture and the rule (JSON text with the object
 * type and id) of the record it belongs to.
 */
public class PhotoObject extends SQLiteObject {
    public static final String COL_ID = "id";
    public static final String COL_RULE = "rule";
    public static final String COL_PATH = "path";

    private long id;
    private String rule;
    private String path;

    public PhotoObject() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    @Override
    public void toJsonObject(JsonWriter writer) throws JSONException, IOException {
        writer.beginObject();
        writer.name(COL_ID).value(id);
        writer.name(COL_RULE).value(rule);
        writer.name(COL_PATH).value(path);
        writer.endObject();
    }
}

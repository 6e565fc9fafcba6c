/*
 * Base type for stored records: each subclass supplies an id and may write itself as JSON, while
 * the default writes nothing.
 */
package com.prilarix.vers2.sqlite.objects;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONException;

public abstract class SQLiteObject {

    public abstract long getObjectId();
    public void toJsonObject(JsonWriter jsonWriter) throws JSONException, IOException{

    }

    public final static int AVAILABLE_OFF = 0;
    public final static int AVAILABLE_ON = 1;
}

/*
 * Holds a name plus one optional string or int value, with plain getters and setters. Each
 * two-argument constructor fills only one optional field, and the other keeps its default: null
 * for the string, 0 for the int.
 */
package com.prilarix.vers2.sqlite.objects;

public class SimpleObject {

    private String name;
    private String optionalField = null;
    private int optionalField2;

    public SimpleObject(String name, String optionalField){
        this.name = name;
        this.optionalField = optionalField;
    }

    public SimpleObject(String name, int optionalField2){
        this.name = name;
        this.optionalField2 = optionalField2;
    }

    public SimpleObject(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOptionalFieldString() {
        return optionalField;
    }

    public void setOptionalFieldString(String optionalField) {
        this.optionalField = optionalField;
    }

    public int getOptionalFieldInt() {
        return optionalField2;
    }

    public void setOptionalFieldInt(int optionalField2) {
        this.optionalField2 = optionalField2;
    }
}

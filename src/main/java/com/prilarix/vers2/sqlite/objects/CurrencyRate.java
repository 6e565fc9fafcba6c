/*
 * Stores one entry of a rate history: the rate value, a date as a long, and the base and target
 * currency ids, with its own row id. Plain getters and setters expose the fields, and getObjectId
 * reports the int id widened to long.
 */
package com.prilarix.vers2.sqlite.objects;

/** запись в истории курса времени */
public class CurrencyRate extends SQLiteObject {

    private int id;
    private double rate; // курс
    private long date;
    private int currencyIdBase; // базовая валюта
    private int currencyIdTarget; // целевая валюта

    public CurrencyRate(){}

    /**
     * Leaves id at 0 for a rate that is not yet stored. The five-argument constructor is for rows
     * that already have an id.
     */
    public CurrencyRate(double rate, long date, int currencyIdBase, int currencyIdTarget) {
        this.rate = rate;
        this.date = date;
        this.currencyIdBase = currencyIdBase;
        this.currencyIdTarget = currencyIdTarget;
    }

    public CurrencyRate(int id, double rate, long date, int currencyIdBase, int currencyIdTarget) {
        this.id = id;
        this.rate = rate;
        this.date = date;
        this.currencyIdBase = currencyIdBase;
        this.currencyIdTarget = currencyIdTarget;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCurrencyIdBase() {
        return currencyIdBase;
    }

    public void setCurrencyIdBase(int currencyIdBase) {
        this.currencyIdBase = currencyIdBase;
    }

    public int getCurrencyIdTarget() {
        return currencyIdTarget;
    }

    public void setCurrencyIdTarget(int currencyIdTarget) {
        this.currencyIdTarget = currencyIdTarget;
    }

    @Override
    public long getObjectId() {
        return getId();
    }
}

package com.galdeno.objects;

/**
 * Expense record of the first database. Its purse id is stored as purseValueId and is also
 * returned by getPurseId. An expense takes its summa off the purse, so its change is negative.
 */
public class MoneyExpense extends MoneyChange {
    private long id;
    private String type;
    private double summa;
    private long timeShtamp;
    private String date;
    private long purseValueId;

    public MoneyExpense() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getSumma() {
        return summa;
    }

    public void setSumma(double summa) {
        this.summa = summa;
    }

    public long getTimeShtamp() {
        return timeShtamp;
    }

    public void setTimeShtamp(long timeShtamp) {
        this.timeShtamp = timeShtamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getPurseValueId() {
        return purseValueId;
    }

    public void setPurseValueId(long purseValueId) {
        this.purseValueId = purseValueId;
    }

    @Override
    public double getChangeSumma() {
        return -summa;
    }

    @Override
    public long getPurseId() {
        return purseValueId;
    }
}

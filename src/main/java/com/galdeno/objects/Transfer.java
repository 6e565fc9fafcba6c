package com.galdeno.objects;

/**
 * Transfer of the first database: summa moved on a date from one purse to another.
 */
public class Transfer {
    private long id;
    private long date;
    private long fromPurseId;
    private long toPurseId;
    private double summa;

    public Transfer(long id, long date, long fromPurseId, long toPurseId, double summa) {
        this.id = id;
        this.date = date;
        this.fromPurseId = fromPurseId;
        this.toPurseId = toPurseId;
        this.summa = summa;
    }

    public long getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public long getFromPurseId() {
        return fromPurseId;
    }

    public long getToPurseId() {
        return toPurseId;
    }

    public double getSumma() {
        return summa;
    }
}

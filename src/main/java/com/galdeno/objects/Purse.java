package com.galdeno.objects;

/**
 * Purse of the first database: a named balance.
 */
public class Purse {
    private long id;
    private String name;
    private double summa;

    public Purse(long id, String name, double summa) {
        this.id = id;
        this.name = name;
        this.summa = summa;
    }

    /**
     * For a purse not yet stored: id and summa stay at 0.
     */
    public Purse(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getSumma() {
        return summa;
    }
}

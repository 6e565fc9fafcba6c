/*
 * Holds one income record: id, timestamp, category, amount and purse id. Through MoneyChange it
 * exposes its amount and purse to code that handles incomes and other changes alike.
 */
package com.galdeno.objects;

public class MoneyIncome extends MoneyChange {
    private long id;
    private long date;
    private String category;
    private Double summa;
    private long purValId;

    public MoneyIncome(long id, long date, String category, Double summa, long purValId) {
        this.id = id;
        this.date = date;
        this.category = category;
        this.summa = summa;
        this.purValId = purValId;
    }

    /**
     * This constructor sets no id, so id keeps its default of 0 until setId is called.
     */
    public MoneyIncome(long date, String category, Double summa, long purValId) {
        this.date = date;
        this.category = category;
        this.summa = summa;
        this.purValId = purValId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Double getSumma() {
        return summa;
    }

    public void setSumma(Double summa) {
        this.summa = summa;
    }

    public long getPurValId() {
        return purValId;
    }

    public void setPurValId(long purValId) {
        this.purValId = purValId;
    }

    @Override
    public double getChangeSumma() {
        // Unboxes the Double amount, so a null summa throws a NullPointerException here.
        return summa.doubleValue();
    }

    @Override
    public long getPurseId() {
        // purValId doubles as the purse id required by MoneyChange.
        return purValId;
    }
}

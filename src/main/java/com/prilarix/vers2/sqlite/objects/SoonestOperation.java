package com.prilarix.vers2.sqlite.objects;

/**
 * One row of the soonest table: a due date of a planning operation. date is the date the repeat
 * rule gave, dateModified the date the user moved it to. status 0 waits, 1 is done, 2 is removed.
 * The planning, account and currency objects are only filled by
 * DataSource.uploadingCurrencyAndPlanningAndAccountForSoonest.
 */
public class SoonestOperation extends SQLiteObject {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_DONE = 1;
    public static final int STATUS_REMOVED = 2;

    private long id;
    private long planningId;
    private long date;
    private long dateModified;
    private int status;

    private PlanningOperation planningOperation;
    private Account account;
    private Currency currency;

    public SoonestOperation() { }

    /**
     * The id stays 0 until setId is called.
     */
    public SoonestOperation(long planningId, long date, long dateModified, int status) {
        this.planningId = planningId;
        this.date = date;
        this.dateModified = dateModified;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlanningId() {
        return planningId;
    }

    public void setPlanningId(long planningId) {
        this.planningId = planningId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PlanningOperation getPlanningOperation() {
        return planningOperation;
    }

    public void setPlanningOperation(PlanningOperation planningOperation) {
        this.planningOperation = planningOperation;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public long getObjectId() {
        return getId();
    }
}

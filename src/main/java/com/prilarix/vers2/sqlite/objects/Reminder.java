package com.prilarix.vers2.sqlite.objects;

/**
 * One row of the reminders table. objectId points at what the reminder is for, inTime is when it
 * fires, state 1 is active and 2 disabled.
 */
public class Reminder {
    private int id;
    private int type;
    private long objectId;
    private long inTime;
    private int state;

    public Reminder() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getInTime() {
        return inTime;
    }

    public void setInTime(long inTime) {
        this.inTime = inTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

/*
 * Describes how a planned operation repeats: it holds the operation id, a repeat type drawn from
 * the REPEAT_TYPE_ codes, a repeat value and an interval. It can also hold an Android View, set
 * through setView or the three-argument constructor. getObjectId reports the row id.
 */
package com.prilarix.vers2.sqlite.objects;

import android.view.View;

/** объект повторения */
public class RepeatObject extends SQLiteObject {
    /**
     * The codes are not consecutive (0, 1, 2, 6, 12), so compare against the named constants
     * rather than relying on order or range.
     */
    public static final int REPEAT_TYPE_NOT_REPEAT = 0;
    public static final int REPEAT_TYPE_EVERYDAY = 1;
    public static final int REPEAT_TYPE_WEEKLY = 2;
    public static final int REPEAT_TYPE_MONTHLY = 6;
    public static final int REPEAT_TYPE_YEARLY = 12;

    private long id;
    private long planningOperationId;
    private int repeatType;
    private int repeatValue;

    // интервал времени повторяющейся операции
    private int interval = 1;

    /**
     * Set only by the three-argument constructor or setView, and null otherwise.
     */
    private View view;

    public RepeatObject(){}

    /**
     * Leaves id and planningOperationId at 0, for a repeat not yet tied to an operation.
     */
    public RepeatObject(int repeatType, int repeatValue){
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
    }
    public RepeatObject(int repeatType, int repeatValue, View view){
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
        this.view = view;
    }

    public RepeatObject(long planningOperationId, int repeatType, int repeatValue) {
        this.planningOperationId = planningOperationId;
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
    }

    public RepeatObject(long id, long planningOperationId, int repeatType, int repeatValue) {
        this.id = id;
        this.planningOperationId = planningOperationId;
        this.repeatType = repeatType;
        this.repeatValue = repeatValue;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlanningOperationId() {
        return planningOperationId;
    }

    public void setPlanningOperationId(long planningOperationId) {
        this.planningOperationId = planningOperationId;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public int getRepeatValue() {
        return repeatValue;
    }

    public void setRepeatValue(int repeatValue) {
        this.repeatValue = repeatValue;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    public long getObjectId() {
        return getId();
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }
}

/*
 * Generates dated SoonestOperation entries for planning records marked plan_available = 1. For
 * each planning record it reads the repeat objects and asks SoonestDatesCalculation for dates
 * starting from the planning's date. It turns each date into an unsaved SoonestOperation and
 * passes the whole batch to DataHelper.createSoonestOperations. createSoonestOperations
 * regenerates every available planning with deleteBeyond true, while validateSoonestOperations
 * extends each one to a day past its last stored date without deleting.
 */
package com.prilarix.vers2.utils;

import android.content.Context;

import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.RepeatObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.obvovan.data.DateHelperKt;
import com.obvovan.domain.RepeatType;

import java.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class SoonestUtils {

    /**
     * Loads every planning row with plan_available = 1 and regenerates each one with deleteBeyond
     * true; the cast expects table_planning rows to come back as PlanningOperation.
     */
    public static void createSoonestOperations(Context context) {
        DataSource dataSource = DataSource.getInstance(context);
        List<SQLiteObject> operations = dataSource.getAllRecords("table_planning", "plan_available = 1");
        for (SQLiteObject object : operations){
            PlanningOperation operation = (PlanningOperation) object;
            creatSoonestOperationForByPlanningId(operation.getId(), context, true);
        }
    }

    /**
     * The planning's own date becomes a mandatory entry only when it is today or later; otherwise
     * null is passed. That entry and all repeat dates go to DataHelper in one call, with
     * deleteBeyond passed through unchanged.
     */
    public static void creatSoonestOperationForByPlanningId(long id, Context context, boolean deleteBeyond) {
        List<SQLiteObject> children = new ArrayList<>();
        List<SQLiteObject> repeatObjects = DataSource.getInstance(context).getAllRepeatObjects(id);
        PlanningOperation planning = (PlanningOperation) DataSource.getInstance(context).getRecordById("table_planning", id);

        SoonestOperation soonestMandatoryOperation = null;
        if(planning.getDate()>=Utils.getTodayInMillis())
            soonestMandatoryOperation = new SoonestOperation(id, planning.getDate(), planning.getDate(), 0);

        for (SQLiteObject repObj : repeatObjects) {
            RepeatObject repeatObject = (RepeatObject) repObj;

            // Both date arguments are the planning's own date here, whereas the after-date variant
            // passes the last stored date plus one day as the second argument.
            LocalDate initialDate = DateHelperKt.mapGmtTimestampToLocalDate(planning.getDate());
            List<LocalDate> dates = SoonestDatesCalculation.INSTANCE.getDates(
                    initialDate,
                    initialDate, null,
                    RepeatType.Companion.fromLegacy(repeatObject.getRepeatType()),
                    repeatObject.getRepeatValue(),
                    repeatObject.getInterval()
            );

            for(LocalDate date : dates){
                long dateInMillis = DateHelperKt.mapLocalDateToGmtTimestamp(date);
                children.add(SoonestUtils.createInMemorySoonestOperation(repeatObject, dateInMillis));
            }
        }
        DataHelper.createSoonestOperations(
                soonestMandatoryOperation,
                children,
                deleteBeyond
        );
    }

    /**
     * Builds an entry that is not yet saved, keyed by the repeat object's planning id, with
     * dateInMillis in both date fields and 0 as the last argument.
     */
    private static SoonestOperation createInMemorySoonestOperation(RepeatObject repeatObject, long dateInMillis){
        return new SoonestOperation(repeatObject.getPlanningOperationId(), dateInMillis, dateInMillis, 0);
    }

    /**
     * For each available planning, reads the latest stored soonest date and adds dates based on
     * it, with deleteBeyond false so existing rows are kept.
     */
    public static void validateSoonestOperations(){
        List<SQLiteObject> planningOperations = DataSource.getInstance().getAllRecords("table_planning", "plan_available = 1");
        for(SQLiteObject record : planningOperations){
            PlanningOperation planningOperation = (PlanningOperation) record;
            long lastSoonestDate = DataSource.getInstance().getLastSoonestDate(planningOperation.getId());
            creatSoonestOperationForByPlanningIdAfterDateIfNeeded(planningOperation, lastSoonestDate, false);
        }
    }

    /**
     * Passes no mandatory entry, so only repeat dates are added. The max date is one day after
     * lastSoonestDate, so a last stored day D gives D plus one day.
     */
    public static void creatSoonestOperationForByPlanningIdAfterDateIfNeeded(PlanningOperation planning, long lastSoonestDate, boolean deleteBeyond) {
        List<SQLiteObject> children = new ArrayList<>();
        long planningId = planning.getId();
        List<SQLiteObject> repeatObjects = DataSource.getInstance().getAllRepeatObjects(planningId);
        for (SQLiteObject repObj : repeatObjects) {
            RepeatObject repeatObject = (RepeatObject) repObj;

            LocalDate initialDate = DateHelperKt.mapGmtTimestampToLocalDate(planning.getDate());
            LocalDate maxDate = DateHelperKt.mapGmtTimestampToLocalDate(lastSoonestDate).plusDays(1);
            List<LocalDate> dates = SoonestDatesCalculation.INSTANCE.getDates(
                    initialDate,
                    maxDate, null,
                    RepeatType.Companion.fromLegacy(repeatObject.getRepeatType()),
                    repeatObject.getRepeatValue(),
                    repeatObject.getInterval()
            );

            for(LocalDate date : dates){
                long dateInMillis = DateHelperKt.mapLocalDateToGmtTimestamp(date);
                children.add(SoonestUtils.createInMemorySoonestOperation(repeatObject, dateInMillis));
            }
        }
        DataHelper.createSoonestOperations(
                null,
                children,
                deleteBeyond
        );
    }
}

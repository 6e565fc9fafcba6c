package com.prilarix.vers2.utils;

import static org.junit.Assert.assertEquals;

import com.obvovan.domain.RepeatType;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Due dates that a planning's repeat rule gives (the rule's legacy type goes through
 * RepeatType.fromLegacy, as SoonestUtils does).
 */
public class SoonestDatesCalculationTest {

    private static List<LocalDate> dates(LocalDate planning, LocalDate from, LocalDate to, int legacyType,
                                         int value, int interval) {
        return SoonestDatesCalculation.INSTANCE.getDates(planning, from, to,
                RepeatType.Companion.fromLegacy(legacyType), value, interval);
    }

    @Test
    public void weeklyAndDailyStepByIntervalAndSkipThePlanningDateItself() {
        // Wednesday 3 Jan 2024, every second Monday ("2:1:2")
        assertEquals(Arrays.asList(LocalDate.of(2024, 1, 8), LocalDate.of(2024, 1, 22), LocalDate.of(2024, 2, 5)),
                dates(LocalDate.of(2024, 1, 3), LocalDate.of(2024, 1, 3), LocalDate.of(2024, 2, 5), 2, 1, 2));
        // a Monday planning on Monday starts one interval later
        assertEquals(Arrays.asList(LocalDate.of(2024, 1, 15)),
                dates(LocalDate.of(2024, 1, 8), LocalDate.of(2024, 1, 8), LocalDate.of(2024, 1, 21), 2, 1, 1));
        // every third day ("1::3"), only dates from fromDate on
        assertEquals(Arrays.asList(LocalDate.of(2024, 1, 7), LocalDate.of(2024, 1, 10)),
                dates(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 5), LocalDate.of(2024, 1, 10), 1, 0, 3));
        // no repeat ("0")
        assertEquals(0, dates(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 1), LocalDate.of(2025, 1, 1), 0, 0, 1).size());
    }

    @Test
    public void monthlyDayIsClampedPerMonthWithoutDrifting() {
        // day 31 ("6:31:1"): February gets its last day, the months after it the 31st again
        assertEquals(Arrays.asList(LocalDate.of(2024, 1, 31), LocalDate.of(2024, 2, 29), LocalDate.of(2024, 3, 31),
                        LocalDate.of(2024, 4, 30)),
                dates(LocalDate.of(2024, 1, 10), LocalDate.of(2024, 1, 10), LocalDate.of(2024, 4, 30), 6, 31, 1));
        // on the planning day itself the first date is one interval later; yearly the same
        assertEquals(Arrays.asList(LocalDate.of(2024, 3, 10), LocalDate.of(2024, 5, 10)),
                dates(LocalDate.of(2024, 1, 10), LocalDate.of(2024, 1, 10), LocalDate.of(2024, 6, 1), 6, 10, 2));
        assertEquals(Arrays.asList(LocalDate.of(2025, 2, 28)),
                dates(LocalDate.of(2024, 2, 28), LocalDate.of(2024, 2, 28), LocalDate.of(2026, 1, 1), 12, 0, 1));
    }
}

/*
 * Plain JUnit tests of Limit: its filters written to LimitParameter rows and read back, its start
 * and end stamps for each limit type, and the mapping between type names and server numbers.
 * Stamps are UTC midnight millis built by gmt().
 */
package com.prilarix.vers2.sqlite.objects;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A limit's filters go to the database as LimitParameter rows and come back from them; its period
 * decides which expenses count.
 */
public class LimitTest {

    private static long gmt(LocalDate date) {
        return date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    @Test
    public void filtersSurviveTheParameterRows() {
        Limit limit = new Limit();
        limit.setId(12);
        limit.setTypeLimit("LimitForPeriod");
        limit.setDateFrom(gmt(LocalDate.of(2024, 3, 1)));
        limit.setDateTo(gmt(LocalDate.of(2024, 3, 31)));
        limit.setAccountIds(Arrays.asList(3L, 7L));
        limit.setCurrencyId(2);
        limit.setCategoryIds(Arrays.asList(5, 9));
        // Seven rows are expected: one each for the two dates and the currency, plus one per
        // account id and per category id (2 + 2), each carrying the limit's id 12.
        limit.updateParametersByData();

        for (LimitParameter parameter : limit.getLimitParameters()) {
            assertEquals(12, parameter.limitId);
        }
        assertEquals(7, limit.getLimitParameters().size());

        // as DataSource reads a stored limit: plain row, then its filter rows
        Limit read = new Limit();
        // A copy of the row list, so reading back does not share the writer's list.
        read.setLimitParameters(new ArrayList<>(limit.getLimitParameters()));
        read.updateDataByParameters();
        assertEquals(limit.getDateFrom(), read.getDateFrom());
        assertEquals(limit.getDateTo(), read.getDateTo());
        assertEquals(Arrays.asList(3L, 7L), read.getAccountIds());
        assertEquals(3, read.getFirstAccountId());
        assertEquals(2, read.getCurrencyId());
        assertEquals(Arrays.asList(5, 9), read.getCategoryIds());

        // a limit without dates or currency writes no such rows, and reads back as unset
        Limit plain = new Limit();
        plain.setTypeLimit("LimitForDay");
        plain.setCategoryId(4);
        plain.updateParametersByData();
        // With only a category set, just the category row is written.
        assertEquals(1, plain.getLimitParameters().size());
        assertEquals(LimitParameter.TYPE_CATEGORY, plain.getLimitParameters().get(0).type);
        plain.updateDataByParameters();
        // Filters that were never written read back as 0.
        assertEquals(0, plain.getFirstAccountId());
        assertEquals(0, plain.getCurrencyId());
        assertEquals(4, plain.getCategoryId());
    }

    @Test
    public void periodFollowsTheLimitType() {
        long today = gmt(LocalDate.now());
        long day = 86400000L;

        Limit limit = new Limit();
        limit.setTypeLimit("LimitForDay");
        // A day limit runs from today's UTC midnight to one millisecond before the next, i.e.
        // start + 86400000 - 1.
        assertEquals(today, limit.getStartDate());
        assertEquals(today + day - 1, limit.getEndDate());

        limit.setTypeLimit("LimitForMonth");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        assertEquals(gmt(first), limit.getStartDate());
        // A month limit ends one millisecond before the first day of the next month.
        assertEquals(gmt(first.plusMonths(1)) - 1, limit.getEndDate());

        limit.setTypeLimit("LimitForPeriod");
        limit.setDateFrom(1000L);
        limit.setDateTo(5000L);
        // A period limit takes its stored dates unchanged.
        assertEquals(1000L, limit.getStartDate());
        assertEquals(5000L, limit.getEndDate());
    }

    @Test
    public void serverTypeNumbersMapBothWays() {
        Limit limit = new Limit();
        for (String type : new String[]{"LimitForDay", "LimitForMonth", "LimitForPeriod"}) {
            limit.setTypeLimit(type);
            int number = limit.getTypeLimitInt();
            // The number is fed back through the int setter and must give the same name.
            limit.setTypeLimit(number);
            assertEquals(type, limit.getTypeLimit());
        }
        limit.setTypeLimit(99);
        // An unknown number falls back to the day type.
        assertEquals("LimitForDay", limit.getTypeLimit());
    }
}

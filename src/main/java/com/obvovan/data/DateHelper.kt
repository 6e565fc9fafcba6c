/*
 * Converts between epoch-millisecond timestamps and calendar dates, always in GMT rather than the
 * device zone. A timestamp maps to its GMT date with the time dropped, and a date maps to its GMT
 * midnight. So 90000000 ms (one day plus one hour) gives 1970-01-02, which maps back to 86400000.
 */
package com.obvovan.data

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

fun mapGmtTimestampToLocalDate(gmtTimestamp: Long): LocalDate {
    val instant = Instant.ofEpochMilli(gmtTimestamp)
    return instant.atZone(ZoneId.of("GMT")).toLocalDate()
}

fun mapLocalDateToGmtTimestamp(localDate: LocalDate): Long {
    val localDateTime = LocalDateTime.of(localDate, LocalTime.MIDNIGHT)
    return localDateTime.atZone(ZoneId.of("GMT")).toInstant().toEpochMilli()
}

// The same conversions in the call form `timestamp.mapGmtTimestampToLocalDate()`.
@JvmName("mapGmtTimestampToLocalDateOf")
fun Long.mapGmtTimestampToLocalDate(): LocalDate = mapGmtTimestampToLocalDate(this)

@JvmName("mapLocalDateToGmtTimestampOf")
fun LocalDate.mapLocalDateToGmtTimestamp(): Long = mapLocalDateToGmtTimestamp(this)

/*
 * Turns an event's start and end data into display strings, and parses start times into Dates.
 * formatDates checks, in order, for a missing start time, an unknown date, multiple days, a
 * date-only case and a timed case; times are parsed as GMT and shown in the event's zone.
 */
package app.event

import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Date

internal fun DiscoveryEventDetailsData.formatDates(result: DiscoveryEventDetailsData): String {
    if (dates()?.eventStartData()?.dateTime() != null) {
        // Uses the dates' zone, falling back to the first venue's; Joda treats a null ID as the
        // default zone.
        val timeZone = DateTimeZone.forID(
            dates()!!.timezone() ?: venueDataList()?.get(0)?.timezone()
        )

        if (isDateUnknown(this)) {
            return "TBA"
        } else if (dates()!!.spanMultipleDays()) {
            return "Multiple Dates and times"
        }

        val fmt: DateTimeFormatter =
            DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(DateTimeZone.forID("GMT"))
        val startDate = fmt.parseDateTime(dates()!!.eventStartData()!!.dateTime())
        val localStartDate = startDate.withZone(timeZone)
        val localEndDate =
            if (dates()!!.eventEndData() != null) fmt.parseDateTime(dates()!!.eventEndData()!!.dateTime()).withZone(timeZone) else null
        // With no set time, a TBA time or any end date, only day names and dates print, never a
        // time.
        if (dates()!!.eventStartData()!!.noSpecificTime() || dates()!!.eventStartData()!!.timeTBA() || dates()!!.eventEndData() != null) {
            // A range prints only if the end falls after the start; an equal or earlier end shows
            // the start day alone.
            return if (localEndDate != null && localEndDate.isAfter(localStartDate)) {
                val shortFormat = "EEE, MMM d"
                DateTimeFormat.forPattern(shortFormat).print(localStartDate) + "-" + DateTimeFormat.forPattern(
                    shortFormat
                ).print(localEndDate)
            } else {
                DateTimeFormat.forPattern("EEE, MMM d").print(localStartDate)
            }
        }
        // For a 19:00 local start the minute is zero, so it prints "7 PM", while 19:30 prints
        // "7:30PM". Virtual events use the GMT start with its zone name instead.
        return when {
            result.isVirtual() -> formatStartDate(startDate)
            // if the minute number is 00, do not show it.
            localStartDate.minuteOfHour().get() == 0 -> DateTimeFormat.forPattern("EEE, MMM d, h a")
                .print(localStartDate)
            else -> DateTimeFormat.forPattern("EEE, MMM d, h:mma").print(localStartDate)
        }
    }
    return ""
}

internal fun DiscoveryEventDetailsData.parseStartDate(): Date? =
    dates()?.eventStartData()?.dateTime()?.let {
        val fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(DateTimeZone.forID("GMT"))
        fmt.parseDateTime(dates()!!.eventStartData()!!.dateTime()).toDate()
    }

internal fun formatStartDate(localStartDate: DateTime) =
    DateTimeFormat.forPattern("EEE \u2022 MMM dd, yyyy h a z").print(localStartDate)

private fun isDateUnknown(event: DiscoveryEventDetailsData) =
    event.dates()!!
        .eventStartData()!!.dateTBA() || event.dates()!!
        .eventStartData()!!.dateTBD()

internal fun DiscoveryEventDetailsData.isVirtual() = classification()?.get(0)?.subtype()?.name().equals("virtual", ignoreCase = true)

internal fun DiscoveryEventDetailsData.isTmrSource() = "tmr".equals(source(), ignoreCase = true)

/**
 * Any parse failure, including a bad pattern, is printed and turned into null.
 */
internal fun String.parseDate(pattern: String): Date? {
    return try {
        val format = SimpleDateFormat(pattern)
        format.parse(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

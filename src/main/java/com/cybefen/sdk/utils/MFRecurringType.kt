/*
 * Closed set of recurrence options, each carrying a label; only CUSTOM also holds a day count.
 */
package com.cybefen.sdk.utils

sealed class MFRecurringType(val type: String) {
    object DAILY : MFRecurringType("Daily")
    object WEEKLY : MFRecurringType("Weekly")
    object MONTHLY : MFRecurringType("Monthly")
    class CUSTOM(val days: Int) : MFRecurringType("Custom")
}

/*
 * Room converters that store a Date as epoch milliseconds in a Long column and back, passing null
 * through unchanged.
 */
package com.vallenor.library.util;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateTypeConverter {
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

/*
 * Room type converters between Date and its epoch-millisecond Long; null maps to null each way, so
 * nullable date columns round-trip.
 */
package com.braravel.feige.ui.home.model;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateTypeConvert {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

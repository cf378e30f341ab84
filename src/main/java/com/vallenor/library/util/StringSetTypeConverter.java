/*
 * Room converters that store a Set<String> as a JSON array string via Gson and read it back; null
 * maps to null in both directions.
 */
package com.vallenor.library.util;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Set;

public class StringSetTypeConverter {
        @TypeConverter
        public String fromStringSet(Set<String> list) {
            if (list == null) return null;
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<Set<String>>() {
            }.getType();
            return gson.toJson(list, type);
        }

        @TypeConverter
        public Set<String> toStringSet(String value) {
            if (value == null) return null;
            Gson gson = new Gson();
            // The TypeToken keeps the generic Set<String> type, so Gson yields a set of strings
            // rather than untyped objects.
            java.lang.reflect.Type type = new TypeToken<Set<String>>() {
            }.getType();
            return gson.fromJson(value, type);
        }
    }

/*
 * Serializes a Date as a JSON number of milliseconds since the epoch via getTime; for example, new
 * Date(1500) is written as 1500.
 */
package com.obrenia.sanliuser.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializerUtils implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext content) {
        return new JsonPrimitive(date.getTime());
    }
}

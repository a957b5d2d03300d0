/*
 * Writing always gives a JSON number of epoch milliseconds, e.g. new Date(0) becomes 0. Reading
 * takes a number as milliseconds and otherwise tries PATTERNS in turn.
 */
package com.mellerix.utilties.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a Date as its milliseconds; reads milliseconds or a date text in one of the gateway's
 * patterns.
 */
public class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date>
{
	/**
	 * The order matters. "yyyy-MM-dd" would accept any text that begins with a date and drop the
	 * time, so the patterns that include a time come first.
	 */
	private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(src.getTime());
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonSyntaxException
	{
		JsonPrimitive value = json.getAsJsonPrimitive();
		if (value.isNumber())
		{
			return new Date(value.getAsLong());
		}
		for (String pattern : PATTERNS)
		{
			try
			{
				// Parsing stops after the pattern's last field, so trailing text such as .000+0800
				// is ignored and the time is read in the device's default zone. A start that does
				// not match throws ParseException, and the next pattern is tried.
				return new SimpleDateFormat(pattern, Locale.US).parse(value.getAsString());
			}
			catch (ParseException e)
			{
				// try the next pattern
			}
		}
		// Reached only when no pattern matches the start of the text.
		throw new JsonSyntaxException("Unparseable date: " + value.getAsString());
	}
}

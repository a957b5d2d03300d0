/*
 * Converts between JSON and objects with Gson, using DateTypeAdapter for Date fields. The parse
 * methods turn a JsonSyntaxException into a RequestException with PARSE_ERROR, while
 * parseNoException returns null instead. The Type overloads allow generic targets such as lists.
 */
package com.mellerix.utilties.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

import java.lang.reflect.Type;
import java.util.Date;

public class JsonUtil
{
	public static <T> T parse(Class<T> classOfType, String content) throws RequestException
	{
		try
		{
			Gson gson = getGson();

			return gson.fromJson(content, classOfType);
		}
		catch (JsonSyntaxException e)
		{
			throw new RequestException(RequestExceptionEnum.PARSE_ERROR);
		}
	}

	public static <T> T parse(Type classOfType, String content) throws RequestException
	{
		try
		{
			Gson gson = getGson();

			return gson.fromJson(content, classOfType);
		}
		catch (JsonSyntaxException e)
		{
			throw new RequestException(RequestExceptionEnum.PARSE_ERROR);
		}
	}

	/**
	 * Gson also returns null for empty content, so a null result does not by itself mean a syntax
	 * error.
	 */
	public static <T> T parseNoException(Class<T> classOfType, String content)
	{
		try
		{
			Gson gson = getGson();

			return gson.fromJson(content, classOfType);
		}
		catch (JsonSyntaxException e)
		{
			return null;
		}
	}

	public static <T> T parseNoException(Type classOfType, String content)
	{
		try
		{
			Gson gson = getGson();

			return gson.fromJson(content, classOfType);
		}
		catch (JsonSyntaxException e)
		{
			return null;
		}
	}

	public static String toString(Object obj)
	{
		Gson gson = getGson();

		return gson.toJson(obj);
	}

	/**
	 * A new Gson is built on each call, so every method shares the same Date handling.
	 */
	private static Gson getGson()
	{
		return new GsonBuilder()
				   .registerTypeAdapter(Date.class, new DateTypeAdapter())
				   .create();
	}
}

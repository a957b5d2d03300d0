/*
 * Checks JsonUtil parsing an object and a generic List whose dates use the "yyyy-MM-dd HH:mm:ss"
 * form. Output from toString must parse back to an equal date. Malformed JSON or an unparsable
 * date must raise RequestException with PARSE_ERROR from parse, but give null from
 * parseNoException.
 */
package com.mellerix.utilties.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.mellerix.utilties.net.exception.RequestException;
import com.mellerix.utilties.net.exception.RequestExceptionEnum;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class JsonUtilTest {
	static class Item {
		String name;
		Date when;
	}

	@Test
	public void parsesObjectsAndListsWithDatesAndWritesThemBack() throws Exception {
		Item item = JsonUtil.parse(Item.class, "{\"name\":\"水泥\",\"when\":\"2015-03-02 10:20:30\"}");
		assertEquals("水泥", item.name);
		// The item is written back with toString and wrapped in brackets, so this list parse also
		// proves that the written date form reads again.
		List<Item> list = JsonUtil.parse(new TypeToken<List<Item>>() {}.getType(), "[" + JsonUtil.toString(item) + "]");
		assertEquals("水泥", list.get(0).name);
		assertEquals(item.when, list.get(0).when);
	}

	@Test
	public void malformedJsonOrABadDateIsParseErrorOrNull() {
		String bad = "{\"name\":";
		try {
			JsonUtil.parse(Item.class, bad);
			fail();
		} catch (RequestException e) {
			assertEquals(RequestExceptionEnum.PARSE_ERROR, e.getExceptionId());
		}
		try {
			// A date that does not parse must count as a parse error, the same as truncated JSON.
			JsonUtil.parse(new TypeToken<List<Item>>() {}.getType(), "[{\"when\":\"someday\"}]");
			fail();
		} catch (RequestException e) {
			assertEquals(RequestExceptionEnum.PARSE_ERROR, e.getExceptionId());
		}
		assertNull(JsonUtil.parseNoException(Item.class, "{\"when\":\"someday\"}"));
		assertNull(JsonUtil.parseNoException(new TypeToken<List<Item>>() {}.getType(), bad));
	}
}

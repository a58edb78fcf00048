/*
 * Checks that header lookups ignore case, that secondary names keep a prefix which one lookup
 * needs and another skips, and that copying, printing and reset deal only with the primary headers
 * in insertion order.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeaderTableTest {

	@Test
	void addFindIgnoringCaseAndWrite() {
		HeaderTable table = new HeaderTable();
		table.setStatusLine("HTTP/1.1 200 OK");
		table.addPrimary("Content-Type", "text/xml");
		table.addPrimary("ETag", "\"v1\"");
		table.addSecondary("ns:Content-Length", "42");

		TextBuffer value = new TextBuffer();
		assertTrue(table.lookupPrimary("content-type", value));
		assertEquals("text/xml", value.value());
		assertFalse(table.lookupPrimary("Accept", value));
		// Secondary names are stored with their prefix, so the bare name misses, while
		// lookupSecondaryKey matches the part after the colon whatever prefix is given.
		assertFalse(table.lookupSecondary("content-length", value));
		assertTrue(table.lookupSecondary("NS:content-length", value));
		assertTrue(table.lookupSecondaryKey("other:CONTENT-LENGTH", value));
		assertEquals("42", value.value());

		NameList keys = new NameList();
		keys.add("ETag");
		// ETag is already in the list, so only Content-Type is appended after it.
		table.copyPrimary(keys, true);
		assertEquals("[ETag, Content-Type]", keys.toString());
		assertEquals("HTTP/1.1 200 OK: [Content-Type, ETag]", table.toString());

		table.reset();
		assertFalse(table.lookupPrimary("Content-Type", value));
		assertEquals(": []", table.toString());
	}
}

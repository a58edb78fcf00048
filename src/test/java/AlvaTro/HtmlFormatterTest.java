/*
 * Builds a page from header, properties table and footer, and checks that rows come out sorted by
 * name, not by insertion order, and that the HTML special characters in values are escaped.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HtmlFormatterTest {

	@Test
	void pageWithSortedEscapedPropertiesTable() throws ApiException {
		ConfigSource properties = new ConfigSource();
		properties.set("User", "a<b>&\"c'");
		properties.set("Server", "pi.pardot.com");
		HtmlFormatter formatter = new HtmlFormatter();
		String page = formatter.htmlHeader(properties, new String[0]) + formatter.buildTable(properties) + formatter.htmlFooter();
		assertEquals("<html><body><table><tr><td>Server</td><td>pi.pardot.com</td></tr>"
				+ "<tr><td>User</td><td>a&lt;b&gt;&amp;&quot;c&#39;</td></tr></table></body></html>", page);
	}
}

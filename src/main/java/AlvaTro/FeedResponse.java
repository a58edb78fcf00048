/*
 * Parses XML feed content into the owning task's item list. Each element whose local name is item
 * or entry, at any depth, becomes a map from its child elements' local names to their trimmed
 * text, or to their href attribute when that text is empty. The byte form decodes the content to
 * text first. A failure does not throw: it sets an error code and message that the getters report,
 * and both getters stay null after a parse that succeeds.
 */
package AlvaTro;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class FeedResponse {

	private final FeedTask task;
	private String errorCode;
	private String errorMessage;

	public FeedResponse(FeedTask task) {
		this.task = task;
	}

	public void parse(byte[] content) {
		parse(TextCodec.decode(content));
	}

	public void parse(String content) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// Forbidding DOCTYPE declarations makes any document containing one fail to parse, so
			// no DTD or external entity is processed.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// A DefaultHandler ignores warnings and recoverable errors instead of printing them;
			// fatal errors still throw and reach the catch below.
			builder.setErrorHandler(new DefaultHandler());
			// The wildcard lists every element in document order, including the root, so nested
			// item and entry elements are found as well.
			NodeList all = builder.parse(new InputSource(new StringReader(content))).getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				String name = all.item(i).getLocalName();
				if (name.equals("item") || name.equals("entry")) {
					task.items.add(readItem(all.item(i)));
				}
			}
		} catch (Exception e) {
			// A later successful parse does not reset these values, so they keep the last failure
			// of this response object.
			errorCode = "rsb:invalid_feed";
			errorMessage = "The feed could not be parsed: " + e.getMessage();
		}
	}

	private static Map<String, String> readItem(Node item) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element field = (Element) child;
				String text = field.getTextContent().trim();
				// putIfAbsent keeps the first child of each name; for example, two link children
				// store only the first one's value. Text that is empty with no href gives an empty
				// string, because getAttribute returns empty for a missing attribute.
				fields.putIfAbsent(field.getLocalName(), text.isEmpty() ? field.getAttribute("href") : text);
			}
		}
		return fields;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}

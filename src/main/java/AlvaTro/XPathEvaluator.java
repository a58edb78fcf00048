package AlvaTro;

import java.util.Map;

/**
 * Reads the text at one element path of an XML document (names as written, compared without case when asked).
 */
public class XPathEvaluator
{
	private boolean ignoreCase;
	private String xml;
	private Map<String, String> texts;
	private String text;

	public void setIgnoreCase(boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
	}

	public void setLenient(boolean lenient)
	{
	}

	public void load(String xml)
	{
		this.xml = xml;
	}

	public void parse()
	{
		texts = XmlResponseParser.texts(xml, ignoreCase);
	}

	public void select(String path)
	{
		text = texts.get(path);
	}

	public String getText()
	{
		return text;
	}
}

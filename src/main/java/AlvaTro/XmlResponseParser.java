package AlvaTro;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Maps the texts at element paths (names as written, e.g. /soapenv:Envelope/soapenv:Body/...) of an XML response
 * to the columns of one row; no row when no path is found.
 */
public class XmlResponseParser
{
	private final RequestContext context;
	private String contentType;
	private Hashtable<String, String> mappings = new Hashtable<String, String>();
	private final ArrayList<ConfigSource> rows = new ArrayList<ConfigSource>();

	public XmlResponseParser(RequestContext context)
	{
		this.context = context;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setMappings(Hashtable<String, String> mappings, ArrayList<String> repeatPaths, boolean flatten)
	{
		this.mappings = mappings;
	}

	public void parse(String xml)
	{
		Map<String, String> texts = texts(xml, false);
		ConfigSource row = new ConfigSource();
		for (Map.Entry<String, String> e : mappings.entrySet())
		{
			if (texts.containsKey(e.getKey())) row.put(e.getValue(), texts.get(e.getKey()));
		}
		if (row.getNames().length > 0) rows.add(row);
	}

	public ArrayList<ConfigSource> getRows()
	{
		return rows;
	}

	/**
	 * The text of the first element at each path of the document; an empty map when it is not XML.
	 */
	static Map<String, String> texts(String xml, boolean ignoreCase)
	{
		Map<String, String> texts = ignoreCase ? new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) : new TreeMap<String, String>();
		try
		{
			collect(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement(), "", texts);
		}
		catch (Exception e)
		{
			texts.clear();
		}
		return texts;
	}

	private static void collect(Node node, String parent, Map<String, String> texts)
	{
		String path = parent + "/" + node.getNodeName();
		texts.putIfAbsent(path, node.getTextContent());
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE) collect(child, path, texts);
		}
	}
}

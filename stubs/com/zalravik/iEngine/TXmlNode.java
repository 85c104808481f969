// Stand-in for the missing engine: an XML node (name, attributes, children); an unnamed root holds a parsed document's element.
package com.zalravik.iEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TXmlNode
{
	private String name;
	private final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private final ArrayList<TXmlNode> children = new ArrayList<TXmlNode>();
	private int next;

	public TXmlNode() {}

	private TXmlNode(String name) { this.name = name; }

	public String GetName() { return name; }

	/** The attribute's value, null when there is none. */
	public String GetAttribute(String key) { return attributes.get(key); }

	public void SetAttribute(String key, String value) { attributes.put(key, value); }

	public TXmlNode CreateChild(String childName)
	{
		TXmlNode child = new TXmlNode(childName);
		children.add(child);
		return child;
	}

	/** The first child of that name, or null. */
	public TXmlNode GetChild(String childName)
	{
		for (TXmlNode c : children) if (c.name.equals(childName)) return c;
		return null;
	}

	public boolean HasChildren() { return !children.isEmpty(); }

	/** Starts GetNextChild over at the first child. */
	public void ResetChildren() { next = 0; }

	/** The next child in order, null after the last. */
	public TXmlNode GetNextChild() { return next < children.size() ? children.get(next++) : null; }

	/** The node as XML; an unnamed root writes its children inside &lt;xml&gt;…&lt;/xml&gt;. */
	public String AsString()
	{
		StringBuilder sb = new StringBuilder();
		Write(sb, name == null ? "xml" : name);
		return sb.toString();
	}

	private void Write(StringBuilder sb, String tag)
	{
		sb.append('<').append(tag);
		for (Map.Entry<String, String> a : attributes.entrySet())
			sb.append(' ').append(a.getKey()).append("=\"").append(Escape(a.getValue())).append('"');
		if (children.isEmpty())
		{
			sb.append("/>\n");
			return;
		}
		sb.append(">\n");
		for (TXmlNode c : children) c.Write(sb, c.name);
		sb.append("</").append(tag).append(">\n");
	}

	private static String Escape(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads an app-private file (written with openFileOutput); its element becomes a child. False when it can't be read. */
	public boolean ParseGameFile(String fileName)
	{
		try (InputStream in = AppView.GetInstance().getContext().openFileInput(fileName)) { Parse(in); return true; }
		catch (Exception e) { return false; }
	}

	/** Reads an asset; its element becomes a child. Nothing is added when it can't be read. */
	public void ParseFile(String fileName)
	{
		try (InputStream in = AppView.GetInstance().getContext().getAssets().open(fileName)) { Parse(in); }
		catch (Exception e) { AppDelegate.LogError("TXmlNode: cannot read " + fileName); }
	}

	private void Parse(InputStream in) throws Exception { Add(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()); }

	private void Add(Element e)
	{
		TXmlNode node = CreateChild(e.getTagName());
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) node.SetAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) node.Add((Element)n);
	}
}

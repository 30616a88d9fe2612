/*
 * Converts between DOM nodes and Java values for the proxy layer's XML. The readers take an
 * element's direct text and parse it as an int, long, boolean, string or list of strings.
 * readVariantFromXML picks one of these readers from the element's xsi:type attribute, and
 * writeVariantToXML does the reverse, naming the type in the tag it emits. getIntAsByteArray and
 * escape are standalone helpers for building output.
 */
package com.evvania.libadminkit.proxy;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParserHelper {
	/**
	 * Concatenates only direct text-node children, so text inside nested elements is skipped;
	 * returns null when node is null or has no text child, as with an empty element.
	 */
	public static String readStringFromXML(Node node) {
		String ret = null;
		if(node != null) {
			NodeList subNodes = node.getChildNodes();
			StringBuffer sb = null;
			Node nextNode = null;
			for (int j = 0; j < subNodes.getLength(); j++) {
				nextNode = subNodes.item(j);
				if(nextNode.getNodeType() == Node.TEXT_NODE) {
					if(sb == null) {
						sb = new StringBuffer();
					}
					sb.append(nextNode.getNodeValue());
				}
			}
			if (sb != null) {
				ret = sb.toString();
			}
		}
		return ret;
	}
	/**
	 * Missing text yields 0; text that is not a decimal int makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static int readIntFromXML(Node node){
		int ret = 0;
		String data = readStringFromXML(node);
		if(data != null) {
			ret = Integer.parseInt(data);
		}
		return ret;
	}
	public static long readLongFromXML(Node node){
		long ret = 0;
		String data = readStringFromXML(node);
		if(data != null) {
			ret = Long.parseLong(data);
		}
		return ret;
	}	
	/**
	 * The exact strings "true" and "false" are matched first; any other text is parsed as an int,
	 * so "0" gives false and "5" gives true.
	 */
	public static boolean readBooleanFromXML(Node node){
		boolean ret = true;
		String data = readStringFromXML(node);
		if("true".equals(data)) {
			ret = true;
		}else if("false".equals(data)){
			ret = false;
		}else {
			ret = Integer.parseInt(data) != 0;
		}
		return ret;
	}

	/**
	 * One slot per child node, including whitespace text nodes between elements; such a text node
	 * has no children of its own, so its slot holds null.
	 */
	public static String[] readStringArrayFromXML(Node node) {
		String[] ret = null;
		if (node != null) {
			NodeList subNodes = node.getChildNodes();
			ret = new String[subNodes.getLength()];
			for (int i = 0; i < subNodes.getLength(); i++) {
				ret[i] = readStringFromXML(subNodes.item(i));
			}
		}
		return ret;
	}
	/**
	 * Returns how many values were added, which is the child count; a null node adds nothing and
	 * returns 0.
	 */
	public static int appendStringsFromXML(Node node, Vector destination) {
		int ret = 0;
		if(node != null) {
			NodeList subNodes = node.getChildNodes();
			for (int i = 0; i < subNodes.getLength(); i++) {
				String value = readStringFromXML(subNodes.item(i));
				destination.addElement(value);
			}
			ret = subNodes.getLength();
		}
		return ret;
	}
	/**
	 * Only the first attribute named exactly "xsi:type" decides, and the loop stops there, so an
	 * unrecognised type returns null, as does an element without that attribute. A base64Binary
	 * value comes back as its undecoded text.
	 */
	public static Object readVariantFromXML(Node node) {
		Object ret = null;
		NamedNodeMap attributes = node.getAttributes();
		Attr attr = null;
		boolean isAttr;
		for (int j = 0; j < attributes.getLength(); j++) {
			isAttr = attributes.item(j) instanceof Attr;
			if(isAttr) {
				attr = (Attr)attributes.item(j);
				if("xsi:type".equals(attr.getName())) {
					String type = attr.getValue();
					if("xsd:int".equals(type)) {
						ret = new Integer(readIntFromXML(node));
					}else if("xsd:boolean".equals(type)) {
						ret = new Boolean(readBooleanFromXML(node));
					}else if("xsd:string".equals(type)) {
						ret = readStringFromXML(node);
					}else if("xsd:wstring".equals(type)) {
						ret = readStringFromXML(node);
					}else if("xsd:base64Binary".equals(type)) {
						ret = readStringFromXML(node);
					}else if("param:params".equals(type)) {
						ret = ParamParams.readXMLElement(node);
					}else if("param:arrayvalue".equals(type)) {
						ret = ParamArray.readXMLElement(node);
					}
					break;
				}
			}
		}
		return ret;
	}
	
		/**
		 * Strings are escaped and tagged xsd:wstring, which readVariantFromXML reads back as a
		 * string; any other type, null included, gives an empty string.
		 */
		public static String writeVariantToXML(String name, Object obj) {
		StringBuffer buffer = new StringBuffer();
		if(obj instanceof Integer) {
			buffer.append("<").append(name).append(" xsi:type=\"xsd:int\">");
			buffer.append(((Integer)obj).intValue());
			buffer.append("</").append(name).append(">");
		}else if(obj instanceof Boolean) {
			buffer.append("<").append(name).append(" xsi:type=\"xsd:boolean\">");
			buffer.append(((Boolean)obj).booleanValue());
			buffer.append("</").append(name).append(">");
		}else if(obj instanceof String) {
			buffer.append("<").append(name).append(" xsi:type=\"xsd:wstring\">");
			buffer.append(XMLParserHelper.escape((String)obj));
			buffer.append("</").append(name).append(">");
		}else if(obj instanceof ParamParams) {
			buffer.append("<").append(name).append(" xsi:type=\"param:params\">");
			buffer.append(((ParamParams)obj).getXML(null));
			buffer.append("</").append(name).append(">");
		}else if(obj instanceof ParamArray) {
			buffer.append("<").append(name).append(" xsi:type=\"param:arrayvalue\">");
			buffer.append(((ParamArray)obj).getXML(null));
			buffer.append("</").append(name).append(">");
		}
		return buffer.toString();
	}
	
	public static byte[] getIntAsByteArray(int value) {

		// big-endian: most significant byte first
		byte[] bytes = new byte[4];
		// The cast keeps only the low 8 bits, so the sign extension of >> on a negative value does
		// not matter; 0x01020304 gives {1,2,3,4}.
		bytes[0] = (byte) ((value & 0xff000000) >> 24);
		bytes[1] = (byte) ((value & 0x00ff0000) >> 16);
		bytes[2] = (byte) ((value & 0x0000ff00) >> 8);
		bytes[3] = (byte) (value & 0x000000ff);

		return bytes;
	}
	
	public static String escape(String str)
	{
		boolean changed = false;
		StringBuffer sb = new StringBuffer(str);
		char c;
		char q = '&';
		int i, j;
		// Each special char is overwritten with '&' and the rest of the entity inserted after it;
		// j grows by the inserted length. Inserted letters hold no special chars, so scanning them
		// changes nothing: "a<b" becomes "a&lt;b".
		for(i = 0, j = sb.length() - 1; i <= j; )
		{
			c = sb.charAt(i);
			switch(c)
			{
				case '&':
					sb.insert(i + 1, "amp;");
					j += 4;
				changed = true;
				break;
				// The extra i++ only skips the first inserted letter; the '&' written at i is
				// already passed by the loop's own i++, so it is never expanded again as "&amp;".
				case '"':
					sb.setCharAt(i, q);
					sb.insert(i + 1, "quot;");
					i++;
				j += 5;
				changed = true;

				break;
				case '\'':
					sb.setCharAt(i, q);
					sb.insert(i + 1, "apos;");
					i++;
				j += 5;
				changed = true;

				break;
				case '<':
					sb.setCharAt(i, q);
					sb.insert(i + 1, "lt;");
					i++;
				j += 3;
				changed = true;

				break;
				case '>':
					sb.setCharAt(i, q);
					sb.insert(i + 1, "gt;");
					i++;
				j += 3;
				changed = true;

				break;
			}
			i++;
		}
		if(changed)
			str = sb.toString();
		return str;
	}
	
}

/*
 * Reads and writes the VALUE element of an additional-info parameter value. On reading, S and T
 * attributes and every listed formatted-text child (paragraphs, lists, formulas, figures, notes
 * and the like) get the ignore reader, so they are skipped. endElement stores nothing on the
 * parent. On writing, write hands the whole node to the ECUC_ADDINFO_PARAM_VALUE_VALUE singleton
 * and returns its result unchanged.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <pre>
 * - ecuc_add_info_param_value.VALUE Customization Hooks -
 * 
 * Writing is delegated to ECUC_ADDINFO_PARAM_VALUE_VALUE.
 * Formatted text child elements are ignored when reading.
 * 
 * </pre>
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared singleton; the constructor is protected, so further instances can come only from
	 * subclasses or this package.
	 */
	public static final VALUE INSTANCE = new VALUE();

	public static final String TAG = "VALUE";

	/**
	 * Attribute readers keyed by attribute name; both entries map to the ignore reader, and any
	 * other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers keyed by local element name; all eleven entries map to the ignore reader, and
	 * a name not listed makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("MSR-QUERY-P-2", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
	};

	protected VALUE()
	{
	}

	/**
	 * The parent is passed as is to the asc403 hook, and its Content, including null, is returned
	 * without further checks.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// overwrite me
		List<INode> children = new ArrayList<INode>();
		// The parent is wrapped in a one-element array, so the list holds at most the parent; if
		// shallWrite leaves the status not ok, whatever was collected so far is returned.
		for (INode child_ : new INode[] { parent }) {
			if (shallWrite(child_, options, status)) {
				children.add(child_);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// overwrite me
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// write values
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// In spec-conform mode a missing value or a null string becomes "", so the content gets an
		// empty string rather than no value at all.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else if (value.getValue() == null) {
				value.setValue("");
			}
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		// An empty Content is turned into null, so callers can drop the element instead of writing
		// an empty tag.
		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		// An InvalidOperationException from node.getValue is moved into the status and null is
		// returned; callers test status.isOk before using the result.
		try {
			// overwrite me
			// must return a CommentedValue object
			return new CommentedValue(node.getValue());
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
		return null;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(
		String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * The element's text is discarded; no attribute is set on the parent node.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	// returns all possible content children.
	// a new map instance is returned on every call.
	public Map<String, IGenericReader> getChildReaders()
	{
		// Copying s_children lets callers change the returned map without touching the shared
		// readers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

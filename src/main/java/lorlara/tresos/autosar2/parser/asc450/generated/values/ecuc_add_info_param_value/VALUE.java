/*
 * Handles the VALUE element of additional-info parameter values for both reading and writing. On
 * reading, every listed child element and the S and T attributes go to the ignore reader.
 * endElement stores nothing, so the element's content does not reach the model through this class.
 * On writing, write hands the whole job to the ECUC_ADDINFO_PARAM_VALUE_VALUE hook.
 * getNodesFromParent, doWrite and getValue provide the per-node steps: the parent is the only
 * candidate node, its value is read through INode.getValue, and doWrite turns it into VALUE
 * content.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance used as the reader for this element; the lookup tables are static, so every
	 * use sees the same maps.
	 */
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";
	
	/**
	 * Maps attribute names to their readers; startAttribute gives null for any name not put here.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Maps child element local names to readers; filled once in the static block and only copied
	 * out by getChildReaders.
	 */
	private static final Map<String, IGenericReader>      s_children   = new HashMap<String, IGenericReader>(16);

	protected VALUE() {
		super();
	}
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
	}
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		// The loop runs over a one-element array holding the parent, so the result is either the
		// parent alone or empty, and it stops early if shallWrite leaves the status not ok.
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content content = new Content("VALUE", desiredIndex);
		CommentedValue value = getValue(node, options, status);
		// A failed read has already added its status to the shared OperationStatus, so no content
		// is produced.
		if (!status.isOk()) {
			return null;
		}
		if (options.isSpecConform()) {
			// spec-conform output always writes the element, empty if there is no value
			if (value == null) {
				value = new CommentedValue("");
			}
			else if (value.getValue() == null) {
				value.setValue("");
			}
		}
		// When value is still null here, no value is set and content.isEmpty alone decides between
		// returning the content and null.
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the value of the node, or null if it cannot be read.
	 * 
	 * @param node Node.
	 * @return CommentedValue holding the node's value, or null if reading it failed
	 *            (the failure is added to <code>status</code>).
	 * @see INode#getValue() 
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		try {
			// A null node value is passed into the CommentedValue, which doWrite later replaces
			// with an empty string in spec-conform mode.
			return new CommentedValue(node.getValue());
		} 
		catch (InvalidOperationException ex) {
			// The exception's status is moved into the caller's status instead of being rethrown,
			// and the null return tells doWrite that nothing could be read.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Child names not listed in s_children give null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// No value is copied into the parent node when the element ends.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}

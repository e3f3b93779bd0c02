package lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader and writer for the VALUE element of an additional-info parameter value. Reading ignores
 * all content and writing is handed to a customizing hook.
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	public static final VALUE INSTANCE = new VALUE();

	public static final String TAG = "VALUE";

	protected VALUE() {
	}
	
	/**
	 * <p>Writes node with given parent to content.</p>
	 * @param parent - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return Content or null on error
	 */
	public static Content write (INode parent, WriterOptions options, OperationStatus status) {
		// All writing goes to the hook, so the getNodesFromParent, shallWrite and doWrite helpers
		// below are not reached from this method.
		return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Every known child element maps to IGNORE_ELEMENT, so rich-text content under VALUE is
	 * consumed but never stored.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);

	static {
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

	/**
	 * <p>Returns all nodes from given parent node fulfilling the conditions.</p>
	 * @param parent - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return List<INode> containing all nodes to write
	 */
	public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		// The parent itself is the only candidate, so the list holds at most one node.
		for(INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			
			if (!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	/**
	 * Returns if condition is fulfilled.
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return true if writing node is allowed
	 */
	public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	 * Writes one node to content.
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return Content with written data or null on error
	 */
	public static Content doWrite (INode node, WriterOptions options,  OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// In spec-conform mode a missing value becomes an empty string, so a VALUE element is
		// still emitted rather than dropped.
		if (options.isSpecConform()) {
			if (value == null) {
				value = new CommentedValue("");
			} else {
				if (value.getValue() == null) {
					value.setValue("");
				}
			}
		}
		
		if (value != null) {
			content.setValue(value.getValue());
		}

		// Returning null rather than an empty Content lets the caller skip the element entirely.
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * <p>Returns the value of given node.</p>
	 * @param node - [no null]
	 * @param options - [no null]
	 * @param status - [no null]
	 * @return CommentedValue or null
	 */
	public static CommentedValue getValue(INode node, WriterOptions options,  OperationStatus status) {
		try {
			return new CommentedValue(node.getValue());
		} catch (InvalidOperationException ex) {
			// A failed read is reported through status and yields null; callers must check status
			// before using the result.
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Names missing from the map return null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Nothing is stored on the parent, so reading this element leaves no value in the model.
	 */
	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}

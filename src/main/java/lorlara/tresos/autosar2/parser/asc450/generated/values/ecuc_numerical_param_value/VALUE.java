/*
 * Reads and writes the VALUE element of numerical parameter values. Reading keeps the element
 * text: endElement copies it into the parent XML node's VALUE attribute. S and T are ignored, and
 * the variation attributes and SYSC reference children go to the not-supported reader. Writing
 * runs write, getNodesFromParent, doWrite and getValue in turn, and the value itself comes from
 * the asc403 VALUE customizing hook. Each step returns null as soon as the shared OperationStatus
 * is not ok, and write wraps the produced entries in one Content and rejects more than one VALUE
 * per parent.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Numeric value representation.
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance registered as the reader for this element; all lookup state is in static
	 * maps.
	 */
	public static final VALUE INSTANCE = new VALUE();
	public static final String TAG = "VALUE";
	
	/**
	 * Attribute readers by name: S and T are skipped, while the variation attributes are reported
	 * as not supported.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	/**
	 * Child readers by local name; only the two SYSC reference elements are known, both reported
	 * as not supported.
	 */
	private static final Map<String, IGenericReader>      s_children   = new HashMap<String, IGenericReader>(2);

	protected VALUE() {
		super();
	}
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// variation attributes are reported as not supported
		
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
		
		// variation elements are reported as not supported
		
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);

		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry is produced, so a parent with no value yields null
		// rather than an empty container.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			// Any error from doWrite aborts the whole write and drops entries already collected.
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// The count is checked after collecting, so a surplus is reported against the parent and
		// nothing at all is written.
		if (content != null && content.length() > 1) { // only one allowed
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}
		return content;
	}	 

	/**
	 * Collects the nodes to write; here only the parent itself, if it shall be written.
	 * @param parent node to scan.
	 * @return List of scanned INode s for further processing.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		// Iterates a one-element array holding only the parent, so at most one node is returned.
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
		// getValue has already returned null with a failed status, so the element is skipped.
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
		// Example: in spec-conform mode a node whose hook gives null still gets an empty-string
		// value, while outside that mode a null value leaves the content without value.
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Returns the value of the node as provided by the customizing hook.
	 * 
	 * @param node Node.
	 * @return CommentedValue from the hook, or null if the status is not ok afterwards.
	 * @see INode#getValue() 
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
		// A value from the hook is discarded whenever the hook left the status not ok, even if it
		// returned something.
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Names other than SYSC-STRING-REF and SYSC-REF give null from the lookup.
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
		// Example: element text 3.5 gives val "3.5", which ends up as VALUE="3.5" on the parent
		// XML node.
		String val = xmlNode.getContent();
		
		// The parent's VALUE attribute marks that a value was already read, so a second VALUE
		// element reports DUPLICATE_VALUE and leaves the first value in place.
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		// An element without text still records a value, as the empty string, so a later duplicate
		// is still detected.
		if (val == null) {
			val = "";
		}
		xmlNode.getParent().setAttribute("VALUE", val);
		
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}

package lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader and writer for the VALUE element of a numerical parameter value. At most one value per
 * parent is allowed in each direction.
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
		Content content = null;
		
		// Any failure in status aborts the whole write with null, discarding entries collected so
		// far.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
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
		
		// at most one occurrence allowed
		if (content != null && content.length() > 1) {
			// The schema allows one VALUE per parent, so a second non-empty entry is reported and
			// nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
			return null;
		}

		return content;
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Variation-related attributes and children map to VARIATION_NOT_SUPPORTED rather than
		// being ignored.
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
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
		
		// In spec-conform mode a null value is written as an empty element instead of being
		// omitted.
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
		// Value extraction is delegated to the shared hook, and a failure reported there turns
		// into null.
		lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE hook = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE;
		CommentedValue value = hook.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		return value;
	}

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String val = xmlNode.getContent();

		// only one value per parent allowed
		if (xmlNode.getParent().hasAttribute("VALUE")) {
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		
    // Empty element content is stored as an empty string so that the attribute still exists and
    // marks the value as present.
    if (val == null) {
      val = "";
    }
    
		xmlNode.getParent().setAttribute("VALUE", val);

		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}

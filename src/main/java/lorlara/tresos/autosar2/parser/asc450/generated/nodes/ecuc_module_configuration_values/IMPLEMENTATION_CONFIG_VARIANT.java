package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles an IMPLEMENTATION-CONFIG-VARIANT element (i.e. node) as per AutosarXML meta model.
 */
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
	/**
	 * The singleton object
	 */
	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
		
	/*
	 * Static Final properties initialization
	 */

	/**
	 * The AUTOSAR tag
	 */
	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	
	/**
	 * The datamodel class
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * The AUTOSAR type
	 */
	public static final String TYPE = "ENUMERATION";
	
	/**
	 * The restriction
	 */
	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
			"", 
			-1);
	
	/**
	 * The attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
	static {
		// the S and T attributes are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T attributes are accepted but discarded when reading; other attribute names get no
		// reader.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * The singleton constructor
	 */
	protected IMPLEMENTATION_CONFIG_VARIANT() {
		// does nothing
	}
	
	/*
	 * Operations
	 */
	
	/**
	 * Creates a XML fragment.
	 * 
	 * @param parent the parent node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content write(final INode parent, final WriterOptions options, 
			final OperationStatus status) {		
		// pre-checks
		Content content = null;
		
		// iterate over all children of the parent
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any error during collection aborts the write with null.
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		
		// post-checks
		if ((content != null) && (content.length() > 1)) {
			// The element may occur at most once; two matching value nodes under one parent are
			// reported as an error and nothing is written.
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// Null means no node produced a value, so the element is omitted.
		return content;
	}
	
	/*
	 * Read operations
	 */
	
	/**
	 * Gets the nodes which corresponds to the parent.
	 * <p/>
	 * For normal nodes the parent is returned as child.
	 * For list-data-/schema-nodes all children of the parent are returned as child.
	 * 
	 * @param parent the parent
	 * @param options options
	 * @param status status information
	 * @return result
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<>();
		
		// The write-all-variants option is passed on to decide which children are listed.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			
			// Children excluded by the options are skipped before any type check, including whole
			// lists.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			// List nodes are flattened recursively, so values held inside lists are found as well.
			if ((child instanceof ListDataNode)
					|| (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		
		return children;
	}
	
	/**
	 * Checks whether the node shall be written into the file.
	 * <p/>
	 * This methods checks only for the node's type,
	 * e.g. whether a InverseLinkSchemaNode shall not be written.
	 * It does not check for more complex condition,
	 * e.g. whether restrictions are violated or so.
	 * 
	 * @param node the node
	 * @param options options
	 * @param status status information
	 * @return <code>true</code> if the node shall be written,
	 *   <code>false</code> otherwise
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Only variable nodes whose type is exactly ENUMERATION are written by this element.
		return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * Creates a XML fragment belonging to this node.
	 * 
	 * @param node the AUTOSAR node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// set the correct place
		int desiredIndex = -1;
		
		Content content = new Content(TAG, desiredIndex);
		
		// getValue also validates the value against the restriction, so an invalid value stops the
		// write here.
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Without a value the tag stays empty and is dropped below.
		if (value != null) {
			content.setValue(value.getValue());
		}
			
		return (content.isEmpty()) ? null : content;
	}
	
	/**
	 * Gets the node's value and verifies it against the restriction.
	 * @param node the AUTOSAR node
	 * @param options options
	 * @param status available status information
	 * @return the value, or <code>null</code> if there is none or an error occurred
	 */
	public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
		// The value comes from the shared customizing hook, not directly from the node.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// The node name is passed as the property name used in the violation report.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		return value;
	}
	
	/**
	 * Verifies that the value fits into the restriction.
	 * @param node The node to which the property belongs to.
	 * @param attribName The property name.
	 * @param value The property value.
	 * @param options The writer options, describing the verification settings.
	 * @param status The operation status.
	 */
	public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
		// A missing value counts as an optional element and is never reported.
		if (value == null) {
			// optional value detected
			return;
		}
		
		// With validation disabled, any string is written as is.
		if (!options.isValidationEnabled()) {
			return;
		}
		
		// The value must be one of the enumeration literals listed in RESTRICTION.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_RESTRICTION(node,
							attribName,
							value,
							RESTRICTION.toString()));
		}
	}
	
	/*
	 * IGenericReader.
	 */
	
	/**
	 * Notification about a new child-tag of this IGenericReader.
	 * @param xmlNode The node, describing the new child-tag.
	 * @param options The reader options describing the parsing settings.
	 * @param status The status.
	 * @return the reader for the child-tag.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// This element is a leaf; it has no child readers.
		return null;
	}

	/**
	 * Returns an object for the attribute with the given name.
	 * <p/>
	 * If the attribs map is null or the requested name is not inside the object will
	 * be not used later on.
	 * 
	 * @param attrName the attribute's name
	 * @param xmlNode the current node
	 * @param options options
	 * @param status available status information
	 * @return the reader to handle the attribute data
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, 
			final AbstractReaderOptions options,
			final OperationStatus status) {
				
		// Unknown attribute names return null and are therefore not used.
		return s_attributes.get(attrName);
	}
	
	/**
	 * Terminates this IGenericReader.
	 * @param parser The parser which parses the xsdNode.
	 * @param xmlNode the data on this node The node which contains the data that this reader handles.
	 * @param options Options that configure the reading process.
	 * @param status available status information
	 * @return The INode instance for this genericReader.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		INode node = null;
		
		// get name
		String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
		// The node name comes from the customizing hook, since the XML element carries no name of
		// its own.
		if (!status.isOk()) {
			return null;
		}

		try {
			// get the type
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node is created as ENUMERATION.
			if (type == null) {
				type = TYPE;
			}
			
			// create new node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null;
				
				// A VALUE attribute takes precedence over the element's text content.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				
				// apply customized logic for a node value if necessary
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
				// The hook may rewrite the value before it is stored; a failure there discards the
				// node.
				if (!status.isOk()) {
					return null;
				}
				
				// set value (if there is one)
				if (value != null) {
					((IValueNode) node).setValue(
							value,
							1024,
							status);
					// A value the node rejects discards the node instead of returning it half set.
					if (!status.isOk()) {
						return null;
					}
				}
			}			
		} catch (InvalidOperationException ex) {
			// Creation or value errors are moved into the status, and null is returned in place of
			// a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}
}

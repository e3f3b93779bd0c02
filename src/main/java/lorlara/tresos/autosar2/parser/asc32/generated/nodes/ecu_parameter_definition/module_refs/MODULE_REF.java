package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_parameter_definition.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ecu_parameter_definition.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the MODULE-REF element; it maps to a ReferenceDataNode of node type TYPE
 * and carries at most one DEST attribute.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {
	
	
	public static final MODULE_REF INSTANCE = new MODULE_REF();
	public static final String TAG = "MODULE-REF";
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	public static final String TYPE = "MODULE_REF";
	/**
	 * A value must be a run of absolute path segments, each a slash, a letter, then up to 1024
	 * letters, digits or underscores. For example "/Vendor/Can_1" matches, while "Can" or "/1Can"
	 * do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	private static final Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// DEST is the only attribute this reader accepts; startAttribute returns null for any
		// other name.
		s_attributes.put("DEST", DEST.INSTANCE);
	}
	
	protected MODULE_REF() {
	}

	/*
	 * WRITING SERVICES
	 */
	
	/**
	 * Start writing at this node
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} element or null in case of an error
	 */
	@SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		// On an error the list may be partial, so the status is checked before any of it is used.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) { return null; }
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) { return null; }
			// Entries that yield no content are dropped, and the result stays null when no node
			// produced output. Callers therefore get null instead of an empty Content.
			if(entry == null || entry.isEmpty()) { continue; }
			if(content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	/**
	 * Collects the child nodes of the given parent that shall be written by this writer,
	 * descending into list nodes.
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the {@link List list} of {@link INode}s, possibly empty; on an error the nodes
	 *   collected so far are returned.
	 */
	@SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children are visited.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Returning early keeps the nodes gathered so far; the caller must look at the status,
			// not at the list size.
			if(!status.isOk()) { return children; }
			if(!options.shouldBeWritten(child)) { continue; }
			// List nodes are flattened recursively, so references inside nested lists come out in
			// traversal order.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) { return children; }
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) { return children; }
			}
		}
		return children;
	}
	
	/**
	 * Checks whether the given node shall be written using this writer. If this method returns <code>false</code>,
	 * the following {@link #doWrite(INode, WriterOptions, OperationStatus)} call will be skipped!
	 * @param node the node to be checked
	 * @param options the set of writer options
	 * @param status operation status
	 * @return <code>true</code> if the node shall be written
	 *   using this writer, <code>false</code> otherwise
	 */
	@SuppressWarnings("unused")
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the Java class and the node type string must match. Reference nodes of any other
		// type are left to other writers.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * Creates the actual {@link Content} tree for one element/node
	 * @param node the node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} tree
	 */
	@SuppressWarnings("unused")
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Attributes are set before the value, and a DEST error aborts doWrite before the value
		// hook runs.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) { return null; }
		CommentedValue value = getValue(node, options, status);
		if(!status.isOk()) { return null; }
		if(value != null) {
			content.setValue(value.getValue());
		}
		// A tag with neither attributes nor value is reported as null, so write skips it.
		return content.isEmpty() ? null : content;
	}
	
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
		
		// The asc20 hook supplies the written value; only its result is checked against
		// RESTRICTION.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if(!status.isOk()) { return null; }
		// The node name is what the violation status reports as the attribute name.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if(!status.isOk()) { return null; }
		return value;
	}
	
	public static void verifyValue(@SuppressWarnings("unused") INode node, @SuppressWarnings("unused") String attribName, String value, WriterOptions options, OperationStatus status) {
		// A missing value, or disabled validation, passes without any check.
		if(value == null) { return; }
		if(!options.isValidationEnabled()) { return; }
		
		if(!RESTRICTION.isValid(value)) {
			// If this status makes the overall status not ok, getValue returns null and doWrite
			// produces nothing for the node.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return;
		}
	}
	
	public static Map<String, String> getXSDAttributes(INode node, @SuppressWarnings("unused") String value, WriterOptions options, OperationStatus status) {
		
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if(!status.isOk()) { return attributes; }
		// A missing DEST gives an empty map, and the element is then written without attributes.
		if(values == null || values.size() <= 0) { return attributes; }
		// DEST may occur at most once. More values are reported, and no DEST attribute is written
		// at all, not even the first.
		if(values.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
			return attributes;
		}
		
		attributes.put("DEST", values.getValues()[0]);
		
		return attributes;
	}

	/*
	 * READING SERVICES
	 */
	
	/**
	 * Tries to start an element identified by the given
	 * {@link XMLNode}. Return null if it is not possible.
	 * @param xmlNode the XML node
	 * @param status the operation status
	 * @return the corresponding IXMLElementReader or null
	 */
	@Override
	public IGenericReader startElement(@SuppressWarnings("unused") XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, @SuppressWarnings("unused") OperationStatus status) {
		// A reference has no child elements.
		return null; // a reference cannot have child elements
	}

	/**
	 * Tries to return the attribute reader belonging to the attribute with the given local name.
	 * If there is no XSD attribut with that name, return <code>null</code>.
	 * @param attrName the local name of the attribute
	 * @param xmlNode the {@link XMLNode} of the XML parser
	 * @param options the set of reader options
	 * @param status operation status
	 * @return the attribute reader object or <code>null</code>
	 */
	@Override
	@SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Tries to finish the element from which we want to retrieve data.
	 * As even the xml-reading-mechanism itself creates a tree of nodes, we may have already
	 * retrieved some kind of mechanism that provides a certain kind of structure 
	 * (e.g. an element reader might have kept track of several value nodes). If the result 
	 * of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)} was not
	 * <code>null</code> then it should be given in this method, if it is <code>null</code>,
	 * an appropriate data node should be created.
	 * @param parser the XML elements parser
	 * @param xmlNode the {@link XMLNode} of the XML elements parser
	 * @param options the set of reader options
	 * @param status operation status
	 * @return the object the element was mapped to
	 */
	@Override
	@SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; when it is absent the factory gets a null name.
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		@SuppressWarnings("hiding")
        String TYPE_ATTR = "TYPE";
        try {
			// An explicit TYPE attribute overrides the default node type.
			String type = xmlNode.getAttribute(TYPE_ATTR);
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes precedence over the element's text content.
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				// The asc20 hook may rewrite the raw value; if it returns null, the node is kept
				// without a value.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) { return null; }
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) { return null; }
				}
			}
		} catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
		return ret;
	}
}

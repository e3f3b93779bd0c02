/*
 * Converts MODULE-REF XML elements to and from reference data nodes of type MODULE_REF. On
 * writing, write collects matching nodes below a parent through getNodesFromParent, and doWrite
 * turns each one into a MODULE-REF Content. That Content carries an optional DEST attribute and
 * the reference path as its value; getValue fetches the path from the asc402 hook and checks it
 * against RESTRICTION. On reading, the shared INSTANCE hands attribute names to the readers in
 * s_attributes, and endElement builds the node from the NAME, TYPE and VALUE attributes or from
 * the element text. Each step reports errors in the passed OperationStatus and stops at the first
 * status that is not OK, mostly by returning null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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

/**generated code
 * reader class for node MODULE_REF
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

	/** The static singleton instance. */
	public static final MODULE_REF INSTANCE = new MODULE_REF();

	/** The XML element node name (the TAG of the current model element) */	
	public static final String TAG = "MODULE-REF";

	/** The node class of this reader */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	
	/** The node type of this reader */
	public static final String TYPE = "MODULE_REF";
	
	/** The restriction fitting this value node type */ 
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/** The map of attribute readers for this node */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8); static {

		// Maps each XML attribute name to its reader. DEST is parsed by its own reader, and S, T
		// and BASE go to the ignore reader. INDEX goes to the reader for indexed references, which
		// are not supported here. Any other name gets null from startAttribute.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
		
	}

	/**
	 * Default constructor.
	 */
	protected MODULE_REF() {
		super();
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while gathering nodes discards the partial list, so nothing at all is written.
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				// Content is created lazily, so write returns null rather than an empty wrapper
				// when no node produced output.
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		boolean writeAllVariants = options.getAscWriterOptions().isWriteAllVariants();
		for (INode child : Helper.getChildren(parent, writeAllVariants, status)) {
			// Status is checked before each child, so an error raised by Helper.getChildren or by
			// the previous child ends the walk and returns the nodes found so far.
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes only serve as containers: recursion flattens their children into the
			// result, so references nested in several list levels still become MODULE-REF entries.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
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

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Both the node class and the node type must match; a ReferenceDataNode with any other
		// type is skipped.
		return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Attributes are gathered first, so a DEST error means no element is produced for this
		// node.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
		// The value comes from the asc402 hook for MODULE_REF, not from this class, and it is
		// checked only after the hook reports success.
		CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// The node name is passed as the attribute name for error reporting; a null value skips
		// the check.
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk()) {
			return null;
		}
		return value;
	}

	/**
	 * @param node to depict source of an check error
	 * @param attribName to depict source of an check error
	 * @param value to be checked
	 * @param options options for validation check
	 * @param status to report occurred errors
	 */
	public static void verifyValue(INode node, String attribName, String value, final WriterOptions options, final OperationStatus status) {
		if (value == null) {
			return;
		}
		// With validation switched off, any string is accepted, including one the pattern would
		// reject.
		if (!options.isValidationEnabled()) {
			return;
		}
		// The pattern accepts an optional leading slash, then slash-separated segments that each
		// start with a letter followed by up to 1024 letters, digits or underscores. For example,
		// /Can/CanGeneral passes, while Can//X (empty segment) and 1Can (leading digit) fail.
		if (!RESTRICTION.isValid(value)) {
			// The violation is only recorded here; getValue sees it through the status and returns
			// null once the status is no longer OK.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// DEST.getValues may yield several values for one node, but the element can carry only one
		// DEST attribute.
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				// With two or more values the error is recorded and an empty map is returned;
				// doWrite then drops the element because the status is no longer OK.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			// The single value goes into a LinkedHashMap, which keeps attribute insertion order
			// for the output.
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}
	
	/** @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus) */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// MODULE-REF has no child elements to read, so any nested element gets no reader.
		return null;
	}

	/**
	 * @param attrName name of the current attribute
	 * @param xmlNode current xml node
	 * @param options to access the reader customizations
	 * @param status to report occurred errors
	 * @return a valid attribute reader or null
	 */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * @see IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to MODULE_REF, so plain MODULE-REF elements
			// yield the same node type that shallWrite selects when writing.
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null; 
				// A VALUE attribute takes precedence over the element text: for example, an
				// element with VALUE="/A" and text /B reads /A.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				} else {
					value = xmlNode.getContent();
				}
				
				// The raw string passes through the same asc402 hook class that getValue uses when
				// writing; the hook may replace the string or set an error.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				// A null value leaves the node without a value, while setValue can still fail and
				// report through the status.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Errors from node creation arrive as InvalidOperationException and are turned into
			// status entries instead of propagating.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		
		// The new node is handed back to the parser as the result of this element.
		ret = node;
		return ret;
	}
	
}

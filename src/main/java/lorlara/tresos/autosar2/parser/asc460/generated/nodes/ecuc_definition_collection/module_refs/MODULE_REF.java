package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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
 * This is the instance class for the attribute MODULE-REF.
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {
	/** The instance of this singleton class. */
	public static final MODULE_REF INSTANCE = new MODULE_REF();

	/** The tag of the node. */
	public static final String TAG = "MODULE-REF";

	/** The data model class of the node. */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/** The type of the node. */
	public static final String TYPE = "MODULE_REF";

    /** Restrictions for the node */
    public static final Restriction RESTRICTION 
            = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * Maps each XML attribute name seen on a MODULE-REF element to its reader; a name not in the
	 * map yields null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		// S, T, BASE and BLUEPRINT-VALUE are accepted but their values are discarded on read, so
		// they are never round-tripped by the writer.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// An INDEX attribute is routed to a reader that reports indexed references as unsupported
		// rather than being silently ignored.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Prevents instances except the static singleton instance.
	 */
	protected MODULE_REF() {
		// empty protected constructor, to prevent external instances
	}

	/**
	 * Writes the node from the given parent. Creates all necessary content 
	 * nodes.
	 * @param parent           the parent {@link INode}
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the <code>Content</code> node for the parent
	 */
	public static Content write(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		Content content = null;
		// get data nodes
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A non-ok status after collecting nodes aborts the whole write and returns null,
		// discarding any partial output.
		if (!status.isOk()) {
			return null; // canceled
		}
		// loop over data nodes
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null; // canceled
			}
			// Entries that come back null or empty are dropped; if every entry is dropped, the
			// method returns null rather than an empty container.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Gets all data nodes from the given parent node.
	 * Note: If a list node {@link ListDataNode} is found, it's contained data
	 * nodes are queried recursively.
	 * @param parent           the parent {@link INode} to get the data nodes from
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the List of data nodes
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// Whether variant children are included depends on the ASC writer option for writing all
		// variants.
		for (final INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children; // canceled
			}
			// skip if filtered
			if (! options.shouldBeWritten(child)) {
			    continue;
			}
			// check if it is a list node
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				// get child data nodes via recursive call
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children; // canceled
				}
				continue;
			}
			// if it's no list node, check if it's valid for adding by using the
			// shallWrite method!
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// The status is checked after shallWrite as well, since it receives the status and may
			// report an error.
			if (!status.isOk()) {
				return children; // canceled
			}
		}
		return children;
	}

	/**
	 * Checks if a node should be put in the output.
	 * @param node             the <code>INode</code> to be checked
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return <code>true</code> - code should be written
	 *         <code>false</code> - code should not be written
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// Only reference nodes whose node type is exactly MODULE_REF qualify; a reference node of
		// any other type is skipped.
		return (node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType()));
	}

	/**
	 * Writes the node itself to the content node.
	 * @param node             the <code>INode</code> to be written
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the <code>Content</code> node which represents the end node
	 */
	public static Content doWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// get the desired child index
		final int desiredIndex = Helper.getDesiredIndex(node);
		// create content node
		final Content content = new Content(TAG, desiredIndex);
		// add attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// Attributes are gathered before the value, so a DEST error stops the element before any
		// value lookup or restriction check runs.
		if (!status.isOk()) {
			return null; // canceled
		}
		// add value as content
		final CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) {
			return null; // canceled
		}
		if (value != null) {
			content.setValue(value.getValue());
		}
		// An element with neither attributes nor value is suppressed by returning null, which
		// write then skips.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Gets the coded value of a data node.
	 * @param node             the input <code>INode</code> to get value from
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the reference value of the elements
	 */
	public static CommentedValue getValue(final INode node, final WriterOptions options,
			final OperationStatus status) {
        // The value itself comes from the asc402 MODULE_REF hook; this class only adds the asc460
        // restriction check on top of it.
        final CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options,
				status);
		if (!status.isOk()) {
			return null; // canceled
		}
		// verify restrictions                                      
		verifyValue(node, node.getName(), 
	            (value != null) ? value.getValue() : null, options, status);
		// A restriction violation is added to the status, so whether writing continues depends on
		// how that status rates the violation.
		if (!status.isOk()) {
			return null; // canceled
		}
		return value;
	}

	/**
	 * Verifies restrictions and adds warnings to <code>valueStatus</code>.
	 * @param node             the current <code>INode</code>
	 * @param attribName       the name to use for error messages
	 * @param value            the value to check
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 */
	public static void verifyValue(final INode node, final String attribName, final String value,
			final WriterOptions options, final OperationStatus status) {
		// A null value is not checked, so a missing reference never reports a restriction
		// violation.
		if (value == null) {
			return; // no value to check  
		}
		if (!options.isValidationEnabled()) {
			return; // validation disabled in options
		}
		// The pattern accepts one or more slash-separated segments, each starting with a letter
		// followed by up to 127 letters, digits or underscores, with an optional leading slash;
		// for example "/Mod/Ref_1" matches but "Mod//Ref" does not.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, 
					value, RESTRICTION.toString()));
		}
	}

	/**
	 * Gets the XSD attributes for the node.
	 * @param node             the input <code>INode</code> to get value from
	 * @param value            the value to use as attribute value. Overwrites 
	 *                         ordinary getValue() method.
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the attributes as Map where the Key is the name of the 
	 *         attribute and the Value contains the value of the attribute.
	 *         If no attribute is available the map is empty.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
			final WriterOptions options, final OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order, so they are written out in the order
		// they were added.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

        final CommentedValues values = lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST.getValues(
				node, options, status);
		if (!status.isOk()) {
			return attributes; // canceled
		}
		if (values != null && values.size() > 0) {
			// At most one DEST value is allowed; with two or more, an error is reported and no
			// DEST is written at all.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * Returns <code>null</code>, as there are no child elements.
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, 
			final AbstractReaderOptions options, final OperationStatus status) {
		// there are no subelements in any variant
		return null;
	}


	/**
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, 
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 *
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, 
	        final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Creates a data node.
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser,
			final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		String name = null;
		// get the name (if any)
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		// create the node
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node is created with the default MODULE_REF type, which
			// is the type shallWrite requires when writing back.
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(
					name, MODULE_REF.CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
	            // A VALUE attribute takes precedence over the element's text content.
	            if (xmlNode.hasAttribute("VALUE")) {
	                value = xmlNode.getAttribute("VALUE");
	            }  else {
		            // get the content value
	            	value = xmlNode.getContent();
	            }
	            // The raw value is passed through the asc402 hook before it is stored, mirroring
	            // the hook that produces the value on write.
	            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.
	            	INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null; // canceled
				}
				// A null value leaves the node unset instead of storing null; the value is stored
				// with a limit argument of 1024.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null; // canceled
					}
				}
			}
		} catch (final InvalidOperationException ex) {
			// A factory or setValue failure is reported through the status and yields no node
			// rather than propagating the exception.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

}

/*
 * Reads and writes the CHOICE-CONTAINER-DEF XML element of the data model. On reading, the parser
 * gets readers for each attribute and child tag from two static lookup maps through startAttribute
 * and startElement, then endElement builds a ChoiceSchemaNode through ASDataModelFactory and
 * passes it through a customizing hook. On writing, write collects matching nodes below a parent
 * with getNodesFromParent, which flattens list nodes, and doWrite turns each node into a Content
 * element whose children follow a fixed order. One OperationStatus is threaded through every step,
 * and each method returns early as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for element <code>CHOICE-CONTAINER-DEF</code>.
 * Reading yields an <code>INode</code> of class <code>ChoiceSchemaNode</code>.
 *
 */
@Customized
public class CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer
{
	/** Instance of this class. */
	public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();
	
	/** Tag of current element */
	public static final String TAG = "CHOICE-CONTAINER-DEF";
	
	/** Node class to create. */
	public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;

	/** Default node type passed to createNode. */
	public static final String TYPE = "";

	/** <code>Map</code> for managing top-level attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * S and T are accepted but handed to the ignore reader, so only UUID reaches the node; an
	 * attribute name not in this map makes startAttribute return null.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	/** Map with children. */
	private static final Map<String, IGenericReader> s_children;
	static
	{
		// Child tags mapped to their readers; ADMIN-DATA is consumed by the ignore reader, and any
		// tag missing here gets null from startElement.
		s_children = new HashMap<String, IGenericReader>(16);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Constructor.
	 */
	protected CHOICE_CONTAINER_DEF()
	{

	}

	/**
	 * Returns null on a failed status or when no node yields non-empty content, so callers get
	 * either nothing or one wrapper with an entry per written node, in the order
	 * getNodesFromParent found them.
	 */
	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		Content content = null;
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
				// The wrapper is created lazily so that an all-empty result stays null instead of
				// becoming an empty Content.
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Walks the parent's children, including all variants when the writer options ask for it. List
	 * nodes are never collected themselves but recursed into, so containers inside nested lists
	 * come back as one flat list. On a failed status the partial list gathered so far is returned,
	 * so callers must check the status, not the list.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// This filter runs before the list check, so an excluded list node also hides every
			// node beneath it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode)
					|| (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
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
	 * The customizing hook decides, given this class's node class and empty default type, whether
	 * a node is written as this element.
	 */
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Children are added in this order, which is their order inside the written element; a failure
	 * at any step discards the whole element by returning null.
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("CHOICE-CONTAINER-DEF", desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CHOICES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set after the children, so a UUID error here also drops the element
		// already built.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with nothing in it comes back as null, which write then skips.
		return content.isEmpty() ? 
			null : 
			content;
	}
	
	/**
	 * Only UUID is emitted: no value leaves the map empty, one value is copied in, and two or more
	 * add a max-occurrence violation to status and return the map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();		
		CommentedValues values = UUID.getValues(node, options, status);
		if ( !status.isOk() )
			return attributes;
		if ( values != null && values.size() > 0 ) {
			if ( values.size() > 1 ) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
	    
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status)
	{
		// Lookup uses the local name, so a namespace prefix on the tag does not change which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(final IXMLParser parser,
			final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status)
	{		
		// NAME becomes the node name when present, and TYPE, if given, replaces the empty default
		// type. A factory failure is moved into status and null returned; otherwise the node goes
		// through the customizing hook, whose result is what the parser receives.
		Object ret = null;
		String name = null;
		INode node;

		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the factory returned a value node; a failed setValue
			// makes the whole element yield null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so a caller can change it without altering the shared static map used by
	 * startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}

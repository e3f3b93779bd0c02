/*
 * Reads and writes the PARAM-CONF-CONTAINER-DEF XML element, yielding a ContainerSchemaNode.
 * Reading resolves attributes and child tags through two static maps, and the child map is
 * extended by a customizing hook while the class loads. endElement(IXMLParser, ...) only builds
 * the node; customizing happens in the separate endElement(Object, ...) post hook. Writing
 * collects nodes under a parent via getNodesFromParent, flattening list nodes, and doWrite emits
 * each node's children in a fixed order and then its UUID attribute. One OperationStatus is passed
 * through all of it and each method returns early once it reports a failure.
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Reader and writer for element <code>PARAM-CONF-CONTAINER-DEF</code>.
 * Reading yields an <code>INode</code> of class <code>ContainerSchemaNode</code>,
 * with type <code>IDENTIFIABLE</code> unless the element gives one.
 *
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
	/** Instance of this class. */
	public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
	
	/** Tag of current element */
	public static final String TAG = "PARAM-CONF-CONTAINER-DEF";
	
	/** Node class to create. */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/** Default node type passed to createNode. */
	public static final String TYPE = "IDENTIFIABLE";

	/** <code>Map</code> for managing top-level attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * S and T are routed to the ignore reader; UUID is the only attribute that gets a real reader,
	 * and unknown names make startAttribute return null.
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
		// Child tags mapped to their readers, with ADMIN-DATA consumed by the ignore reader.
		s_children = new HashMap<String, IGenericReader>(16);		
		
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

		// Runs after the fixed entries, so the hook can add tags and, since a put replaces,
		// override any reader above; it runs once, at class initialisation.
		lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Constructor.
	 */
	protected PARAM_CONF_CONTAINER_DEF()
	{

	}

	/**
	 * Gives null on a failed status or when no collected node produces non-empty content;
	 * otherwise one wrapper holding an entry per written node, in collection order.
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
				// Wrapper is created only for the first non-empty entry, keeping an empty result
				// null.
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Collects writable nodes from the parent's children, covering all variants if the writer
	 * options say so. List nodes themselves are skipped and their children searched recursively,
	 * so containers nested in lists of lists come back flat. On failure the partial list is
	 * returned and the status must be checked.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Checked before the list test, so an excluded list node also excludes all nodes below
			// it.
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
	 * The customizing hook decides whether a node is written as this element, using this class's
	 * node class and the IDENTIFIABLE default type.
	 */
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * The order of these calls fixes the order of child elements in the output, ending with the
	 * multiple-configuration flag, parameters, references and sub-containers; any failing step
	 * returns null and drops the element.
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("PARAM-CONF-CONTAINER-DEF", desiredIndex);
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
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are applied last, so a UUID error discards an element whose children were
		// already written.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element that ends up with nothing in it is reported as null and skipped by write.
		return content.isEmpty() ?
			null : 
			content;
	}
	
	/**
	 * Emits only UUID: none leaves the map empty, one value is copied in, and more than one
	 * records a max-occurrence violation in status and returns the map without UUID.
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
		// Keyed by local name, so a namespace prefix on the tag does not affect which reader is
		// used.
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
		// NAME, when present, names the node; TYPE, when given, replaces IDENTIFIABLE as the node
		// type. A factory failure is moved into status and null is returned.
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
			// VALUE is applied only if the factory produced a value node, and a failed setValue
			// yields null for the whole element.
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
		// Unlike the CHOICE-CONTAINER-DEF reader, the node is returned without the customizing
		// hook; that step is left to the post hook below.
		return ret;
	}

	/**
	 * Post-hook entry point: forwards the object built by the other endElement to the customizing
	 * hook, along with the reader options and status.
	 */
	@Override
	public void endElement(final Object createdObject,
			final AbstractReaderOptions options, final OperationStatus status)
	{
		lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE
				.endElement(createdObject, options, status);
	}

	/**
	 * Hands out a copy, so changes by the caller do not reach the static map that startElement
	 * reads, including any entries the hook added.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}

package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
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
 * Reader and writer for PARAM-CONF-CONTAINER-DEF elements, building a ContainerSchemaNode of type
 * IDENTIFIABLE. It also implements IParsedPostHook, so a second endElement call receives the
 * object once it has been built.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
	

	/**
	* The singlethon instance of this object
	*/
	public final static PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
	/**
	* The associated xml tag
	*/
	public final static String TAG = "PARAM-CONF-CONTAINER-DEF";
	/** 
	* The associated datamodel node class
	*/
	public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/** 
	* The type of the node in the datamodel
	*/
	public final static String TYPE = "IDENTIFIABLE";
	/**
	 * Map of the supported attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Map of the supported child elements
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// The S and T attributes are read past without being stored. Only UUID is kept.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// The supported child table is filled from the fixed entries below and then extended by
		// the customizing hook. The hook therefore sees every standard entry and may add to them
		// or replace them.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// This runs in the static initializer, so the hook is called once, the first time this
		// class is loaded.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Protected for singleton
	 */
	protected PARAM_CONF_CONTAINER_DEF() {	
	}
	
	/**
	 * Try to write the matching children of the given parent to the output.
	 * 
	 * @param parent
	 * 			the parent node whose children are written, must not be <code>null</code>.
	 * @param options
	 * 			The {@link WriterOptions} to use.
	 * @param status
	 * 			The OperationStatus which gathers the error status. Must not be <code>null</code>.
	 * 
	 * @return The content to write to file or <code>null</code> when no valid content is available.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// first of all get all nodes which should be written, because if list 
		// -nodes are moved up we must check the shallWrite() of the moved-in-nodes too.
		Content content = null;
		// Nodes are collected and filtered before any writing starts, so nodes pulled up out of
		// lists also go through shallWrite. If the status fails, the method returns null.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		// Null or empty entries are skipped. The result stays null when nothing is written.
		for(INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if(!status.isOk()) return null;
			if(entry != null && !entry.isEmpty()) {
				if(content == null) content = new Content();
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Retrieves all nodes from the list-nodes and returns them in a List. The method operates recursively through all list nodes.
	 * @param parent
	 * @param options 
	 * @param status 
	 * @return The list with nodes. Always non <code>null</code>.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// List data and schema nodes are left out of the output, and their children are collected
		// recursively in their place.
		final List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On a failed status the partial list is returned, so the caller has to check the
			// status.
			if(!status.isOk()) return children;
			if(!options.shouldBeWritten(child)) continue;
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// do not write the list node itself but all its children
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				
				// The status is checked after shallWrite whether it returned true or false,
				// because the check itself can record an error.
				if(shallWrite(child, options, status)) {
					children.add(child);
				} 
				if(!status.isOk()) return children;
			}
		}
		return children;
	}
	
	/**
	 * Check if this node shall be written.
	 * @param node
	 * the node to check.
	 * @param options 
	 * @param status
	 * The OperationStatus which gathers the error status. Must not be <code>null</code>.
	 * @return <code>true</code> when the node shall be written, <code>false</code> otherwise.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The decision is delegated to the asc31 customizing hook, together with this class's
		// CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status); //NOSONAR
	}

	/**
	 * Try to write this node to the output. Call this method only if
	 * {@link #shallWrite(INode, WriterOptions, OperationStatus)} has returned <code>true</code>.
	 * 
	 * @param node The node to write. 
	 * @param options The {@link WriterOptions} to use.
	 * @param status The OperationStatus which gathers the error status. Must not be <code>null</code>.
	 * 
	 * @return The content to write to file or <code>null</code> when no valid content is available. The 
	 * method also return <code>null</code> when an error was added to the <code>status</code>
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index is kept with the content so the element can be placed by index in the
		// output.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The order of these calls gives the child element order in the output, ending with
		// PARAMETERS, REFERENCES and SUB-CONTAINERS. Any failed status stops the method and
		// returns null.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DESC.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(PARAMETERS.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(REFERENCES.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(SUB_CONTAINERS.write(node, options, status));
		if(!status.isOk()) return null;
		// The value argument is null because the UUID is taken from the node itself.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;
		// Content with no children and no attributes gives null.
		return content.isEmpty() ? null : content;
	}
	
	/** 
	 * Gets the XSD-Attributes for the node
	 * @param node
	 * @param value
	 * @param options
	 * @param status
	 * @return The attribute names mapped to their values. Always non <code>null</code>.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		// The map keeps insertion order. It comes back empty when the UUID lookup fails, when
		// there is no UUID, or when there is more than one.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		final CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return attributes;
		if(values != null && values.size() > 0) {
			// A second UUID value records a max-occurrence error, and no UUID attribute is
			// written.
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/*********************************************************        
	 *       IGen    *       Reader   *       Methods       *       
	 *********************************************************/
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Children are looked up by local name. Names that are not supported, including any not
		// added by the hook, give null.
		return s_children.get(xmlNode.getLocalName());
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(name);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		// If the NAME attribute is missing, the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// create the current node in the datamodel
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element overrides the default IDENTIFIABLE.
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only to nodes that are IValueNodes, with the limit 1024. A failed
			// set returns null.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// Creation failures become status entries and the method returns null instead of
			// throwing.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		// Unlike the choice reader, this class returns the node without passing it to a hook here.
		// Its customizing work runs later, in the post-hook endElement.
		return ret;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#endElement(java.lang.Object, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		// This is called with the object that endElement already returned. All post-processing of
		// the container is left to the customizing hook.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * @return A copy of the map of the supported child elements.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared table, which also holds the
		// children added by the hook.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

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
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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
 * Reader and writer for CHOICE-CONTAINER-DEF elements, held as a single shared INSTANCE. Parsing
 * builds a ChoiceSchemaNode of type IDENTIFIABLE, and writing emits the child elements in the
 * fixed order used by doWrite.
 */
@Customized
public class CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	

	/**
	* The singlethon instance of this object
	*/
	public final static CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();
	/**
	* The associated xml tag
	*/
	public final static String TAG = "CHOICE-CONTAINER-DEF";
	/** 
	* The associated datamodel node class
	*/
	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;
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
		// The S and T attributes are accepted but mapped to IGNORE_ELEMENT, so they are read past
		// without being stored. UUID is the only attribute that reaches the datamodel.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// This is the only place the tag-to-reader table is filled. startElement returns null for
		// any local name that is not listed here, and getChildReaders hands out copies so callers
		// cannot change it.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
	}
	
	/**
	 * Protected for singleton
	 */
	protected CHOICE_CONTAINER_DEF() {	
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
		// The list is built first so that nodes pulled up out of list nodes are filtered by
		// shallWrite before anything is written. If the status fails here, the partial list is
		// dropped and the method returns null.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		// A node whose content comes back null or empty adds nothing. If every node is empty, the
		// result stays null instead of an empty Content.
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
		// List nodes are flattened recursively, so a child found inside a nested list ends up in
		// the same flat list as its siblings. The order follows Helper.getChildren.
		final List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On a failed status the method returns the children gathered so far rather than null.
			// Callers must check the status before using the list.
			if(!status.isOk()) return children;
			// The options filter comes first, so a list node it rejects is skipped together with
			// everything below it.
			if(!options.shouldBeWritten(child)) continue;
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// do not write the list node itself but all its children
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				
				// shallWrite can fail the status even when it returns false, so the status is
				// checked after the call whatever the result.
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
		// This check is delegated to the asc30 customizing hook rather than to an asc31 one. It
		// passes this class's CLASS and TYPE, so the hook can tell choice definitions apart from
		// other node kinds.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status); //NOSONAR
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
		// desiredIndex is stored with the content, which lets the element be placed by index when
		// it is written out.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The calls run in a fixed order that gives the child element order in the output. Each
		// step stops at the first failed status and returns null, dropping anything already added.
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
		content.add(CHOICES.write(node, options, status));
		if(!status.isOk()) return null;
		// Attributes are set last, after all child elements. The value argument is null because it
		// is not used when the UUID is built.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;
		// A node that produced no children and no attributes gives null, so write leaves it out.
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
		// A LinkedHashMap keeps the attributes in the order they are put in.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		final CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return attributes;
		// At most one UUID value is allowed. If there are two or more, a max-occurrence error is
		// recorded and an empty map is returned, so no UUID is written. If there are none, the map
		// also stays empty.
		if(values != null && values.size() > 0) {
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
		// The match uses the local name only, so the namespace prefix has no effect. Unknown
		// elements give null.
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
		// The name stays null when there is no NAME attribute, and createNode then receives a null
		// name.
		if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// create the current node in the datamodel
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element overrides the default type IDENTIFIABLE.
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A value is set only when the created node is an IValueNode and a VALUE attribute is
			// present. The value is passed with the limit 1024.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// A failure to create the node is turned into a status entry and the method returns
			// null, so nothing is thrown to the parser.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		// The created node goes through the asc30 customizing hook, and the hook's return value is
		// what the parser receives.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * @return A copy of the map of the supported child elements.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}

/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF element between XML and the data model. When
 * reading, the parser asks startElement and startAttribute for the reader of each child element or
 * attribute, looked up by name in two static tables. endElement then builds a ContainerSchemaNode
 * and passes it on to the INSTANCE_REFERENCE_DEF hook. When writing, write gathers the nodes to
 * emit through getNodesFromParent, which flattens list nodes and filters with shallWrite, and
 * doWrite turns each node into Content in a fixed child order, followed by the UUID attribute.
 * Every method reports failure through the shared OperationStatus, and callers must check it after
 * each call.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * ECUC-INSTANCE-REFERENCE-DEF
 *
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader,
		IXSDAttributeContainer, IParsedPostHook {
	/**
	 * Shared reader instance. The constructor is protected, so other code uses this object or a
	 * subclass instead of creating its own.
	 */
	static public final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();
	/**
	 * Element name given to each Content that doWrite produces.
	 */
	static public final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
	/**
	 * Node class passed to ASDataModelFactory.createNode in endElement and matched by shallWrite.
	 */
	static public final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * Default node type, used when the XML element has no TYPE attribute and also passed to the
	 * shallWrite check.
	 */
	static public final String TYPE = "INSTANCE";
	/**
	 * Attribute name to reader, filled only in the static initializer.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	/**
	 * Child element local name to reader. getChildReaders hands out a copy, so this table stays as
	 * the initializer built it.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// S and T map to the shared ignore reader rather than being left out, so startAttribute
		// returns a reader for them. Only UUID maps to a value reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		// add child nodes
		s_children = new HashMap<>(64);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);		
		// These last three child names also map to the ignore reader, so startElement returns a
		// non-null reader for them like any other known child.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);		
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);			
	}

	/**
	 * Constructor.
	 */
	protected ECUC_INSTANCE_REFERENCE_DEF() {
	}

	/**
	 * Writes the given ComplexType.
	 * 
	 * @param parent
	 *            The parent instance node.
	 * @param options
	 *            The WriterOptions.
	 * @param status
	 *            The OperationStatus.
	 * @return the Content.
	 */
	static public Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		// Stays null until a non-empty entry appears, so a parent with no writable nodes yields
		// null rather than an empty Content.
		Content content = null;
		// On error the list may be partial, so status is checked before any node is written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// doWrite returns null for a node with nothing to write. Such entries are dropped
			// instead of adding an empty element.
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	/**
	 * Walks the parent's children in order and recurses into ListDataNode and ListSchemaNode. For
	 * example, a parent holding a list with two containers and one direct container returns those
	 * three, in order, when each passes the checks. On a status error it returns the nodes
	 * collected so far.
	 */
	static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();		
		for( final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) ){
			if( !status.isOk() ){
				return children;
			}
			// shouldBeWritten is tested before the list check, so a list that fails it drops its
			// whole subtree without recursion.
			if( !options.shouldBeWritten(child) ){
				continue;
			}
			if( (child instanceof ListDataNode) || (child instanceof ListSchemaNode) ){
				children.addAll(getNodesFromParent(child, options, status));
				if( !status.isOk() ){
					return children;
				}
			}else{
				// Status is checked after shallWrite whether or not the child was added, because
				// the check itself can fail.
				if( shallWrite(child, options, status) ){
					children.add(child);
				}
				if( !status.isOk() ){
					return children;
				}				
			}
		}		
		return children;
	}
	
	
	/**
	 * Checks if the given node shall be written into the file.
	 * 
	 * @param node
	 *            The node.
	 * @param options
	 *            The WriterOptions.
	 * @param status
	 *            The OperationStatus.
	 * @return <code>true</code> if the node shall be written.
	 */
	static public boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Delegates to the shared hook with this element's node class and default type, so writing
		// uses the same type rule as reading.
		return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node,
				ContainerSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Writes the given ComplexType.
	 * 
	 * @param node
	 *            The instance node.
	 * @param options
	 *            The WriterOptions.
	 * @param status
	 *            The OperationStatus.
	 * @return the Content.
	 */
	static public Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The index from Helper is stored in the Content, alongside the tag, at construction.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The order of these adds fixes the order of child elements in the output. Any error
		// returns null, which discards everything built so far for this node.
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
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// keeps the comments of the lower multiplicity attribute
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status); 
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if(comments_LOWER_MULTIPLICITY != null){
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());			
		}
		boolean skipLowerMultiplicity = false;
		// With the skip option on, only the first value is examined. If it is "0", lower
		// multiplicity is left out. Any other value, such as "1", is written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity){
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		// Upper multiplicity gets no default check and is always added.
		content.add(UPPER_MULTIPLICITY.write(
				node, options, status));
		
		if (!status.isOk()) {
			return null;
		}
		// Same rule as lower multiplicity, except that a first value of "1" in the
		// upper-multiplicity-infinite content causes it to be left out when the skip option is on.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(
				node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaulUMValue = contents.get(0).getValue();
				skipUpperMultiplicity = defaulUMValue.equals("1");
			}
		}
		if(!skipUpperMultiplicity){
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESTINATION_CONTEXT.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESTINATION_TYPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children. The value argument is null because
		// getXSDAttributes ignores it.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A node whose writers all produced nothing yields null, which write then skips.
		return (content.isEmpty() ? null : content);
	}

	/**
	 * @param value
	 *            The node value, not used.
	 * @param options
	 *            The WriterOptions.
	 * @param status
	 *            The OperationStatus.
	 * @return the attributes.
	 */
	static public Map<String, String> getXSDAttributes(final INode node,
			final String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps insertion order. UUID is the only key ever put here.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID values gives an empty map. Exactly one value is stored. Two or more record a
		// max-occurrence violation in status and return the map with no UUID.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/*
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos
	 * .datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Looks up the element's local name. A name not in the table yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	/*
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang
	 * .String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up by attribute name. An unknown name yields null, and S and T yield the ignore
		// reader.
		return s_attributes.get(attrName);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional. Without it, createNode receives a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		final INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// TYPE is an optional attribute.
			if (type == null) {
				type = TYPE;
			}
			// The hook may replace the type taken from XML or the default. If status reports an
			// error, no node is created.
			type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk()){
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only a value node takes the VALUE attribute, set with the argument 1024. An absent
			// VALUE leaves the node's value untouched.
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
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The finished node goes to the hook's endElement, whose result becomes this method's
		// return value.
		return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(java.lang.Object,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public void endElement(Object object, AbstractReaderOptions options,
			OperationStatus status) {
		// Delegates to the hook's endElement without any handling of its own.
		INSTANCE_REFERENCE_DEF.INSTANCE.endElement(object, options, status);
	}
	
	/**
	 * Returns a copy of the child readers, keyed by element name.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap each call, so a caller that changes the result cannot alter the static
		// table used by startElement.
		return new HashMap<String, IGenericReader>(s_children);		
	}
}

/*
 * Converts ECUC-ADD-INFO-PARAM-DEF elements between XML and the data model in both directions. For
 * writing, write asks getNodesFromParent for the matching nodes, which flattens list nodes and
 * filters with the writer options and shallWrite; doWrite then builds one Content per node from
 * child writers in a fixed order, and getXSDAttributes supplies the UUID attribute. For reading,
 * startElement and startAttribute look up readers in two static maps filled once by the static
 * initializer, and endElement creates the node from the NAME, TYPE and VALUE attributes. The
 * OperationStatus passed through every call is the shared error channel: most write steps stop and
 * return null or a partial list as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Node lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF.
 * 
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Singleton instance.
	 */
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	/**
	 * Tag name.
	 */
	public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

	/**
	 * Node class.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Node type.
	 */	
    public static final String TYPE = "ADDINFO";

	/**
	 * Hidden constructor.
	 */
	protected ECUC_ADD_INFO_PARAM_DEF() {}

	/**
	 * Write node and its sub-structure into {@link Content} object.
	 *
	 * @param parent
	 * 		parent node
	 * @param options
	 * 		writer options
	 * @param status
	 * 		operation status
	 * @return {@link Content} object representing given node and its sub-structure
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until the first non-empty entry arrives, so a parent with no matching nodes
		// yields null rather than an empty Content; no upper bound on occurrences is enforced, so
		// each matching node adds one entry.
		Content content = null;

		// get all nodes that are to be parsed
		List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk())
			return null;

		for (INode node : nodes)
		{
			// A failing status discards every entry gathered so far, not only the current one.
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;

			// doWrite returns null for a node that produced nothing, and such nodes are dropped so
			// no empty tag is emitted.
			if (entry == null || entry.isEmpty())
				continue;

			if (content == null)
				content = new Content();

			content.add(entry);
		}

		return content;
	}

	/**
	 * Returns list of nodes to process.
	 * 
	 * @param parent
	 * 		parent node
	 * @param options
	 * 		options
	 * @param status
	 * 		operation status
	 * @return list of nodes or empty list, never <code>null</code>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		
		List<INode> children = new ArrayList<INode>();

		// The write-all-variants flag from the ASC writer options is handed straight to
		// Helper.getChildren, which decides which children are returned.
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			
			// Checked at the top of each pass so a failure from Helper.getChildren or from the
			// previous iteration stops the loop; the partial list is returned, so callers must
			// test the status rather than the list.
			if (!status.isOk())
				return children;

			// skip nodes the writer options exclude
			if (!options.shouldBeWritten(node))
				continue;

			// List nodes act only as containers: recursion flattens them, so matching descendants
			// at any depth are added in order while the list node itself is never added. Example:
			// parent, then a ListDataNode holding two ADDINFO nodes, gives a list of those two
			// nodes.
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return children;
			}
			else
			{
				
				// make final check, if this node should be added to list of processed nodes
				if (shallWrite(node, options, status))
					children.add(node);

				if (!status.isOk())
					return children;
			}
		}

		return children;
	}

	/**
	 * Check whether node and its sub-structure shall be written into XML file.
	 *
	 * @param node
	 * 		parent node
	 * @param options
	 * 		options
	 * @param status
	 * 		operation status
	 * @return whether or not given node shall be written 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Both tests must hold, so only variable schema nodes whose node type equals "ADDINFO" are
		// written here and siblings of other types are left out.
		return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * Write node and its sub-structure into {@link Content} object.
	 *
	 * @param node
	 * 		parent node
	 * @param options
	 * 		options
	 * @param status
	 * 		operation status
	 * @return {@link Content} object representing given node and its sub-structure
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The index from Helper.getDesiredIndex is passed to the Content constructor alongside the
		// tag name.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);
		// Child elements appear in the output in the order of these add calls, so reordering them
		// changes the element order of the written XML.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;

		// Pre- and post-comments for LOWER-MULTIPLICITY come from a hook in the asc402 customizing
		// package and are fetched before the value is written; their status is only checked after
		// the write that follows.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		
		// With the skip option on, a lower multiplicity whose first value is the string "0" is
		// left out. Example: "0" sets the flag and the element, with any comments attached above,
		// is not added; "1" leaves it in.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		// UPPER-MULTIPLICITY itself is always added; the skip option below affects only
		// UPPER-MULTIPLICITY-INFINITE.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// With the skip option on, UPPER-MULTIPLICITY-INFINITE is left out when its first value is
		// the string "1"; any other first value, or no value, keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultUMValue = contents.get(0).getValue();
				skipUpperMultiplicity = defaultUMValue.equals("1");
			}
		}

		if (!skipUpperMultiplicity)
		{
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			// This status check runs only when the infinite-multiplicity content is added; when it
			// is skipped, the next check comes after SCOPE.
			if (!status.isOk())
				return null;
		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk())
			return null;

		// retrieve XSD attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// getXSDAttributes never returns null, so an empty map is set when the node has no UUID.
		if (!status.isOk())
			return null;

		// A node whose children and attributes produced nothing yields null, which write skips.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns all XSD attributes and their values as {@link Map}.
	 * The attribute names are inserted in correct order.
	 * 
	 * @param node
	 * 		given node
	 * @param value
	 * 		unused
	 * @param options
	 * 		writer options
	 * @param status
	 * 		operation status
	 * @return map of XSD attributes and their values, never <code>null</code>
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		
		// A LinkedHashMap keeps insertion order, so attributes are emitted in the order they are
		// put here.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// insert "UUID" attribute
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		
		// No UUID value means an empty map and no UUID attribute in the output.
		if (values == null || values.size() <= 0)
			return attributes;
			
		// More than one UUID value records a max-occurrence violation with limit 1 in the status,
		// and no UUID is written.
		if (values.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
			return attributes;
		}

		attributes.put("UUID", values.getValues()[0]);

		return attributes;
	}

	/* static code: parser */

	// child node parsers
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);


	// XSD attributes parsers
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	// static initializer
	static {
    	// Keys are XML local names, matching the lookup in startElement; a child tag missing from
    	// this map gets a null reader.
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
    	s_children.put("DERIVATION", DERIVATION.INSTANCE);
    	s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    	s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    	// INTRODUCTION is mapped to ASParserFactory.IGNORE_ELEMENT rather than its own reader, and
    	// doWrite writes nothing for it.
    	s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		// S and T are mapped to ASParserFactory.IGNORE_ELEMENT; only UUID has its own reader,
		// matching getXSDAttributes, which writes UUID alone.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

	}
	

	/* reader code */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any local name not registered in the static initializer.
		return s_children.get(xmlNode.getLocalName());
	}

	/* reader code */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/* reader code */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;

		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		INode node;

		try
		{
			// An explicit TYPE attribute overrides the default. Example: no TYPE gives "ADDINFO",
			// so shallWrite accepts the node again when it is written back; any other TYPE is
			// passed to the factory as given.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;

			// The factory may throw InvalidOperationException, which the catch below turns into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is applied only when the created node is an IValueNode and the attribute is
			// present; otherwise it is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");

				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		}
		catch(InvalidOperationException x)
		{
			// The exception's own status is copied into the shared status, and null is returned in
			// place of a node.
			status.addStatus(x.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}
	
	/**
	 * Returns a fresh copy, so callers cannot change the shared static reader map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}

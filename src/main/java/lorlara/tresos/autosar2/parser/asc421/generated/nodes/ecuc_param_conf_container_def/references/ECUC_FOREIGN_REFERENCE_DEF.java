/*
 * Reads and writes the ECUC-FOREIGN-REFERENCE-DEF XML element for reference schema nodes of type
 * FOREIGN-REFERENCE. When writing, write gathers the matching nodes under a parent through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite. doWrite then emits
 * each node's child elements in a fixed order, followed by its UUID attribute. When reading, the
 * parser asks startElement and startAttribute for readers by local name, and endElement then
 * builds the node from the NAME, TYPE and VALUE attributes and passes it to the
 * FOREIGN_REFERENCE_DEF hook. All methods share one OperationStatus, and after it fails most of
 * them return null or what they have gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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

@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader,IXSDAttributeContainer 
{

	/**
	 * Shared stateless reader instance; the constructor is protected, so code outside the package
	 * and subclasses uses this object.
	 */
	public final static ECUC_FOREIGN_REFERENCE_DEF  INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF (); 

	public static final String TAG  = "ECUC-FOREIGN-REFERENCE-DEF";

	/**
	 * Node class handed to ASDataModelFactory.createNode in endElement; the cast is unchecked
	 * because ReferenceSchemaNode.class is widened to a wildcard type.
	 */
	@SuppressWarnings("unchecked")
	public static final Class<? extends INode> CLASS = (Class<? extends INode>)ReferenceSchemaNode.class;

	/**
	 * Used as the node type when the XML element has no TYPE attribute, and as the type that
	 * shallWrite tests written nodes against.
	 */
	public static final String TYPE = "FOREIGN-REFERENCE";

	/**
	 * Attribute readers keyed by XML attribute name; S and T are accepted but ignored, and any
	 * name not in the map makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Child element readers keyed by tag name, looked up by startElement; INTRODUCTION is accepted
	 * but ignored.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(32);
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
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		
	}
	
	protected ECUC_FOREIGN_REFERENCE_DEF () {}

	/**
	 * Returns null when no node yields non-empty content or when the status fails; otherwise
	 * returns one wrapper Content holding an entry per written node. For example, if two nodes
	 * match and one writes as empty, the result holds only the other's entry.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{ 
		Content content  = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			if (entry != null) {
				if (!entry.isEmpty()) {
					if (content == null) { 
						content = new Content();
					}

					content.add(entry);
				}
			}
		}

		return content;
	}


	/**
	 * Depth-first walk in which list data and list schema nodes are never collected themselves,
	 * but their children are searched recursively, so nested lists flatten into one list in
	 * traversal order. shouldBeWritten is checked before the list test, so a list it rejects hides
	 * its whole subtree. On a failed status the partial list is returned, and write then discards
	 * it.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) 
	{
		final List<INode> children = new ArrayList<INode>();

		// The write-all-variants option decides which children Helper.getChildren returns.
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

			if (!status.isOk()) {
				return children;
			}
			
			if (!options.shouldBeWritten(node))
			{
				continue;
			}

			
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				
				children.addAll(getNodesFromParent(node, options, status));
				
				if (!status.isOk()) {
					return children;
				}
			}
			else {

				if (shallWrite(node, options, status)) {
					children.add(node);
				}

				if (!status.isOk()) {
					return children;
				}
			}						
		}
		return children;
	}

	/**
	 * Delegates to the customizing hook, fixing the expected node class to ReferenceSchemaNode and
	 * the type to FOREIGN-REFERENCE.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
	}


	/**
	 * The order of the add calls sets the order of the child elements in the output, so reordering
	 * them changes the written XML. Any failed status after a child write makes the method return
	 * null and drops the whole element.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		Content content = null;
		// The desired index goes into the Content so that the element can be placed by it among
		// its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);

		content = new Content(TAG, desiredIndex);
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
		// comments come from the customizing hook, not from the generated attribute reader
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
		// The lower multiplicity is written into its own Content first, because it may need
		// comments attached and may be skipped.
		Content content_LOWER_MULTIPLICITY  = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Pre- and post-comments from the hook are attached only when the hook returned any.
		if(comments_LOWER_MULTIPLICITY != null){
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip-default option on, a first value of "0" drops the element together with
		// its comments; a value of "1" is still written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty() ) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity){
			content.add(content_LOWER_MULTIPLICITY);
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		
		if (!status.isOk()) {
			return null;
		}
		// Written into a local Content so it can be dropped; unlike the lower multiplicity, no
		// comments are attached here.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		// With the skip-default option on, a first value of "1" drops this element; any other
		// value, or no value at all, keeps it.
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()){
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(contents != null && !contents.isEmpty() ){
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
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
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		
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
		content.add(DESTINATION_TYPE.write(node, options, status));
		
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set after all child elements have been added; getXSDAttributes supplies
		// at most the UUID.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		
		if (!status.isOk()) {
			return null;
		}
		// An element with nothing in it becomes null, and write drops it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * A LinkedHashMap keeps attributes in insertion order. No UUID value gives an empty map. More
	 * than one value records a max-occurrence error with limit 1 and returns the map without a
	 * UUID, and the caller's status check then discards the element.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		if (values != null) {
			if (values.size() > 0) {
				if (values.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}
				
				attributes.put("UUID", values.getValues()[0]);
			}
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Unknown child tags yield null, which the parser receives in place of a reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Looks up by attribute name in s_attributes, so only S, T and UUID get a reader.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * NAME is optional and leaves the name null when missing. The type starts from the TYPE
	 * attribute or the FOREIGN-REFERENCE default, and the hook may then replace it. A VALUE
	 * attribute is applied only when the created node is a value node. The factory's
	 * InvalidOperationException is turned into a status entry and a null result.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		String name = null;
		
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			// The hook's chosen type, not the raw attribute, decides which node the factory
			// creates.
			type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
				return null;
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value!=null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}

		}
		catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		
		// The hook gets the created node last and its return value becomes the parse result.
		return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret,xmlNode, options, status);
	}

	/**
	 * Returns a copy so that callers cannot change the shared static reader map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}

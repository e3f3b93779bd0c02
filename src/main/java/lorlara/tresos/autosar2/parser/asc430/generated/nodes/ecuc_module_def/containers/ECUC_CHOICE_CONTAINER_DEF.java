/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF element as a ChoiceSchemaNode. While reading,
 * startElement and startAttribute route child tags and XML attributes through two static maps, and
 * some entries map to IGNORE_ELEMENT so that they are discarded. endElement builds the node from
 * the NAME, TYPE and VALUE attributes and passes it to the asc30 CHOICE_CONTAINER_DEF hook. While
 * writing, write calls getNodesFromParent, which flattens list nodes and filters by options and
 * shallWrite, and then calls doWrite for each node. doWrite emits the child elements in a fixed
 * order, can drop default multiplicities and adds the UUID attribute. One OperationStatus is
 * shared throughout and checked after most calls.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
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
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer
{
	//******** static singleton
	public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	//******** constants

	// class constants
	public final static String TAG = "ECUC-CHOICE-CONTAINER-DEF";
	@SuppressWarnings("unchecked")
	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	public final static String TYPE = "IDENTIFIABLE";

	// map of attributes (name -> attribute)
	private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	// map of children readers to corresponding element tag (tag -> reader)
	private final static Map<String,IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

	//******** static methods
	static
	{
		// attributes

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// children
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
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		// These three tags are accepted while reading but dropped, and doWrite writes nothing for
		// them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

	}



	//******** constructor
	protected ECUC_CHOICE_CONTAINER_DEF() {}

	//******** public methods
	public static Content write(INode parentNode, WriterOptions options, OperationStatus status)
	{
		// Stays null if no node yields output. Unlike the single-occurrence check in
		// SUPPORTED_CONFIG_VARIANTS, any number of choice containers may be collected here.
		Content content = null;

		List<INode> containedNodes = getNodesFromParent(parentNode, options, status);
		if (!status.isOk()) return null;

		for (INode containedNode: containedNodes) {
			Content containedContent = doWrite(containedNode, options, status);
			if (!status.isOk()) return null;
			if (containedContent != null && !containedContent.isEmpty()) {
				if (content == null)
					content = new Content();
				content.add(containedContent);
			}
		}

		return content;
	}

	@SuppressWarnings("unchecked")
	public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		boolean writeNode;
		// Whether all variants are visited depends on the writer option passed to
		// Helper.getChildren.
		for (INode node : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked before each child, so a failure from getChildren or from an earlier
			// iteration stops the walk. The nodes gathered so far are returned, not null.
			if (!status.isOk()) return children;

			writeNode = options.shouldBeWritten(node);
			if (!writeNode)
				continue;

			// list nodes are flattened into their contained nodes
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) return children;
			} else if (shallWrite(node, options, status)) {
				children.add(node);
			}
			if (!status.isOk()) return children;
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Delegates the decision to the asc30 hook, always with ChoiceSchemaNode and IDENTIFIABLE.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
	}

	@SuppressWarnings("deprecation")
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The element's position is taken from the node through Helper, unlike the fixed -1 in
		// SUPPORTED_CONFIG_VARIANTS.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The order of these add calls sets the order of the child elements in the output.
		content.add(SHORT_NAME.write(node, options, status));
if (!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
if (!status.isOk()) return null;
		content.add(DESC.write(node, options, status));
if (!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
if (!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
if (!status.isOk()) return null;
		content.add(ANNOTATIONS.write(node, options, status));
if (!status.isOk()) return null;
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
if (!status.isOk()) return null;
		content.add(ECUC_COND.write(node, options, status));
if (!status.isOk()) return null;

		Content content_LOWER_MULTIPLICITY;
		// Comments are fetched from the asc402 hook before writing and are then attached as pre-
		// and post-comments around the LOWER-MULTIPLICITY content.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
if (!status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// With the option on, a LOWER-MULTIPLICITY whose first value is "0" is left out, while a
		// value of "1" is still written. With the option off, it is always written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				if (defaultLMValue.equals("0")) {
					skipLowerMultiplicity = true;
				}
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
if (!status.isOk()) return null;
		Content content_UPPER_MULTIPLICITY_INFINITE;
		// The same pattern as for the lower bound: with the option on, an
		// UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left out.
		content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultUMValue = contents.get(0).getValue();
				if (defaultUMValue.equals("1")) {
					skipUpperMultiplicity = true;
				}
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
if (!status.isOk()) return null;
		}
		content.add(SCOPE.write(node, options, status));
if (!status.isOk()) return null;
		content.add(DESTINATION_URI_REFS.write(node, options, status));
if (!status.isOk()) return null;
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
if (!status.isOk()) return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
if (!status.isOk()) return null;
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
if (!status.isOk()) return null;
		content.add(REQUIRES_INDEX.write(node, options, status));
if (!status.isOk()) return null;
		content.add(CHOICES.write(node, options, status));
if (!status.isOk()) return null;

		// The attributes are set after all children are added, with a null value argument, so only
		// node data feeds them.
		content.setAttributes(getXSDAttributes(node, (String)null, options, status));
if (!status.isOk()) return null;

		// A wrapper with nothing in it becomes null, so write drops the node.
		return content.isEmpty() ? null : content;
	}

	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps the attributes in insertion order in the output.
		Map<String,String> attributes = new LinkedHashMap<String,String>();
		CommentedValues uuid = UUID.getValues(node, options, status);
if (!status.isOk()) return attributes;
		// At most one UUID may be written. With two values, a max-occurrence error is recorded and
		// the map is returned without UUID, and doWrite then sees the failed status and returns
		// null.
		if (uuid != null && uuid.size() > 0) {
			if (uuid.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", uuid.getValues()[0]);
		}

		return attributes;
	}


	//******** IGenericReader implementation

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any tag not listed in s_children.
		return s_children.get(xmlnode.getLocalName());
	}

	//******** IXSDAttributeContainer implementation
	
	/**
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attributeName, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any attribute other than S, T and UUID.
		return s_attributes.get(attributeName);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser xmlParser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		INode node;
		// Without a NAME attribute, the name stays null and is passed to createNode as null.
		if (xmlnode.hasAttribute("NAME"))
			name = xmlnode.getAttribute("NAME");
		try {
			// A TYPE attribute on the element overrides the default IDENTIFIABLE.
			String type = xmlnode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlnode.hasAttribute("VALUE"))
					value = xmlnode.getAttribute("VALUE");
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
	if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// The exception's status is carried into the caller's status before null is returned.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;
		// The hook's return value, which may differ from the node created here, is what the parser
		// receives.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlnode, options, status);
	}


	public Map<String,IGenericReader> getChildReaders()
	{
		// Returns a copy so the shared static map cannot be changed by callers.
		return new HashMap<String,IGenericReader>(s_children);
	}
}

/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF element, which maps to a ChoiceSchemaNode in the
 * data model. Writing starts at write, which takes the nodes collected by getNodesFromParent and
 * emits one element per node through doWrite. getNodesFromParent recurses into list nodes and
 * filters with shallWrite through the asc30 CHOICE_CONTAINER_DEF hook. doWrite appends the
 * sub-elements in a fixed order, can drop default multiplicities, and then sets the UUID attribute
 * through getXSDAttributes. Reading uses the static tag and attribute maps in startElement and
 * startAttribute, and endElement creates the node and hands it to the asc30 hook. One
 * OperationStatus carries errors through all calls, and most steps return early once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * ECUC-CHOICE-CONTAINER-DEF.
 *
 *
 */
 @Customized
public class ECUC_CHOICE_CONTAINER_DEF
	implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The static instance.
	 */
	public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE 	= new ECUC_CHOICE_CONTAINER_DEF();

	/**
	 * The tag.
	 */
	public final static String TAG					= "ECUC-CHOICE-CONTAINER-DEF";

	/**
	 * The class.
	 */
	public final static Class<? extends INode>	CLASS					= ChoiceSchemaNode.class;

	/**
	 * The type.
	 */
	public final static String TYPE					= "IDENTIFIABLE";

	/**
	 * XML attribute readers: S and T are ignored, and only UUID is mapped to a real reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Child element readers by local name; INTRODUCTION is consumed but ignored.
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
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The constructor.
	 */
	protected ECUC_CHOICE_CONTAINER_DEF()
	{
	}

	/**
	 * write
	 *
	 * @param parent
	 * @param asc4Options
	 * @param status
	 * @return Content
	 */
	public static Content write(
			INode parent,
			WriterOptions asc4Options,
			OperationStatus status )
	{
		Content content = null;
		Content entry = null;
		List<INode> nodes = getNodesFromParent(parent, asc4Options, status);
		if (!status.isOk()) return null;

		// Nodes whose doWrite gives null or empty content are skipped; the result stays null if no
		// node produced anything, and unlike SUPPORTED_CONFIG_VARIANTS there is no occurrence
		// limit.
		for (INode node: nodes)
		{
			entry = doWrite(node, asc4Options, status);
			if (!status.isOk()) return null;
			if ((entry != null) && ! entry.isEmpty() )
			{
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * getNodesFromParent
	 *
	 * @param parent
	 * @param options
	 * @param status
	 * @return List<INode>
	 */
	public static List<INode> getNodesFromParent(
			INode parent,
			WriterOptions options,
			OperationStatus status )
	{
		// Results keep the order in which children are visited, with the contents of nested lists
		// inlined at the list's position.
		List<INode> result = new ArrayList<INode>();

		// Helper.getChildren is told whether all variants are to be written, which decides the
		// children visited.
		for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status))
		{
			// On failure the partial result is returned; callers must check status before using
			// it.
			if (!status.isOk()) return result;

			// The shouldBeWritten filter runs before the list check, so a filtered-out list is
			// skipped together with everything inside it.
			if (!options.shouldBeWritten(child))
				continue;

			// List nodes are not written themselves; their members are flattened in by recursion,
			// so a list holding two choice containers adds both to result.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				result.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return result;
			}
			else if (shallWrite(child, options, status))
			{
				result.add(child);
				if (!status.isOk()) return result;
			}
		}
		return result;
	}
	
	public static boolean shallWrite(
			INode node,
			WriterOptions options,
			OperationStatus status )
	{
		// Passes ChoiceSchemaNode.class, which is the same class as CLASS, with the IDENTIFIABLE
		// type to the asc30 hook.
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * doWrite
	 *
	 * @param node
	 * @param asc4Options
	 * @param status
	 * @return Content
	 */
	public static Content doWrite(
			INode node,
			WriterOptions asc4Options,
			OperationStatus status )
	{
		// Unlike SUPPORTED_CONFIG_VARIANTS, the element index is derived from the node.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The order of these adds sets the order of the sub-elements in the output; any failing
		// write discards the whole element by returning null.
		content.add(SHORT_NAME.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(LONG_NAME.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(DESC.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(CATEGORY.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(ANNOTATIONS.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(ECUC_VALIDATION_CONDS.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(ECUC_COND.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		Comments comments;
		Content content_;
		// Comments for LOWER-MULTIPLICITY are taken from the asc402 hook and placed around the
		// written element; the status is checked right after the write, since content_ is
		// dereferenced below.
		comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, asc4Options, status);
		content_ = LOWER_MULTIPLICITY.write(node, asc4Options, status);
		if (!status.isOk()) return null;
		// Comments are attached only when the hook returned some.
		if ( comments != null)
		{
			content_.addPreComment(comments.getPreComment());
			content_.addPostComment(comments.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// With default skipping on, only the first child's value is checked: "0" drops
		// LOWER-MULTIPLICITY, while "1" or anything else keeps it.
		if (asc4Options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_.getContent();
			if (contents != null && !(contents.isEmpty()) ) { 
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_);
		}
		// UPPER-MULTIPLICITY is always added; only the INFINITE variant is subject to default
		// skipping.
		content.add(UPPER_MULTIPLICITY.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content_ = UPPER_MULTIPLICITY_INFINITE.write(node, asc4Options, status);
		boolean skipUpperMultiplicity = false;
		// With default skipping on, a first child value of "1" drops UPPER-MULTIPLICITY-INFINITE,
		// and any other value keeps it.
		if (asc4Options.isSkipDefaultMultiplicityAttributes())
		{
			List<Content> contents = content_.getContent();
			if (contents != null && !(contents.isEmpty()) ) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_);
			if (!status.isOk()) return null;
		}
		content.add(SCOPE.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(REQUIRES_INDEX.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		content.add(CHOICES.write(node, asc4Options, status));
		if (!status.isOk()) return null;
		// Attributes are set after all children; if reading the UUID fails, the element is dropped
		// even though an attribute map was returned.
		content.setAttributes(getXSDAttributes(node,null,asc4Options,status));
		if (!status.isOk()) return null;
		// Yields null for an empty element, so write leaves it out.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * getXSDAttributes
	 *
	 * @param node
	 * @param parentTag
	 * @param asc4Options
	 * @param status
	 * @return Map<String, String>
	 */
	public static Map<String, String> getXSDAttributes(
			INode node,
			String parentTag,
			WriterOptions asc4Options,
			OperationStatus status)
	{
		// LinkedHashMap keeps the attributes in insertion order for output.
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = UUID.getValues(node, asc4Options, status);
		if( !status.isOk()) return attrs;
		// No UUID values leave the attribute out, one value sets it, and more than one adds a
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and returns the map without UUID.
		if (values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attrs;
			}
			attrs.put("UUID", values.getValues()[0]);
		}
		return attrs;
	}

	@Override
	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions readerOptions,
			OperationStatus status)
	{
		// Unknown child names give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(
			String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions readerOptions,
			OperationStatus status)
	{
		// Only S, T and UUID are known; any other attribute name gives null.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(
			IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions readerOptions,
			OperationStatus status)
	{
		String value;
		Object ret = null;
		String name = null;
		// The NAME attribute is optional; without it, createNode receives a null name.
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try
		{
			value = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute, the node is created with the IDENTIFIABLE type.
			if (value == null) value = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, value);
			// VALUE is applied only to value nodes, and only when present; a failing setValue ends
			// with null.
			if (node instanceof IValueNode)
			{
				value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if( value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			// Creation or value errors are copied into status and the element yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The caller receives whatever the asc30 hook's endElement returns for the created node,
		// which need not be the node itself.
		return CHOICE_CONTAINER_DEF.INSTANCE.endElement( ret,  xmlNode,  readerOptions,  status);
	}

	/**
	 * getChildReaders
	 *
	 * @return Map<String, IGenericReader>
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

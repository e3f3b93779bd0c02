/*
 * Writes and reads the ECUC-CHOICE-CONTAINER-DEF element, which maps to a ChoiceSchemaNode of type
 * IDENTIFIABLE. Writing starts in write: getNodesFromParent flattens list nodes and filters the
 * rest through shallWrite. doWrite then builds one element per node by calling the child writers
 * in a fixed sequence and taking the UUID attribute from getXSDAttributes. Every step checks the
 * shared OperationStatus and stops at the first failure. Reading uses the static child-reader and
 * attribute-reader tables, and endElement creates the node before passing it to the asc30
 * choice-container hook.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/** Reads and writes the ECUC-CHOICE-CONTAINER-DEF element and its UUID attribute. */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared singleton; the protected constructor keeps other code using this instance.
	 */
	public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
	public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	public static final String TYPE = "IDENTIFIABLE";

	/* Avoid directly addressing instances outside of this class */
	protected ECUC_CHOICE_CONTAINER_DEF() {
		//do nothing
	}

	/**
	 * Unlike SUPPORTED-CONFIG-VARIANTS, no occurrence limit is checked here, so any number of
	 * choice containers may be written. Null means either an error or that no node produced a
	 * non-empty entry.
	 */
	public static Content write(INode parent, WriterOptions options,	OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(
			INode parent, WriterOptions options, OperationStatus status) {
		// Goes through the parent's children, including all variants when the writer options
		// request it, and skips any child the options exclude from writing.
		List<INode> children = new ArrayList<INode>();
		//CUST cust getNodesFromParent params 'parent'
		for (INode child : Helper.getChildren(parent,
		        options.getAscWriterOptions().isWriteAllVariants(),status))
		//ENDCUST
		{
			// On error the partly filled list is returned, so callers must check status rather
			// than rely on the list being empty.
			if (!status.isOk()) return children;
			if (options.shouldBeWritten(child) == false) continue;
			// List nodes are not written themselves. Their children are collected by recursion, so
			// nested lists end up flattened into one result list.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			}
			else
			{
				//CUST cust getNodesFromParent general include_node_check
				if (shallWrite(child,options,status))
				//ENDCUST
				{
					children.add(child);
				}
				if (!status.isOk()) return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options,OperationStatus status)
	{
		// The asc30 choice-container hook decides whether a child qualifies, given
		// ChoiceSchemaNode and IDENTIFIABLE.
		return (lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node,ChoiceSchemaNode.class,TYPE,options,status));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// Content
		Content content;
		{
			//CUST cust ECUC_CHOICE_CONTAINER_DEF
			final int desiredIndex = Helper.getDesiredIndex(node);
			//ENDCUST
			content = new Content(TAG,desiredIndex);

			// The child writers run in this fixed sequence, each followed by a status check that
			// returns null at the first failure.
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
			
			content.add(ECUC_COND.write(node, options, status));
			if (!status.isOk()) return null;
			
			//CUST cust LowerMultiplicity_COMMENT
			Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
			        .getComments(node,options,status);
			// The comments are attached before any skip decision.
			Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
			        options,status);
			// Status is checked before any comments are attached, so a failed write never reaches
			// the comment step.
			if (!status.isOk()) return null;
			if (comments_LOWER_MULTIPLICITY != null){
				content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
				content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());	
			}
			//ENDCUST
			
			boolean skipLowerMultiplicity = false;
			
			//CUST cust LowerMultiplicity skip
			if (options.isSkipDefaultMultiplicityAttributes()) {
			    // With the skip option on, the first child value of the written LOWER-MULTIPLICITY
			    // decides. A value of "0" sets the skip flag and the element, along with its
			    // attached comments, is left out; a value of "1" keeps it. An empty content list
			    // keeps it as well.
			    List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			    if (contents != null && !contents.isEmpty()) {
			        final String defaultLMValue = contents.get(0).getValue();
			        skipLowerMultiplicity = defaultLMValue.equals("0");
			    }
			}
			//ENDCUST
			
			if (skipLowerMultiplicity == false)
			{
				// Reached when the option is off or the value differs from "0".
				content.add(content_LOWER_MULTIPLICITY);
			}
			// UPPER-MULTIPLICITY is always added, with no default check.
			content.add(UPPER_MULTIPLICITY.write(node, options, status));
			if (!status.isOk()) return null;
			
			// The infinite flag is written first but only added after the skip check below.
			Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
			
			boolean skipUpperMultiplicity = false;
			
			//CUST cust UpperMultiplicity skip
			if (options.isSkipDefaultMultiplicityAttributes()) {
				// With the skip option on, a first child value of "1" leaves
				// UPPER-MULTIPLICITY-INFINITE out. Any other value, or no content at all, keeps
				// it.
				List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
				if (contents != null && !contents.isEmpty()) {
				    final String defaultUpperMulti = contents.get(0).getValue();
					skipUpperMultiplicity = defaultUpperMulti.equals("1");
				}
			}
			//ENDCUST
			
			if (skipUpperMultiplicity == false)
			{			
				content.add(content_UPPER_MULTIPLICITY_INFINITE);
				if (!status.isOk()) return null;
			}
			content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
			if (!status.isOk()) return null;
			
			// CHOICES is the last child element written.
			content.add(CHOICES.write(node, options, status));
			if (!status.isOk()) return null;			
			
			// Attributes are set after all children, with no value passed.
			content.setAttributes(getXSDAttributes(node, null, options, status));
			if (!status.isOk()) return null;
		}

		// A container whose writers produced nothing becomes null, and write drops it.
		return content.isEmpty() ? null : content;
	}

	public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the attributes in insertion order.
		Map<String,String> attributes = new LinkedHashMap<String,String>();
    		{
			//CUST cust ECUC_CHOICE_CONTAINER_DEF.UUID
			CommentedValues values = UUID.getValues(node, options, status);
			if (!status.isOk()) return attributes;
			//ENDCUST
			if (values != null && values.size() > 0)
			{
				// UUID may occur only once. Two values record a violation and return the map
				// without UUID, while a single value is stored as the UUID attribute.
				if (values.size() > 1)
				{
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
					return attributes;
				}

				
					attributes.put("UUID", values.getValues()[0]);
					
			}
		}

		return attributes;		
	}
	// Callbacks (IGenericReader):

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags yield null. INTRODUCTION and ANNOTATIONS map to the ignore reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Of the mapped attributes, only UUID has a real reader; S and T go to the ignore reader.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// Name
		String name = null;
		// NAME stays null when absent and is passed to the factory as it is.
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");

		// Node
		try
		{
			INode node;
			{
				//CUST cust ECUC_CHOICE_CONTAINER_DEF
				String type = xmlNode.getAttribute("TYPE");
				// A missing TYPE attribute falls back to IDENTIFIABLE.
				if (type == null) type = TYPE;
				//ENDCUST
				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
				// Only value-carrying nodes read VALUE. A failed setValue returns null without
				// calling the hook.
				if (node instanceof IValueNode)
				{
					String value = null;
					if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
					if (value != null)
					{
						((IValueNode)node).setValue(value, 1024, status);
						if (!status.isOk()) return null;
					}
				}
			}
			
			ret = node;
		}
		catch (InvalidOperationException ex)
		{
			// Node-creation errors are recorded in status, and null is returned without calling
			// the hook.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The hook receives the created node and the XML node, and its return value becomes the
		// parse result.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret,xmlNode,options,status);
	}

	/**
	 * Returns a copy, so callers cannot change the shared reader table.
	 */
	public Map<String,IGenericReader> getChildReaders() {return new HashMap<String,IGenericReader>(s_children);}
	/**
	 * This field is initialized at its declaration, which comes before the static block in the
	 * source. It therefore already exists when the block fills it.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	private static final Map<String,IGenericReader> s_children;

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// Each tag expected inside the container is mapped to its reader here.
		s_children = new HashMap<String,IGenericReader> (32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}
}

/*
 * Converts between the ECUC-ENUMERATION-PARAM-DEF XML element and data model nodes, in both
 * directions. When reading, the parser asks startElement and startAttribute for readers taken from
 * two static lookup tables, then calls endElement to build an AbstractVariableSchemaNode of type
 * ENUMERATION from the element's NAME, TYPE and VALUE attributes. When writing, write gathers the
 * matching nodes under a parent through getNodesFromParent and shallWrite, then doWrite emits each
 * one as an element whose children follow a fixed order and which carries a UUID attribute from
 * getXSDAttributes. All these steps share one OperationStatus and stop as soon as it is no longer
 * ok.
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
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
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
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared reader instance; the class keeps no per-call state, so one object serves every
	 * element.
	 */
	public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();
	
	/**
	 * Element name given to the Content built in doWrite.
	 */
	public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
	/**
	 * Node class and default type passed to createNode in endElement and to the shallWrite hook,
	 * so reading and writing agree on what an enumeration definition node is.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "ENUMERATION";
	
	/**
	 * Attribute readers keyed by XML attribute name; S and T are accepted but dropped, and any
	 * name not listed makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/**
	 * Child element readers keyed by local element name, consulted by startElement; INTRODUCTION
	 * is read and discarded.
	 */
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_children = new HashMap<String, IGenericReader>(64);		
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
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("LITERALS", LITERALS.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}		

	/**
	 * Protected so the shared INSTANCE is the normal way to obtain a reader.
	 */
	protected ECUC_ENUMERATION_PARAM_DEF()
	{
		super();
	}


	/**
	 * Collects the content of every selected node into one Content, skipping nodes whose doWrite
	 * gives null or empty content; returns null when no node contributed, and also on any failure
	 * even if earlier entries were built.
	 */
	public static Content write(INode parent, WriterOptions options, 
			OperationStatus status)
	{		 	
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if (!status.isOk()) return null;		
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if(entry != null && !entry.isEmpty())
			{
				if(content == null)
					content = new Content();
				content.add(entry);
			}
		}
		
		return content;
	}
	
	/**
	 * Walks the parent's children in order, recursing into list data or schema nodes so their
	 * members are flattened into the result in place; on failure it returns the partial list, so
	 * callers must check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 			OperationStatus status)
	{
		List<INode> children;

		children = new ArrayList<INode>();
		// The write-all-variants option decides which variant children Helper hands back.
		for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status))
		{
			if (!status.isOk()) return children;
			if (!options.shouldBeWritten(child)) 
				continue;
			// List containers are never added themselves; only their qualifying descendants are.
			if((child instanceof ListDataNode || child instanceof ListSchemaNode))
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
				continue;
			}
			
			// A child reaches this check only after options.shouldBeWritten has accepted it.
			if (shallWrite(child,options,status))
			{
				children.add(child);
			}
			if (!status.isOk()) return children;
		}
		return children;
	}

	/**
	 * Delegates to the asc402 hook, passing this class's node class and type, so the rule for
	 * which nodes count as enumeration parameter definitions lives in that hook.
	 */
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node,
				AbstractVariableSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Builds one element by calling each child writer in the fixed order of the element's
	 * sequence; reordering these calls changes the order of the XML children.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The desired index is stored with the element so it can be placed at that position among
		// its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content  = new Content(TAG,desiredIndex);
		
		content.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(LONG_NAME.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(DESC.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(CATEGORY.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(ANNOTATIONS.write(node,options,status));
		if (!status.isOk()) return null;		
		content.add(ECUC_VALIDATION_CONDS.write(node,options,status));
		if (!status.isOk()) return null;
		content.add(ECUC_COND.write(node,options,status));
		if (!status.isOk()) return null;
        // The hook's comments are fetched before writing LOWER-MULTIPLICITY and then attached to
        // that element as pre- and post-comments.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,options,status);
        if (!status.isOk()) return null;
        if (comments_LOWER_MULTIPLICITY!=null)
        {
        	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        
		// multiplicity elements holding their default values may be left out
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			// A failed LOWER-MULTIPLICITY write has returned above, so its content is used here
			// without a null check.
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if(contents != null && !contents.isEmpty()) {
				// For example, a LOWER-MULTIPLICITY whose first value is "0" is left out, while
				// one holding "1" is still written.
				String defaultLMValue =  contents.get(0).getValue();
				skipLowerMultiplicity =  defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);
		content.add(UPPER_MULTIPLICITY.write(node,options,status));
		if (!status.isOk()) return null;
		// Handled like LOWER-MULTIPLICITY, except that here the default that allows skipping is
		// the value "1".
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity 	  = contents.get(0).getValue().equals("1");
			}
		}
		// The status check after this write runs only when the element is kept.
		if(!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}
		content.add(SCOPE.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node,options,status));
		if (!status.isOk()) return null;				
		content.add(ORIGIN.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(POST_BUILD_VARIANT_VALUE.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(REQUIRES_INDEX.write(node,options,status));
		if (!status.isOk()) return null;		
		content.add(VALUE_CONFIG_CLASSES.write(node,options,status));
		if (!status.isOk()) return null;								
		content.add(DERIVATION.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(SYMBOLIC_NAME_VALUE.write(node,options,status));
		if (!status.isOk()) return null;						
		content.add(WITH_AUTO.write(node,options,status));
		if (!status.isOk()) return null;								
		content.add(DEFAULT_VALUE.write(node,options,status));
		if (!status.isOk()) return null;								
		content.add(LITERALS.write(node,options,status));
		if (!status.isOk()) return null;								
		// Attributes are set after all children are added; the value argument is null because
		// getXSDAttributes only reads the UUID from the node.
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if (!status.isOk()) return null;
		// An element with no children and no attributes yields null, which write then drops.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the attributes in insertion order. A node may carry at most one UUID; with more, a
	 * maximum-occurrence status is added and the map is returned without a UUID, and with none the
	 * map is empty.
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value, 
			WriterOptions options, OperationStatus status)
	{
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = UUID.getValues(node,options,status);
		if (!status.isOk()) return attributes;
		if (values!=null && values.size()>0)
		{
			if (values.size()>1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
				
		return attributes;
	}	
	
	/**
	 * Returns null for element names missing from the table.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
			AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node once the element closes. A missing NAME gives a null name, and a missing
	 * TYPE falls back to ENUMERATION before the asc402 hook may swap in another type.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, 
			AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;

		String name  = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		INode node;
		try
		{
			String type  = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) return null;
			
			// createNode may throw InvalidOperationException; the catch below moves its status
			// into the caller's status and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				// VALUE is applied only to value nodes and only when present; setValue receives
				// the fixed argument 1024 and can fail through the status.
				if (value!=null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;		
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	/**
	 * Returns a copy, so changes made by callers do not reach the shared table.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}

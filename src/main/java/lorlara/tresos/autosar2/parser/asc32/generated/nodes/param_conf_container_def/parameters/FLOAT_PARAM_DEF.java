/*
 * Reads and writes the FLOAT-PARAM-DEF element (default type FLOAT) of the data model, with MAX
 * and MIN tags in place of the enumeration literals. write gathers nodes through
 * getNodesFromParent, which flattens list nodes and keeps those shallWrite accepts. doWrite then
 * builds one tag per node from the child writers in a fixed order, plus a UUID attribute from
 * getXSDAttributes. When parsing, startElement and startAttribute hand out readers from two static
 * maps, and endElement builds the node. The asc21 FLOAT_PARAM_DEF hook has a say in node type,
 * selection and the final result, and the shared OperationStatus stops each step at the first
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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

/**
 * Unlike ENUMERATION_PARAM_DEF, it does not implement IParsedPostHook, so it has no post-parse
 * endElement callback.
 */
@Customized
public class FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{

	/** The singleton instance*/
	public static final FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();

	/** The tag name */
	public static final String TAG="FLOAT-PARAM-DEF";

	/** The node class */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** The node type */
	public static final String TYPE = "FLOAT";

	/** The attribute map */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/** The sub element map */
	private static final Map<String,IGenericReader> s_children;

	/**
	 * The maps are populated only in this initializer; afterwards they are only looked up or
	 * copied.
	 */
	static
	{
		/* Attributes */
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		// S and T use ASParserFactory.IGNORE_ELEMENT, as does INTRODUCTION; attribute names
		// outside this map get null from startAttribute.
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);

		/* Sub Elemente */
		s_children = new HashMap<String, IGenericReader>(32);

		// Each key is matched against XMLNode.getLocalName in startElement, so an unlisted tag
		// name yields no reader.
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN",ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE",SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
		// MAX and MIN, like DEFAULT-VALUE, come from the float_param_def package; the rest are
		// shared with ENUMERATION_PARAM_DEF.
		s_children.put("MAX",MAX.INSTANCE);
		s_children.put("MIN",MIN.INSTANCE);
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Constructor
	 */
	protected FLOAT_PARAM_DEF() {}

	/**
	 * Write the node
	 * 
	 * @param parent The parent node
	 * @param options The ASC Writer options
	 * 
	 * @return The created content or null, if an error occured
	 */
	public static Content write(
			INode parent,
			WriterOptions options,
			OperationStatus status
	)
	{
		// Created lazily, so the result is null when no node produced non-empty content. Example:
		// two nodes, one giving an empty tag and one a full tag, give a Content holding one tag.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent,options, status);
		if(!status.isOk())
		{
			return null;
		}

		for(INode node : nodes)
		{
			Content content = doWrite(node,options, status);
			// Any failing node aborts the whole write, and content built for earlier nodes is
			// discarded.
			if(!status.isOk()){return null;}
			if(content != null && !content.isEmpty())
			{
				if(ret == null)
				{
					ret = new Content();
				}

				ret.add(content);
			}
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status)
	{
		List<INode> toWrite = new ArrayList<INode>();
		// isWriteAllVariants from the ASC writer options controls which children
		// Helper.getChildren returns.
		for(INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Picks up an error already raised by Helper.getChildren; the returned partial list is
			// never written, since write checks the status before using it.
			if(!status.isOk())
			{
				return toWrite;
			}

			// Filtering comes before the list test, so excluding a list node also excludes
			// everything beneath it.
			if(!options.shouldBeWritten(child))
			{
				continue;
			}

			// List nodes are descended into and never added themselves; their matching descendants
			// join the same flat list in order.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				toWrite.addAll(getNodesFromParent(child,options,status));
				if(!status.isOk()){return toWrite;}
			}
			else
			{
				if(shallWrite(child,options,status))
				{
					toWrite.add(child);
				}
				if(!status.isOk()){return toWrite;}
			}
		}
		return toWrite;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Passes the node with this class's CLASS and TYPE to the asc21 hook, whose answer decides
		// inclusion.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE,options,status);
	}

	public static Content doWrite(
			INode node,
			WriterOptions options,
			OperationStatus status
	)
	{		 
		// The tag name and the node's desired index go into the tag before any children are added.
		int index = Helper.getDesiredIndex(node);
		Content self = new Content(TAG,index);
		Content content = null;

		// Child elements appear in the order of these calls; every writer receives the same node,
		// and any failure returns null for the tag.
		content = SHORT_NAME.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = LONG_NAME.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = DESC.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = CATEGORY.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = ADMIN_DATA.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = LOWER_MULTIPLICITY.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = UPPER_MULTIPLICITY.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = CONFIGURATION_CLASS_AFFECTION.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = IMPLEMENTATION_CONFIG_CLASSES.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = ORIGIN.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = SYMBOLIC_NAME_VALUE.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = DEFAULT_VALUE.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		// MAX is written before MIN, so the output puts the upper bound first.
		content = MAX.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);
		content = MIN.write(node,options,status);
		if(!status.isOk()) return null;
		self.add(content);

		// The UUID attribute is added only once all child writers have succeeded; the value
		// argument is null.
		Map<String,String> attribs = getXSDAttributes(node,null,options,status);
		if(!status.isOk())return null;
		self.setAttributes(attribs);
		// An empty tag is returned as null, so write skips it.
		if(self.isEmpty())
		{
			return null;
		}

		return self; 
	}

	public static Map<String,String> getXSDAttributes(
			INode node,
			String value,
			WriterOptions options,
			OperationStatus status
	)
	{
		// Insertion-ordered, so attribute order in the output follows the order of the puts.
		Map<String,String> attributes = new LinkedHashMap<String,String>();

		CommentedValues values = UUID.getValues(node,options, status);
		if(!status.isOk()) return attributes;
		if(values != null && values.size() > 0)
		{
			// More than one UUID value is reported as a max-occurrence violation, and the map goes
			// back without UUID.
			if(values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
				return attributes;
			}

			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown tag names give null because they have no entry in s_children.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		// Without a NAME attribute, createNode receives a null name.
		if(xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}


		INode node = null;
		try
		{
			// The default FLOAT applies only when TYPE is absent, and the hook may still change
			// the type. Example: TYPE absent gives FLOAT to getNodeType, and the node is created
			// with its result.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
			{type = TYPE;}
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type,options,status);
			if(!status.isOk()){return null;}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is applied only to value nodes and only when the attribute is present.
			if(node instanceof IValueNode)
			{
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}

				if(value != null)
				{
					((IValueNode)node).setValue( value, 1024 , status); 
					if(!status.isOk())return null;
				}
			}
		}
		catch(InvalidOperationException ex)
		{
			// InvalidOperationException from type lookup, node creation or setValue ends up in
			// status, and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// What the hook returns is the parse result, so it may replace or adjust the created node.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.endElement(ret,xmlNode, options,status);
	}

	public Map<String,IGenericReader> getChildReaders()
	{
		// A fresh copy, so callers cannot change the static reader map.
		return new HashMap<String,IGenericReader> (s_children);
	}
}

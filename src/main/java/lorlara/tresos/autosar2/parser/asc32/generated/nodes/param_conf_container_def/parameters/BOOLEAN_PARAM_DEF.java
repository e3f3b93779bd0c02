package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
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
 * Class for processing nodes with tag BOOLEAN-PARAM-DEF.
 *
 * @generated
 */
@Customized
public class BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final BOOLEAN_PARAM_DEF   INSTANCE     = new BOOLEAN_PARAM_DEF();
	public static final String              TAG          = "BOOLEAN-PARAM-DEF";
	public static final Class<? extends INode> CLASS  = AbstractVariableSchemaNode.class;
	public static final String              TYPE         = "BOOLEAN";

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected BOOLEAN_PARAM_DEF()
	{
	}

	/**
	 * Writes all children of the specified node into a Content.
	 * @param dataNode
	 * @param options
	 * @param opStat
	 * @return  the content with all children; may be null
	 * @generated
	 */
	public static Content write(INode dataNode, WriterOptions options, OperationStatus opStat)
	{
		Content content = null;
		List<INode> children = getNodesFromParent(dataNode, options, opStat);
		if(!opStat.isOk())
		{
			return null;
		}

		Content tmpContent;
		for(INode child : children)
		{
			tmpContent = doWrite(child, options, opStat);

			if(!opStat.isOk())
			{
				return null;
			}

			if(tmpContent != null && !tmpContent.isEmpty())
			{
				if(content == null)
				{
					content = new Content();
				}
				content.add(tmpContent);
			}
		}
		return content;
	}

	/**
	 * Collects the nodes to be written as BOOLEAN-PARAM-DEF from the specified parent node.
	 * If a list node is found this method is called recursively for the list to retrieve all children
	 * to be written as BOOLEAN-PARAM-DEF independent of left out list nodes.
	 * @generated
	 * @param parent The node from which the children shall be written
	 * @param options
	 * @param opStat
	 * @return the list with children to be written as BOOLEAN-PARAM-DEF
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options,
			OperationStatus opStat)
	{
		List<INode> result = new ArrayList<>();
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), opStat);
		if(!opStat.isOk())
		{
			return result;
		}

		for(INode node : children)
		{
			if(!opStat.isOk())
			{
				return result;
			}

			if(!options.shouldBeWritten(node))
			{
				continue;
			}

			if(node instanceof ListDataNode || node instanceof ListSchemaNode)
			{
				// child is a list
				result.addAll(getNodesFromParent(node, options, opStat));
				if(!opStat.isOk())
				{
					return result;
				}
			}
			else
			{
				if(shallWrite(node, options, opStat))
				{
					result.add(node);
				}
				if(!opStat.isOk())
				{
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Tests whether the specified node shall be written for a BOOLEAN-PARAM-DEF.
	 * @param dataNode
	 * @param options
	 * @param opStat
	 * @generated
	 */
	public static boolean shallWrite(INode dataNode,
			WriterOptions options,
			OperationStatus opStat)
	{
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(dataNode, CLASS, TYPE, options, opStat);
	}

	/**
	 * @generated
	 */
	public static Content doWrite(INode dataNode, WriterOptions options, OperationStatus opStat)
	{
		int desired = Helper.getDesiredIndex(dataNode);
		Content content = new Content(TAG, desired);

		// SHORT-NAME
		content.add(SHORT_NAME.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// LONG-NAME
		content.add(LONG_NAME.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// DESC
		content.add(DESC.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// CATEGORY
		content.add(CATEGORY.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// ADMIN-DATA
		content.add(ADMIN_DATA.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// LOWER-MULTIPLICITY
		content.add(LOWER_MULTIPLICITY.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// UPPER-MULTIPLICITY
		content.add(UPPER_MULTIPLICITY.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// CONFIGURATION-CLASS-AFFECTION
		content.add(CONFIGURATION_CLASS_AFFECTION.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// IMPLEMENTATION-CONFIG-CLASSES
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// ORIGIN
		content.add(ORIGIN.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// SYMBOLIC-NAME-VALUE
		content.add(SYMBOLIC_NAME_VALUE.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		// DEFAULT-VALUE
		content.add(DEFAULT_VALUE.write(dataNode, options, opStat));
		if(!opStat.isOk())
		{
			return null;
		}

		content.setAttributes(getXSDAttributes(dataNode, null, options, opStat));
		if(!opStat.isOk())
		{ return null; }

		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the map of xsd attributes to write for the specified node
	 * @param node
	 * @param value   ignored
	 * @param options
	 * @param opStat
	 * @return the map of xsd attributes with attribute name as key and value as value
	 * @generated
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus opStat)
	{
		Map<String, String> xsdAttrs = new LinkedHashMap<>();

		CommentedValues values = UUID.getValues(node, options, opStat);
		if(!opStat.isOk())
		{ return xsdAttrs; }
		if(values != null && values.size() > 0)
		{
			if(values.size() > 1)
			{
				opStat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return xsdAttrs;
			}
			xsdAttrs.put("UUID", values.getValues()[0]);
		}

		return xsdAttrs;
	}

	/*********************************************
	 * Implementation of IGenericReader
	 *********************************************/

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode_p,
			final AbstractReaderOptions aReaderOptions_p,
			final OperationStatus status)
	{
		return s_children.get(xmlNode_p.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName_p, XMLNode aXMLNode_p, AbstractReaderOptions aReaderOptions_p, OperationStatus status)
	{
		return s_attributes.get(attrName_p);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser xmlParser_p,
			final XMLNode xmlNode_p,
			final AbstractReaderOptions aReaderOptions_p,
			final OperationStatus status)
	{
		Object ret = null;

		String onlyValue = null;
		String name = null;
		INode node;

		if(xmlNode_p.hasAttribute("NAME"))
		{
			name = xmlNode_p.getAttribute("NAME");
		}

		try
		{
			// check type, it is possible that the type is not fix in this node
			String type = xmlNode_p.getAttribute("TYPE");
			if(type == null)
			{
				type = "BOOLEAN";
			}
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode_p, type, aReaderOptions_p, status);
			if(!status.isOk())
			{
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			if(node instanceof IValueNode)
			{
				if(xmlNode_p.hasAttribute("VALUE"))
				{
					onlyValue = xmlNode_p.getAttribute("VALUE");
				}
				if(onlyValue != null)
				{
					((IValueNode) node).setValue(onlyValue, 1024, status);
					if(!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch(InvalidOperationException e)
		{
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;
		// postprocessing
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.endElement(ret, xmlNode_p, aReaderOptions_p, status);
	}

	/**
	 * Returns a copy of the readers for the child elements, keyed by tag.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<>(s_children);
	}

}

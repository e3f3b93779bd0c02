/*
 * Reads and writes the DERIVED-ENUMERATION-PARAM-DEF element in both directions. On reading, the
 * parser asks the shared instance for a reader for each child element or attribute, looked up in
 * two static tables filled once at class load; endElement then builds a node of the matched class
 * and type, optionally sets its VALUE, and passes it to a customizing hook. On writing, write
 * gathers the matching nodes below a parent, flattening list nodes, and doWrite builds one Content
 * per node by calling each child writer in a fixed order. Every step checks the shared
 * OperationStatus and stops as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
 * Stateless apart from the static tables, so the single INSTANCE can serve every element of this
 * kind.
 */
@Customized
public class DERIVED_ENUMERATION_PARAM_DEF
			implements IGenericReader, IXSDAttributeContainer
					, IParsedPostHook
{

	// Singleton-Instance
	public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE = new DERIVED_ENUMERATION_PARAM_DEF();

	/**
	 * Element name given to every Content that doWrite builds.
	 */
	public static final String TAG = "DERIVED-ENUMERATION-PARAM-DEF";

	/**
	 * CLASS and TYPE are passed to the hook's shallWrite to select nodes for writing, and to
	 * createNode when reading.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Fallback type used by endElement when the XML node carries no TYPE attribute.
	 */
	public static final String TYPE = "ENUMERATION";

	protected DERIVED_ENUMERATION_PARAM_DEF() {}

	// Reader implementierung fier Attribute
	private static final Map<String, IXSDAttributeReader> s_attributes
		= new HashMap<String, IXSDAttributeReader>(4);

	// Reader implementierung fier Children
	private static final Map<String, IGenericReader> s_children
		= new HashMap<String, IGenericReader>(32);

	/**
	 * Keys are XML local names for children and attribute names for attributes; a name missing
	 * from the tables makes startElement or startAttribute return null.
	 */
	static
	{
		// Attribute
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Children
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
		s_children.put("LITERALS", LITERALS.INSTANCE);

		s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
	}



	/** writes depending on the node type*/
	public static Content write(INode parent, WriterOptions opt, OperationStatus stat)
	{
		// res stays null until some node yields non-empty Content, so write returns null rather
		// than an empty Content when nothing is written.
		Content res = null;
		
		// A failure while collecting discards everything, and write returns null.
		List<INode> nodes = getNodesFromParent(parent, opt, stat);
		if(!stat.isOk())
			return null;
		
		for(INode n : nodes)
		{
			Content c = doWrite(n, opt, stat);
			if(!stat.isOk())
				return null;
			
			if(c != null && !c.isEmpty())
			{
				if(res == null)
					res = new Content();
				res.add(c);
			}
		}
		return res;
	}
	
	public static List<INode> getNodesFromParent(
			INode parent, WriterOptions opt, OperationStatus stat)
	{
		List<INode> nodes = new ArrayList<INode>();
		// Whether all variants are included depends on the writer options.
		Iterable<INode> children = Helper.getChildren(parent, opt.getAscWriterOptions().isWriteAllVariants(), stat);
		for(INode child : children)
		{	
			// Status may have been set by getChildren or by a previous iteration; the nodes
			// gathered so far are returned.
			if(!stat.isOk())
				return nodes;
			// Nodes the options exclude are skipped together with everything below them, lists
			// included.
			if(! opt.shouldBeWritten(child))
				continue;
			
			// List nodes are not written themselves; their children are collected in their place
			// by recursion. For example, a parent holding one ListDataNode with two matching
			// children yields those two nodes in their order.
			if(child instanceof ListDataNode
					|| child instanceof ListSchemaNode)
			{	
				nodes.addAll(getNodesFromParent(child, opt, stat));
				if(!stat.isOk())
					return nodes;
			}
			else if(shallWrite(child, opt, stat))
			{	
				nodes.add(child);
				if(!stat.isOk())
					return nodes;
			}
		}
		return nodes;
	}
	
	public static boolean shallWrite(INode n, WriterOptions opt, OperationStatus stat)
	{
		// The decision is made by the customizing hook, given this class's CLASS and TYPE.
		return lorlara.tresos.autosar2.parser.asc21.customizing
				.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE
					.shallWrite(n, CLASS, TYPE, opt, stat);
	}


	public static Content doWrite(INode node, WriterOptions opt, OperationStatus stat) {
		// The desired index from Helper is stored with the Content together with the tag.
		int nIdx = Helper.getDesiredIndex(node);

		Content res = new Content(DERIVED_ENUMERATION_PARAM_DEF.TAG, nIdx);

		// The order of these calls fixes the order of child elements in the output; the first
		// failing writer aborts the whole node with null.
		res.add(SHORT_NAME.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(LONG_NAME.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(DESC.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(CATEGORY.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(ADMIN_DATA.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(LOWER_MULTIPLICITY.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(UPPER_MULTIPLICITY.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(CONFIGURATION_CLASS_AFFECTION.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(ORIGIN.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(SYMBOLIC_NAME_VALUE.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(DEFAULT_VALUE.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(LITERALS.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(CALCULATION_FORMULA.write(node, opt, stat));
		if (! stat.isOk()) return null;

		res.add(CALCULATION_LANGUAGE.write(node, opt, stat));
		if (! stat.isOk()) return null;

		// Attributes are set only after all children, with a null name, since getXSDAttributes
		// does not use it.
		res.setAttributes(getXSDAttributes(node, null, opt, stat));
		if (! stat.isOk()) return null;

		// An empty element becomes null so that write skips it.
		if(res.isEmpty())
			res = null;
		return res;
	}

	/** gets the values for XSDAttributes of the given node */
	public static Map<String, String> getXSDAttributes(INode node, String name, WriterOptions opt, OperationStatus stat)
	{
		// LinkedHashMap keeps attributes in the order they are put.
		Map<String, String> values = new LinkedHashMap<String, String>();

		CommentedValues v = UUID.getValues(node, opt, stat);
		if(!stat.isOk())
			return values;
		if(v != null)
		{
			// No values means no UUID attribute. Two or more values add a
			// VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with a maximum of 1 and return the map
			// without UUID.
			if(v.size() > 0)
			{
				if(v.size() > 1)
				{
					stat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							"UUID", 1, node));
					return values;
				}
				values.put("UUID", v.getValues()[0]);
			}
		}
		return values;
	}

	// BEGIN OF Reader Interface ~

	/** Implementierung IGenericReader#startElement */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Unknown child names yield null.
		return s_children.get(xmlNode.getLocalName());
	}


	/** Implementierung IXSDAttributeContainer#startAttribute */
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
						AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(name);
	}

	/** Implementierung IGenericReader#endElement */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;

		String name = null;
		String type = null;

		// NAME is optional; a missing one passes a null name to createNode.
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		final INode node;

		try
		{
			// A TYPE attribute overrides the default ENUMERATION, and the hook may then replace
			// the type again.
			type = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;

			type = lorlara.tresos.autosar2.parser.asc21.customizing
					.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE
						.getNodeType(xmlNode, type, options, status);
			if(! status.isOk()) return null;

			// createNode may throw InvalidOperationException, which the catch below turns into a
			// status.
			node = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE
								.createNode(name, CLASS, type);

			if(node instanceof IValueNode)
			{
				// A value is set only when the created node is an IValueNode and the XML node has
				// a VALUE attribute.
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");

				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if(! status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ioe)
		{
			// The exception's status is added to the shared status, and no node is returned.
			status.addStatus(ioe.getStatus());
			return null;
		}

		ret = node;

		// The hook receives the new node and decides what object is returned to the parser.
		return lorlara.tresos.autosar2.parser.asc21.customizing
				.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE
					.endElement(ret, xmlNode, options, status);
	}

	/** Implementierung IParsedPostHook#endElement */
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
	{
		// Forwards the post-parse callback for an already created object to the same customizing
		// hook.
		lorlara.tresos.autosar2.parser.asc21.customizing
			.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE
				.endElement(createdObject, options, status);
	}

	// END OF Reader Interface


	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

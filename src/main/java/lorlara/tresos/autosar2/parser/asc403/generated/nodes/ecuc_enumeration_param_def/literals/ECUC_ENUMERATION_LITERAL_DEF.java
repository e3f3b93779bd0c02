/*
 * Reads and writes the ECUC-ENUMERATION-LITERAL-DEF XML element as a SimpleNode in the data model.
 * When reading, the parser asks startElement and startAttribute for a reader for each child tag or
 * attribute name, looked up in the two static tables. It then calls endElement, which builds the
 * node and hands it to the ENUMERATION_LITERAL_DEF hook to be finished. When writing, write
 * collects matching nodes through that same hook, and doWrite emits each node's children in a
 * fixed order and then its UUID attribute. write and doWrite return null as soon as the shared
 * OperationStatus stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();
	public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";
	public static final Class<? extends INode> CLASS = SimpleNode.class;
	public static final String TYPE = "ENUM-LITERAL-DEF";
	/**
	 * Attribute readers keyed by XML attribute name. "S" and "T" map to the factory's ignore
	 * reader, and any name not listed makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Child readers keyed by local tag name. INTRODUCTION maps to the ignore reader and
		// ECUC-COND maps to the variation-not-supported reader. Any other tag makes startElement
		// return null.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected ECUC_ENUMERATION_LITERAL_DEF()
	{
	}

	/**
	 * Skips entries that are null or empty, and creates the wrapping Content only for the first
	 * real entry. If no node yields anything, the result is null rather than an empty Content. A
	 * failure partway through discards entries already gathered and returns null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Node selection is delegated to the customizing hook, filtered by SimpleNode and the
	 * ENUM-LITERAL-DEF type.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
	}

	/**
	 * The order of these add calls fixes the output order of the children: SHORT-NAME, LONG-NAME,
	 * DESC, CATEGORY, ADMIN-DATA, ANNOTATIONS, ORIGIN. The status is checked after each one, so a
	 * failing child stops the later ones from being written.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		// Attributes are attached only after every child was written without error.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// A literal with neither children nor attributes produces null, so write leaves it out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Uses LinkedHashMap so attributes come out in insertion order, and only UUID is ever added
	 * here. If UUID yields two values, a max-occurrence violation is recorded and the map is
	 * returned without a UUID entry.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = UUID.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			else
			{
				attributes.put("UUID", values.getValues()[0]);
			}
		}
		return attributes;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * NAME is optional and stays null when absent. TYPE falls back to ENUM-LITERAL-DEF when the
	 * attribute is missing.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try
		{
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is applied only when the created node accepts values. A setValue failure
			// returns null before the hook runs.
			if (node instanceof IValueNode)
			{
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
					{
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook receives the built node, and its return value, not the node itself, is what
		// endElement yields.
		return ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Hands out a fresh HashMap copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

/*
 * Reads and writes ENUMERATION-LITERAL-DEF elements, each holding one enumeration literal as a
 * SimpleNode of type ENUM-LITERAL-DEF. Writing runs from write to getNodesFromParent, where a
 * customization hook picks nodes by CLASS and TYPE, and then to doWrite. doWrite emits the
 * SHORT-NAME, LONG-NAME, DESC, CATEGORY and ADMIN-DATA children and then the UUID attribute.
 * Reading uses the same name tables: startElement and startAttribute look up readers by name, and
 * endElement creates the node and hands it to the hook, whose result the parser receives. Every
 * step stops once status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer
{
	public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();
	public static final String TAG = "ENUMERATION-LITERAL-DEF";
	public static final Class<? extends INode> CLASS = SimpleNode.class;
	/**
	 * Differs from TAG: the XML element is ENUMERATION-LITERAL-DEF while the model node type is
	 * ENUM-LITERAL-DEF; endElement uses this value only when the element has no TYPE attribute.
	 */
	public static final String TYPE = "ENUM-LITERAL-DEF";

	protected ENUMERATION_LITERAL_DEF()
	{}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static
	{
		// S and T get the shared IGNORE_ELEMENT reader rather than a reader of their own, and
		// getXSDAttributes never writes them back.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
		 * static map for children readers
		 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

	static
	{
		// Only these five names have readers; startElement returns null for any other child
		// element.
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-0$
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-0$
		s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-0$
		s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-0$
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-0$
		
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content ret = null;
		// Node selection is left to the hook, which is given this class's CLASS and TYPE.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode n : nodes)
		{
			// A failing literal aborts the whole write and drops the literals already built;
			// literals without content are skipped, and ret stays null if none remain.
			Content c = doWrite(n, options, status);
			if (!status.isOk()) return null;
			if (c != null && !c.isEmpty())
			{
				if (ret == null) ret = new Content();
				ret.add(c);
			}
		}

		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options,
				status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int index = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, index);

		// children
		ret.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		// Attributes are set after the children, and an attribute error discards the whole
		// element.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		// A literal with no children and no attributes yields null.
		return ret.isEmpty() ? null : ret;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// Insertion-ordered map; with two or more UUID values, a max-occurrence error is added and
		// the map is returned empty.
		Map<String, String> ret = new LinkedHashMap<String, String>();

		CommentedValues valuesUUID = UUID.getValues(node, options, status);
		if (!status.isOk()) return ret;
		if (valuesUUID != null && valuesUUID.size() > 0)
		{
			if (valuesUUID.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}

			// Exactly one value remains at this point.
			String vUUID = valuesUUID.getValues()[0];
			ret.put("UUID", vUUID); //$NON-NLS-1$
		}

		return ret;
	}

	// default generic node reader implementation
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// S, T and UUID have readers; any other attribute name gets null.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		// A missing NAME attribute leaves the node name null.
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}

		try
		{
			String type = xmlNode.getAttribute("TYPE");
			// The default type applies when the element carries no TYPE attribute.
			if (type == null) type = TYPE;

			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// ret is set before the value step, so the hook below still gets the node when the
			// element has no value.
			ret = node;
			if (node instanceof IValueNode)
			{
				String value = null;
				// Unlike MODULE_REF, only the VALUE attribute is read here, never the element's
				// text content.
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null)
				{
					((IValueNode) node).setValue(value, 1024, status);
					// A value the node rejects discards it before the hook runs.
					if (!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// Failures during creation or setValue are recorded in status, and the hook is
			// skipped.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The hook receives the created node and decides what endElement returns.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so changes made by the caller leave the static table untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

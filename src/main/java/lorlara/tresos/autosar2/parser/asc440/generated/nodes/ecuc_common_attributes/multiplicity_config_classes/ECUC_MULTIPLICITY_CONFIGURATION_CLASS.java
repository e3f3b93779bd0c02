/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS XML element and hands the
 * element-specific work to the MULTIPLICITY_CONFIG_CLASS hook singleton. When writing, write asks
 * that hook which nodes under a parent qualify. It turns each node into a Content tagged with TAG
 * through doWrite, which appends CONFIG-CLASS output and then CONFIG-VARIANT output, and it
 * gathers the non-empty results. A failed status at any step makes write return null. When
 * reading, startElement and startAttribute look names up in two fixed tables, and endElement and
 * both parent-parsed callbacks forward to the same hook instance.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
	// --------------------------------------------------------------------------------------------
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

	/**
	 * Attribute readers keyed by attribute name. S and T both map to
	 * ASParserFactory.IGNORE_ELEMENT, and any other name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child element readers keyed by local name. These two entries are the only ones the class
	 * puts in the table; startElement reads it and getChildReaders copies it.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	// --------------------------------------------------------------------------------------------
	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS()
	{

	}

	// --------------------------------------------------------------------------------------------
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until a non-empty entry turns up, so a parent with no qualifying nodes, or
		// with only empty ones, makes write return null rather than an empty Content.
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Checked before the loop so that a failed lookup stops before any node is written.
		if (!status.isOk()) return null;

		for (INode node : nodes)
		{
			// A failure while writing one node discards everything gathered so far, because the
			// method returns null rather than a partial result.
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;

			// doWrite returns null for an element with no children, so such nodes are skipped. For
			// example, three nodes where the second yields nothing give a Content holding two
			// entries.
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

	// --------------------------------------------------------------------------------------------
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final MULTIPLICITY_CONFIG_CLASS INSTANCE = MULTIPLICITY_CONFIG_CLASS.INSTANCE;
		// Which nodes get written is decided entirely by the hook. The two null arguments are
		// passed unchanged.
		return INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The position index from Helper.getDesiredIndex is stored with the new Content.
		final int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

		// CONFIG-CLASS is added before CONFIG-VARIANT, which fixes their order in the output.
		// Status is checked after each call, so a failure in the first skips the second.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) return null;

		// An element that got neither child becomes null, so write never emits an empty tag.
		return content.isEmpty() ? null : content;
	}

	// --------------------------------------------------------------------------------------------
	public IGenericReader startElement(XMLNode xmlNode,
						AbstractReaderOptions options,
						OperationStatus status)
	{
		// An unknown child name gets null from the map.
		return s_children.get(xmlNode.getLocalName());
	}

	// --------------------------------------------------------------------------------------------
	public IXSDAttributeReader startAttribute(String attrName,
					XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	// --------------------------------------------------------------------------------------------
	public Object endElement(IXMLParser parser,
				XMLNode xmlNode,
				AbstractReaderOptions options,
				OperationStatus status)
	{
		Object ret = null;
		// ret is still null here, so within this method the hook's endElement always receives null
		// as the prior result, and whatever it returns is this element's result.
		ret = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}

	// --------------------------------------------------------------------------------------------
	public Object parentParsedPre(Object result,
								XMLNode xmlNode,
								AbstractReaderOptions options,
								OperationStatus status)
	{
		// Both parent-parsed callbacks pass the result through the hook and return its answer.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public Object parentParsedPost(Object result,
								XMLNode xmlNode,
								AbstractReaderOptions options,
								OperationStatus status)
	{
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public Map<String, IGenericReader> getChildReaders()
	{
		// Hands out a fresh copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

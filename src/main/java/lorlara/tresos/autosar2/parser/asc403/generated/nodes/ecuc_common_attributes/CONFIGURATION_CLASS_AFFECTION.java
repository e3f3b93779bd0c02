/*
 * Builds the CONFIGURATION-CLASS-AFFECTION XML element from a configuration node when writing, and
 * routes its child elements and attributes when reading. write collects the nodes from
 * getNodesFromParent, which here is just the parent because shallWrite accepts every node. Each
 * node is wrapped by doWrite, which fills the element from AFFECTED_REFS.write and
 * AFFECTION_KIND.write. Every call is followed by a check of the shared OperationStatus, and a bad
 * status returns null at once. For reading, startElement resolves child names through s_children,
 * and startAttribute resolves attribute names through s_attributes.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared reader instance; it exists before the static block fills either table, so the
	 * constructor must not touch them.
	 */
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	/** The tag name of the CONFIGURATION-CLASS-AFFECTION element. */
	public final static String TAG = "CONFIGURATION-CLASS-AFFECTION";

	protected CONFIGURATION_CLASS_AFFECTION()
	{
	}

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
			// Each node gets its own wrapped element; a failing status ends the loop and drops any
			// entries already gathered.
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

		// max occurence one
		if (content != null && content.length() > 1)
		{
			// Reports the element's tag, the limit 1 and the parent node, then returns null, so
			// nothing is written when more than one element was gathered.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// TODO if multiple parent nodes are expected, insert them into this array
		INode[] nodeToExamine = new INode[] { parent };
		// fill result list:
		List<INode> children = new ArrayList<INode>();
		for (INode child : nodeToExamine)
		{
			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			if (!status.isOk())
			{
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// write children
		content.add(AFFECTED_REFS.write(node, options, status));
		// Children are added in a fixed order, AFFECTED-REFS before AFFECTION-KIND, and each check
		// stops before the next child, so a failure in the first leaves the second unwritten and
		// returns no element.
		if (!status.isOk())
		{
			return null;
		}
		content.add(AFFECTION_KIND.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// return content object: or null if empty
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Attributes S and T map to the factory's ignore reader; any other name yields null from
		// the lookup.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers can change the map without altering s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}

	private static final Map<String, IGenericReader> s_children;
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static
	{
		// Both tables are filled only after INSTANCE has been created, so neither may be used
		// during construction.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2); 
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}
}

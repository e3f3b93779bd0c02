package lorlara.tresos.autosar2.parser.asc460.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data reader for the AR-PACKAGEs node.
 * 
 */
public class AR_PACKAGES implements IGenericReader
{
	/**
	 * related single instance.
	 */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

	/**
	 * XML element name.
	 */
	public static final String TAG = "AR-PACKAGES";

	/**
	 * related data node class for a-s data model.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/**
	 * related node type for a-s data model.
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";

	/**
	 * helper map to find the children readers with their tag names.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	/**
     * constructor.
	 */
	protected AR_PACKAGES()
	{
		/* */
	}

	/**
	 * writes the node related to AR-PACKAGES in the current context.
	 * 
	 * @param node
	 *            the current context node
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return Content containing XML tags and informations
	 */
	@SuppressWarnings("boxing")
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		Content r_content = null;

		// collect all nodes
		List<INode> nodes = getNodesFromParent(node, options, status);
		if (!status.isOk())
		{
			// nodes can't be collected, a serious error has been occurred
			return null;
		}

		// write the collected nodes
		for (INode n : nodes)
		{
			Content tmp = doWrite(n, options, status);
			if (!status.isOk())
			{
				// node can't be written successfully
				return null;
			}
			else
			{
				if (tmp != null && !tmp.isEmpty())
				{
					if (r_content == null)
					{
						r_content = new Content();
					}
					r_content.add(tmp);

				}
			}
		}
		// More than one AR-PACKAGES block in the output is an error, and nothing is written; for
		// example two matching top-level list children give length 2.
		if (r_content != null && r_content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AR-PACKAGES", 1, node));
			return null;
		}
		return r_content;
	}

	/**
	 * extracts all nodes to write from its parent node.
	 * 
	 * @param parent
	 *            parent node
	 * @param options
	 *            writer options for this run
	 * @param status
	 *            to collect all errors
	 * @return collected nodes to write in the current context
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status)
	{
		final List<INode> r_nodes = new ArrayList<INode>();
		for (INode n : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				break;
			}
			// Children are not recursed into here; only a ListDataNode of type TOP-LEVEL-PACKAGES
			// is accepted.
			if (shallWrite(n, options, status))
			{
				r_nodes.add(n);
			}
			if (!status.isOk())
			{
				break;
			}
		}
		return r_nodes;
	}

	/**
	 * checks if the node has to be written. In terms of correct datanode type and node type.
	 * 
	 * @param n
	 *            the node they has to care about writing
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return true, in case the node has to be written, otherwise false.
	 */
	public static boolean shallWrite(final INode n, final WriterOptions options, final OperationStatus status)
	{
		return n instanceof ListDataNode && TYPE.equals(n.getNodeType());
	}

	/**
	 * if the node should be written according to type and other properties, a xml tag related to this node will be
	 * created. all the calls goes to children writer will be invoked if needed until this element will be completely
	 * read.
	 * 
	 * @param node
	 *            the node they has to care about writing
	 * @param options
	 *            the writer options
	 * @param status
	 *            contains all detected errors
	 * 
	 * @return Content containing Tag and Children, in case the node has to be written, otherwise null
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		Content r_content = null;

		// Always -1, so no desired index is taken from the node.
		int idx = -1;
		String tag = TAG;
		r_content = new Content(tag, idx);

		// The same node is passed to AR_PACKAGE, which writes its children as the individual
		// packages.
		r_content.add(AR_PACKAGE.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// A node with no packages gives null, so no empty AR-PACKAGES tag is written.
		return r_content.isEmpty() ? null : r_content;
	}

	@Override
	public IGenericReader startElement(final XMLNode current, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		return s_children.get(current.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode current, final AbstractReaderOptions options,
			final OperationStatus status)
	{
		Object ret = null;
		String id = null, value = null;
		if (current.hasAttribute("NAME"))
		{
			id = current.getAttribute("NAME");
		}

		INode node = null;
		try
		{
			// Without a TYPE attribute the list node gets the TOP-LEVEL-PACKAGES type, which
			// shallWrite later checks for.
			String type = current.getAttribute("TYPE");
			if (type == null)
			{
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(id, CLASS, type);
			if (node instanceof IValueNode)
			{
				if (current.hasAttribute("VALUE"))
				{
					value = current.getAttribute("VALUE");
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
		// Unlike element readers, the node is returned directly with no customizing hook.
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}

package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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
 * Singleton reader and writer for the AR-PACKAGES list, whose only child element is AR-PACKAGE.
 */
public class AR_PACKAGES implements IGenericReader
{
	/** Single instance object of this class used within parser */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

	/** The tag for the data model nodes */
	public static final String TAG = "AR-PACKAGES";

	/** The class for the data model nodes */
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/** The type for the data model nodes */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";

	/** The children */
	private static final Map<String, IGenericReader> s_children;

	/** Init the children */
	static
	{
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	/** Don't instantiate this class from outside, use INSTANCE member */
	protected AR_PACKAGES()
	{
		super();
	}

	/**
	 * Writes the given model node to a content object.
	 *
	 * @param parent -
	 *            the parent
	 * @param options
	 * @param status 
	 * @return the generated XML content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if(!status.isOk())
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
		// More than one entry means the parent holds several top-level package lists, but the
		// AR-PACKAGES tag may occur at most once, so this is reported as an error and nothing is
		// written.
		if(content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Retrieve children from parent.
	 *
	 * @param parent - the parent we want children for
	 * @param options - options to consider when retrieving the nodes
	 * @param status - status to save problems
	 * @return the list of nodes we found with the tag and type we are responsible for
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),status))
		{
			if(!status.isOk())
		    {
				return children;
		    }
			if(shallWrite(child, options, status))
			{
				children.add(child);
			}
			if(!status.isOk())
		    {
				return children;
		    }
		}
		return children;
	}

	/**
	 * For an entry of the list, decide if shall be written.
	 *
	 * @param node - the entry in the list we inspect
	 * @param options - options to consider when retrieving the nodes
	 * @param status - status to save problems
	 * @return true if we shall create a content for this node
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Only list nodes of type TOP-LEVEL-PACKAGES are picked up; other children of the parent
		// are left to their own writers.
		return (node instanceof ListDataNode && "TOP-LEVEL-PACKAGES".equals(node.getNodeType()));
	}

	/**
	 * Write tag for given node
	 *
	 * @param node - the node for which we shall create the content
	 * @param options - options to consider when writing
	 * @param status - status to save problems
	 * @return - the instance of Content which contains the tag for the given node
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// A fixed index of -1 is passed instead of one taken from the node, unlike AR_PACKAGE
		// which asks Helper for the desired index.
		int desiredIndex= -1;
		Content content = new Content(TAG,desiredIndex);
	    content.add(AR_PACKAGE.write(node, options, status));
	    if(!status.isOk())
	    {
	    	return null;
	    }
		
		// An empty wrapper returns null so that write skips it and no empty AR-PACKAGES tag is
		// produced.
		return (content.isEmpty() ? null : content);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Unknown child tags give null; only AR-PACKAGE has a reader here.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
			name = xmlNode.getAttribute("NAME");
		}
		try
		{
			// Fall back to the default type when no TYPE attribute is given
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to TOP-LEVEL-PACKAGES, so read nodes match what
			// shallWrite accepts on the way back out.
			if (type == null)
			{
				type = TYPE;
			}
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			ret = node;
			if (node instanceof IValueNode)
			{
				final String value = xmlNode.hasAttribute("VALUE") ? xmlNode.getAttribute("VALUE") : null;
				if (null != value)
				{
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk())
					{ 
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// The factory failure is turned into a status entry, and null tells the parser no node
			// was built.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	/*
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
	  // A copy is handed out so callers cannot alter the shared static reader table.
	  return new HashMap<String, IGenericReader>(s_children);
	}
}

package lorlara.tresos.autosar2.parser.asc20.generated.values.string_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the node "VALUE":
 * Mixed, children: None
 * @generated
 */
public class VALUE implements IGenericReader
{
	/**
	 * Singleton instance
	 * @generated
	 */
	public static final VALUE INSTANCE = new VALUE();

	/**
	 * Xml start tag
	 * @generated
	 */
	public static final String TAG= "VALUE";

	/**
	 * Hidden constructor.
	 * @generated
	 */
	protected VALUE()
	{
	}

	/**
	 * Writes the VALUE node.
	 * @generated
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		/*
		 * expected bounds lower=0 upper=1
		 * hooks for VALUE
		 */
		Content content = null;
		/*
		 * get Nodes from parent
		 */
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
		/*check for exceeding upper bound */
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Get's the node list from parent.
	 * @generated
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<>();
		INode[] candidates = new INode[]{ parent };
		for (INode child : candidates)
		{
			//only add valid nodes and apply filter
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

	/**
	 * Returns true if this node shall be written.
	 * @generated
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	/**
	 * Do write node.
	 * @generated NOT
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content content = new Content(TAG, -1);
		/*
		 * no surrounding content
		 */
		/*
		 * mixed children
		 */
		CommentedValue value;
		value = getValue(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (options.isSpecConform())
		{
			if (value == null)
			{
				value = new CommentedValue("");
			}
			else if (value.getValue() == null)
			{
				value.setValue("");
			}
		}
		/**
		 * @generated NOT
		 */
		if (!Helper.isValidstring(value.getValue()))
		{
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return null;
		}
		if (value != null)
		{
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the Value of this node. Returns at most one value.
	 * @generated
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValue value = null;
		try
		{
			value = new CommentedValue(node.getValue());
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
		return value;
	}

	/**
	 * Read start element.
	 * @generated
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * Read end element.
	 * @generated NOT
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		String val = xmlNode.getContent();
		if (xmlNode.getParent().hasAttribute("VALUE"))
		{
			status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
			return null;
		}
		if (val == null)
		{
			val = "";
		}
		xmlNode.getParent().setAttribute("VALUE", val);
		return null;
	}
}

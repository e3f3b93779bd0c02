package lorlara.tresos.autosar2.parser.asc20.generated.values.reference_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the node "VALUE-REF":
 * Mixed, children: None
 * @generated
 */
@Customized
public class VALUE_REF implements IGenericReader
{
	/**
	 * Singleton instance
	 * @generated
	 */
	public static final VALUE_REF INSTANCE = new VALUE_REF();

	/**
	 * Xml start tag
	 * @generated
	 */
	public static final String TAG= "VALUE-REF";

	/**
	 * Restriction for VALUE-REF = /?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*
	 * @generated
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Hidden constructor.
	 * @generated
	 */
	protected VALUE_REF()
	{
	}

	/**
	 * Writes the VALUE_REF node.
	 * @generated
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		/*
		 * expected bounds lower=0 upper=1
		 * hooks for VALUE_REF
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
	 * @generated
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
		if (value != null)
		{
			content.setValue(value.getValue());
		}
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the Value of this node. Returns at most one value.
	 * Uses the customized hook to get the value.
	 * @generated NOT
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValue value = null;
		value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
		/*
		 * has to be done because if we got any other status than ok than value should be null
		 */
		if (!status.isOk())
		{
			return null;
		}
		/*
		 * perform check for restriction
		 */
		verifyValue(node, node.getName(), value!=null ? value.getValue() : null, options, status);
		if (!status.isOk())
		{
			return null;
		}
		return value;
	}

	/**
	 * Verify Value for node. If value is null, no check is performed.
	 * @generated
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		if (value == null)
		{
			return;
		}
		//return if we do not want to check with ARXML and AUTOSAR2Validation
		if (!options.isValidationEnabled())
		{
			return;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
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
	 * @generated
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
		/**
		 * @generated NOT
		 */
		val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
		xmlNode.getParent().setAttribute("VALUE", val);
		return null;
	}
}

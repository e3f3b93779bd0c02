/*
 * Reads and writes the reference-typed DESTINATION-TYPE element, passing naming, selection, value
 * extraction and final result handling to the DESTINATION_TYPE_INSTANCE hook. On writing, the
 * parent's children are gathered with list nodes flattened recursively. Each selected node becomes
 * a TAG element whose text is the hook's value, checked against RESTRICTION. More than one
 * resulting element is reported as a max-occurrence violation. On reading, endElement builds a
 * CLASS node from the TYPE attribute and the VALUE attribute or text, then hands it to the hook;
 * the parent-parsed callbacks simply forward. All methods share one OperationStatus, and each
 * returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	
	public static final String TAG = "DESTINATION-TYPE";
	/**
	 * Used as the node class when reading and, together with TYPE, passed to the hook's selection
	 * test; TYPE is also the fallback when the element has no TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "REFERENCE";
	/**
	 * Applied to each written value by verifyValue when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);
		
	protected DESTINATION_TYPE()
	{}

	/**
	 * Merges the entries doWrite makes for the collected nodes; returns null on a failed status,
	 * when no node yields an entry, or when more than one does.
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
		
		 
		// Only one DESTINATION-TYPE is allowed: if the merged content's length exceeds 1, as with
		// two selected nodes that each produce an entry, a max-occurrence status with limit 1 is
		// added and nothing is returned.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}		
		
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// The status check opens each iteration, so an error from getChildren or from the previous
		// child stops the walk; the partial list is then unused because write checks the status.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			if (!status.isOk())
			{
				return children;
			}
			
			// Nodes the options exclude are dropped before the list test, including list nodes and
			// all of their contents.
			if (!options.shouldBeWritten(child))
			{
				continue;
			}			

			// List nodes are flattened: their children go through the same filter and selection
			// and are appended here, recursing through nested lists.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode)
			{
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
				{
					return children;
				}
			}
			else
			{
				if(shallWrite(child, options, status))
				{
					children.add(child);
				}
				if (!status.isOk())
				{
					return children;
				}
			}
		}
		
		return children;
	}
	
	/**
	 * The hook alone decides selection, based on CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// customized
		return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Fixed at -1 for this element instead of coming from the node.
		int desiredIndex = -1;

		Content content = new Content(TAG, desiredIndex);

		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		// Only the hook's string value goes into the element; with no value the element is empty
		// and doWrite returns null.
		if (value != null)
		{	
			content.setValue(value.getValue());
		}		
		return (content.isEmpty()) ? null : content;
	}
	
	/**
	 * Takes the value from the hook and then validates it; a failure in either step gives null, so
	 * no element is written for that node.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		// verify value
		verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
		if (!status.isOk())
		{
			return null;
		}
		return value;
	}
	
	/**
	 * A null value or disabled validation skips the check; a value that breaks RESTRICTION adds a
	 * status, which makes getValue return null.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		if (value == null)
		{
			return;
		}
		if (!options.isValidationEnabled())
		{
			return;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		// S and T are ignored on reading; other attribute names get null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}	

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) 
	{
		// Returns null for any nested element, since this element holds only a value.
		return null;
	}

	public Object endElement(IXMLParser parser, final XMLNode xmlNode, 	final AbstractReaderOptions options, final OperationStatus status) 
	{
		Object ret = null;
		// The hook chooses the node name first, and a failure here stops the read before any node
		// is created.
		String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk())
		{
			return null;
		}
		INode node;
		try
		{
			// get type
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the element is read as "REFERENCE".
			if (type == null)
			{
				type = TYPE;				
			}
			// create node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	
			// set value
			if (node instanceof IValueNode)
			{
				String value = null;
				// VALUE wins over text content: an element with VALUE="x" and text "y" is read as
				// "x".
				if (xmlNode.hasAttribute("VALUE"))
				{
					value = xmlNode.getAttribute("VALUE");
				}
				else
				{
					value = xmlNode.getContent();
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
		// The parser receives the hook's result for the new node, not the node directly.
		return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Both parent-parsed callbacks pass their arguments straight to the hook and return its
	 * result.
	 */
	public Object parentParsedPre(Object result, XMLNode xmlNode,	AbstractReaderOptions options, OperationStatus status) 
	{
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
}

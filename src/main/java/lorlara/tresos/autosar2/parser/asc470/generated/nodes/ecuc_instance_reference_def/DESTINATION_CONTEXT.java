package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * varianted attribute variant schema node.
 */
@Customized
public class DESTINATION_CONTEXT implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
	/** Reader instance of this meta class */
	public static final DESTINATION_CONTEXT INSTANCE = new DESTINATION_CONTEXT();

	/** meta tag of this meta class */
	public static final String TAG = "DESTINATION-CONTEXT";

	/** the java class of this meta class */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/** the node type of this meta class */
	public static final String TYPE = "REFERENCE";
	
	/** the restriction of this meta class */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/** the attributes of this meta class */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
	        2);

	/* initialize attributes; S and T are ignored */
	static
	{
		// Attributes S and T are accepted but ignored; any other attribute name yields null from
		// startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Creates a new instance.
	 */
	protected DESTINATION_CONTEXT()
	{
		// purposely left blank
	}

	/**
	 * Writes the <code>ISchemaNode</code> data as an XML document.
	 * @param parent the parent <code>ISchemaNode</code>
	 * @param options the writer options
	 * @param status the OperationStatus
	 * @return the XMLContent for the <code>ISchemaNode</code> data
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}
		for(INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}

			if (entry != null && entry.isEmpty() == false)
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}

		/* at most one occurrence allowed */
		if (content != null && content.length() > 1)
		{
			// The schema allows a single DESTINATION-CONTEXT per parent; two or more written
			// entries are reported as an error and nothing is emitted.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Gets all nodes to write inside a <code>ISchemaNode</code>, descending into list nodes.
	 * @param parent the parent <code>ISchemaNode</code>.
	 * @param options the <code>WriterOptions</code>.
	 * @param status the <code>OperationStatus</code>.
	 * @return the <code>List<INode></code>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        // With write-all-variants set, children of every variant are considered, which is how more
        // than one entry can reach the occurrence check in write.
        List<INode> list = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        
        for (INode node : list)
        {
            // The status is checked before each child so that a failure from a previous iteration
            // stops the walk; the nodes gathered so far are still returned.
            if (status.isOk() == false)
            {
                return children;
            }
            
            // Nodes the writer options exclude are skipped before any recursion, so an excluded
            // list hides its whole subtree.
            if (options.shouldBeWritten(node) == false)
            {
                continue;
            }
            
            // List nodes are not written themselves; their elements are collected recursively and
            // flattened into the same result.
            if (node instanceof ListDataNode || node instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(node, options, status));
                if (status.isOk() == false)
                {
                    return children;
                }
            }
            else if (shallWrite(node, options, status) == true)
            {
                children.add(node);
            }
            
            if (status.isOk() == false)
            {
                return children;
            }
        }
        
        return children;
    }

	/**
	 * Tells if the given <code>ISchemaNode</code> shall be written to the
	 * file.
	 * @param node the <code>ISchemaNode</code>
	 * @param options the writer options
	 * @param status the OperationStatus
	 * @return true if the <code>ISchemaNode</code> should be written,
	 *         otherwise false.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The decision is delegated to the shared customizing hook together with this class's node
		// class and type.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.shallWrite(node,
				CLASS, TYPE, options, status);
	}

	/**
	 * Writes a <code>ISchemaNode</code> data as an XML document.
	 * @param node the <code>ISchemaNode</code>.
	 * @param options the writer options
	 * @param status the OperationStatus
	 * @return the XMLContent for the <code>ISchemaNode</code> data
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{

		/* initialize ordered writing */
		int desiredIndex = -1;

		/* create standard content */
		Content content = new Content(TAG, desiredIndex);

		/* generate attribute */
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk())
		{
			return null;	// state in OperationStatus
		}

		/* use value if node exists */
		if (value != null)
		{
			// A null value leaves the content empty, so the empty check below returns null and no
			// element is written.
			content.setValue(value.getValue());
		}

		/* return null on empty content */
		if (content.isEmpty() == true)
		{
			return null;
		}

		return content;
	}

	/**
	 * Fetches the value through the customizing hook and validates it. It returns null when the
	 * status fails, whether the fetch or the check failed.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
	{
		/* DESTINATION-CONTEXT */
		CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getValue(node,
				options, status);
		if (!status.isOk())
		{
			return null;
		}

		/* validate against the restriction */
		verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		return value;
	}
	
	/**
	 * Adds a restriction violation to status only when a value exists and validation is enabled;
	 * otherwise it does nothing.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		/* if value not set just return */
		if (value == null)
		{
			return;
		}

		/* if validation not enabled just return */
		if (!options.isValidationEnabled())
		{
			return;
		}
		
		/* validate restriction */
		if (RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}
	
	/**
	 * Gets the generic reader for the given xmlNode.
	 * @param xmlNode the current XML node
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return the child reader
	 */
	@Override
	public IGenericReader startElement(@SuppressWarnings("unused") XMLNode xmlNode, 
									   @SuppressWarnings("unused") AbstractReaderOptions options, 
									   @SuppressWarnings("unused") OperationStatus status)
	{
		// This element has no child elements to read.
		return null;
	}

	/**
	 * Gets the XSD reader of the given attribute.
	 * @param attrName the attribute name
	 * @param xmlNode the current XML node of the attribute
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return the child reader
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, 
	                                          @SuppressWarnings("unused") XMLNode xmlNode, 
	                                          @SuppressWarnings("unused") AbstractReaderOptions options, 
	                                          @SuppressWarnings("unused") OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * End-Hook for SchemaNodes.
	 * 
	 * This methods needs to create the real ISchemaNode Object with the
	 * correct name and type.
	 * @param parser the <code>IXMLParser</code>.
	 * @param xmlNode the current <code>XMLNode</code>.
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return the enclosing node
	 */
	@Override
	public Object endElement(@SuppressWarnings("unused") IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		
		// attribute name
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.getNodeName(xmlNode,
				options, status);
		if (!status.isOk())
		{
			return null;
		}
		
		// create node
		try
		{
			// node type
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element takes precedence; REFERENCE is the fallback.
			if (type == null)
			{
				type = TYPE;
			}

			// create node
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (ret instanceof IValueNode)
			{
				// node value
				String value = null;

				// look in VALUE attribute
				if (xmlNode.hasAttribute("VALUE") == true)
				{
					// The VALUE attribute wins over element text; content is read only when the
					// attribute is absent.
					value = xmlNode.getAttribute("VALUE");
				}

				// get value from content
				else
				{
					value = xmlNode.getContent();
				}

				// set given value if exists
				if (value != null)
				{
					((IValueNode) ret).setValue(value, 1024, status);
					// 1024 is passed unchanged as the second argument of setValue.
					if (!status.isOk())
					{
						return null;	// state in OCS
					}
				}
			}
		}
		catch (InvalidOperationException ex)
		{
			// A failed node creation is reported through status instead of being thrown to the
			// parser.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The created node, or null if it is not a value node with no value, is handed to the
		// customizing hook, whose result becomes the return value.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.endElement(ret,
				xmlNode, options, status);
	}

	/**
	 * Pre hook after parent is parsed.
	 * @param node the parsed parent node
	 * @param xmlNode the current <code>XMLNode</code>
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return for method chaining
	 */
	@Override
	public Object parentParsedPre(Object node, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPre(node,
				xmlNode, options, status);
	}

	/**
	 * Post hook after parent is parsed.
	 * @param node the parsed parent node
	 * @param xmlNode the current <code>XMLNode</code>
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return for method chaining
	 */
	@Override
	public Object parentParsedPost(Object node, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_CONTEXT.INSTANCE.parentParsedPost(node,
				xmlNode, options, status);
	}
}

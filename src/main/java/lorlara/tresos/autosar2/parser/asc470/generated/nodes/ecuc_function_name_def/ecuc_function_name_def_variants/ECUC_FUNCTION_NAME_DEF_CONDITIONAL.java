package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

/**
 * varianted class variant schema node.
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
	/** Reader instance of this meta class */ 
	public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
	
	/** meta tag of this meta class */ 
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
	
	/** attributes of this node */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	/** child tags of this node (high speed access) */
	private static final Map<String, IGenericReader> s_children;
	
	/* init attributes and children */
	static 
	{
		// Attributes S and T are accepted on this element but their values are ignored; any other
		// attribute name yields null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// The child map is filled once in this static block and only read afterwards, so every
		// lookup sees the same set of readers.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// A VARIATION-POINT child maps to the factory's not-supported reader rather than being
		// left out of the map, so it is handled explicitly instead of yielding a null reader.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);

	}

	/**
	 * Creates a new instance.
	 */
	protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() 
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
		
		// The class variant has no data node of its own, so the list holds at most the parent
		// itself.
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
            
            // Null or empty entries are skipped, and content stays null until the first real
            // entry, so a parent with nothing to write returns null rather than an empty
            // container.
            if (entry != null && entry.isEmpty() == false)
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
	 * Gets the nodes to write for a <code>ISchemaNode</code>; the class variant is the parent itself.
	 * @param parent the parent <code>ISchemaNode</code>.
	 * @param options the <code>WriterOptions</code>.
	 * @param status the <code>OperationStatus</code>.
	 * @return the <code>List<INode></code>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		
		// This loop runs exactly once, over the parent; it keeps the same shape as the list-based
		// writers.
		for (INode child : new INode[]{parent})
		{
			if (shallWrite(child, options, status) == true)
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
     * Tells if the given <code>ISchemaNode</code> shall be written to the file.
     * @param node the <code>ASASchemaNode</code>
     * @param options the writer options
     * @param status the OperationStatus
     * @return true if the <code>ISchemaNode</code> should be written, otherwise false.
     */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Always true, so getNodesFromParent always returns the parent unless the status is
		// already failed.
		boolean result = true;
		
		/* 
		 * This Node is always defined in the Schema, therefore it should
		 * always return true!
		 */
		
		return result;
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
		/*
		 * We have to steal a bit here... We need to check all variants
		 * to get all childs... We get the desired index from the desired
		 * AUTOSAR Schema version so we don't need to check all variants... 
		 */
		int desiredIndex = Helper.getDesiredIndex(node);
		/* create standard content */
		Content content = new Content(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.TAG, desiredIndex);
		
		/* generate DEFAULT-VALUE */
		content.add(DEFAULT_VALUE.write(node, options, status));
		// Each child writer may record a failure in status; stopping here keeps later children
		// from writing after an error.
		if (!status.isOk())
		{
			return null;
		}
		/* generate MAX-LENGTH */
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		/* generate MIN-LENGTH */
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		/* generate REGULAR-EXPRESSION */
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}
		
		// If none of the four children produced output, null is returned so the caller drops this
		// element entirely.
		if (content.isEmpty() == true)
		{
			return  null;
		}
		
		return content;
	}

	/**
	 * Gets the generic reader for the given child tag.
	 * @param xmlNode the current XML node
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return the child tag reader
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		// Unknown child tags yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Gets the XSD reader of the given attribute.
	 * @param attrName the attribute name
	 * @param xmlNode the attribute XML node
	 * @param options the abstract reader options
	 * @param status the operation status 
	 * @return the attribute reader
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * End-Hook for SchemaNodes.
	 * 
	 * The class variant creates no node of its own.
	 * 
	 * @param parser the <code>IXMLParser</code>
	 * @param xmlNode the current <code>XMLNode</code>
	 * @param options the abstract reader options
	 * @param status the operation status
	 * @return always null
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		// No node is created here; the child readers attach their results directly.
		return null;
	}
	
	/**
	 * Gets a copy of the child readers.
	 * @return the child readers by tag name
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

/*
 * Reads and writes the VALUE element of a numerical parameter value. On write, write collects the
 * parent through getNodesFromParent, builds one VALUE Content per node with doWrite, whose text
 * comes from a hook in the asc403 customizing package, and rejects the result if more than one
 * entry was collected. On read, endElement stores the element's text on the parent XML node as its
 * VALUE attribute and reports a duplicate if that attribute is already set. Several attributes and
 * the two reference children are routed to the not-supported reader.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE
    implements IGenericReader, IXSDAttributeContainer
{
    public static final VALUE INSTANCE = new VALUE();
    
    protected VALUE() {}

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so when no node yields content the method
        // returns null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        // VALUE may appear at most once; more than one collected entry is reported as a
        // max-occurrence violation and nothing is written.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // One-element array holding parent itself, so at most one node is returned.
        for (INode child : new INode[]{parent})
        {
            if (shallWrite(child, options, status))
                children.add(child);
            // If shallWrite recorded a failure, the nodes collected so far are returned and the
            // caller checks status.
            if (!status.isOk())
                return children;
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
        Content content = new Content("VALUE", desiredIndex);

        CommentedValue value = getValue(node, options, status);
        // A failed value lookup ends the write for this node with null.
        if (!status.isOk())
            return null;
        // In spec-conform mode a missing value, or one holding null, becomes an empty string
        // before it is set.
        if (options.isSpecConform())
        {
            if (value == null)
                value = new CommentedValue("");
            else if (value.getValue() == null)
                value.setValue("");
        }
        if (value != null)
            content.setValue(value.getValue());

        // Empty content is returned as null so write skips it.
        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The text comes from the asc403 hook; if status fails, null is returned even when the
        // hook produced a value.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
            return null;
        return value;
    }

	public static final String TAG = "VALUE";
	/**
	 * The numbers passed to the maps are only initial capacities.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// These attributes map to the not-supported reader instead of being ignored like S and T.
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
		// Reference children inside VALUE are likewise routed to the not-supported reader.
		s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
            
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
                
		String val = xmlNode.getContent();
                // A second VALUE under the same parent is reported as DUPLICATE_VALUE and returns
                // before setting anything, so the first value is kept; for example, two VALUE
                // elements under one numerical value keep the first one's text.
                if (xmlNode.getParent().hasAttribute("VALUE"))
                {
                    status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
                    return null;
                }
                // An element with no text is stored as an empty string, so the attribute is still
                // set and a later VALUE is caught as a duplicate.
                if (val == null)
                    val = "";
                xmlNode.getParent().setAttribute("VALUE", val);
		
		// Always null; the result is carried by the parent's VALUE attribute.
		return ret;
	}

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}

/*
 * Reads and writes the VALUE element of an additional-info parameter value. write hands the whole
 * job to a hook in the asc403 customizing package, so getNodesFromParent, doWrite and getValue
 * here are not called from write. On reading, every listed attribute and child element maps to the
 * ignore reader, and endElement stores nothing, so the element's content is dropped.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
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
    /**
     * Shared instance used by callers; the protected constructor still allows subclasses.
     */
    public static final VALUE INSTANCE = new VALUE();
    
    protected VALUE() {}

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // The result comes only from the asc403 hook; the doWrite path below is not used by this
        // method.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The loop runs over a one-element array holding parent itself, so the list holds at most
        // one node: the parent, when shallWrite accepts it.
        for (INode child : new INode[]{parent})
        {
            if (shallWrite(child, options, status))
                children.add(child);
            // If shallWrite recorded a failure, the nodes collected so far are returned and the
            // caller is expected to check status.
            if (!status.isOk())
                return children;
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Every node is accepted, so getNodesFromParent always yields the parent unless status
        // fails.
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content("VALUE", desiredIndex);

        CommentedValue value = getValue(node, options, status);
        // getValue records a failed read on status and returns null, so the element is abandoned
        // here.
        if (!status.isOk())
            return null;
        // In spec-conform mode a missing value, or a value holding null, is replaced by an empty
        // string before it is put on the content.
        if (options.isSpecConform())
        {
            if (value == null)
                value = new CommentedValue("");
            else if (value.getValue() == null)
                value.setValue("");
        }
        if (value != null)
            content.setValue(value.getValue());

        // Empty content is returned as null so callers can skip the element.
        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        try
        {
            // If the node refuses to give a value, the exception's status is copied into status
            // and null is returned.
            return new CommentedValue(node.getValue());
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
        }
        return null;
    }

	public static final String TAG = "VALUE";
	/**
	 * Attribute readers keyed by attribute name; both S and T are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Readers for child elements; every listed child maps to the ignore reader, so nested text
	 * structures inside VALUE are skipped.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MSR-QUERY-P-2", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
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
		// Nothing is written to the parent XML node, so the element's text is not kept.
		Object ret = null;
                
		/* ignore */
		
		return ret;
	}

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}

/*
 * Reads and writes the VALUE-REF element of a reference value. On write, doWrite sets the DEST
 * attribute through the DEST attribute class and the text through a hook in the asc402 customizing
 * package, and getValue checks that text against a path pattern when validation is enabled; write
 * allows at most one resulting entry. On read, attributes go through s_attributes, child elements
 * are not read, and endElement passes the text through the same asc402 hook before storing it as
 * the parent's VALUE attribute. A second VALUE on the same parent is rejected.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF
    implements IGenericReader, IXSDAttributeContainer
{
    public static final VALUE_REF INSTANCE = new VALUE_REF();
    
    protected VALUE_REF() {}

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so when nothing is produced the method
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
        // VALUE-REF may appear at most once; more than one entry is reported as a max-occurrence
        // violation and nothing is written.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // One-element array holding parent itself, so the result is at most the parent.
        for (INode child : new INode[]{parent})
        {
            if (shallWrite(child, options, status))
                children.add(child);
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
        Content content = new Content("VALUE-REF", desiredIndex);

        // Attributes are built first, so a failure there, such as more than one DEST value, ends
        // the write before the value is read.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
            return null;
        // In spec-conform mode a missing value, or one holding null, becomes an empty string.
        if (options.isSpecConform())
        {
            if (value == null)
                value = new CommentedValue("");
            else if (value.getValue() == null)
                value.setValue("");
        }
        if (value != null)
            content.setValue(value.getValue());

        return (content.isEmpty() ? null : content);
    }

    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The reference text comes from the asc402 hook and is then checked by verifyValue.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk())
            return null;

        // The node's name is passed as the attribute name used in the restriction message; a
        // failed check makes getValue return null.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
        if (!status.isOk())
            return null;

        return value;
    }

    /**
     * The pattern allows an optional leading slash, then one or more slash-separated segments,
     * each a letter followed by up to 1024 letters, digits or underscores; /Pkg/Comp_1 fits it,
     * while /1Pkg does not because a segment must begin with a letter.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A null value and disabled validation both skip the check, so nothing is recorded in
        // either case.
        if (value == null)
            return;
        if (!options.isValidationEnabled())
            return;
        if (!RESTRICTION.isValid(value))
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps insertion order, so attributes are emitted in the order they are
        // put.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values  = lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_value.value_ref.DEST.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        // With no DEST value the map stays empty and no attribute is written; with more than one,
        // a violation is recorded and the empty map is returned.
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            // Exactly one value is left at this point, so the first entry is the only one.
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

	public static final String TAG = "VALUE-REF";
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static
	{
		// DEST is read by its own reader, S, T and BASE are ignored, and INDEX goes to the
		// indexed-reference-not-supported reader.
		s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_reference_value.value_ref.DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// VALUE-REF accepts no child elements, so every child name yields null.
		return null;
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
                // A second VALUE-REF under the same parent is reported as DUPLICATE_VALUE, and the
                // first value is kept.
                if (xmlNode.getParent().hasAttribute("VALUE"))
                {
                    status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
                    return null;
                }
                // Unlike the numerical VALUE reader, the raw text, which may be null, is handed to
                // the asc402 hook, and the hook's result is what gets stored.
                val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
                xmlNode.getParent().setAttribute("VALUE", val);
		
		// Always null; the result is carried by the parent's VALUE attribute.
		return ret;
	}
    
}

/*
 * Writes and reads the IMPLEMENTATION-CONFIG-VARIANT enumeration value of a module configuration.
 * On output, write gathers candidates through getNodesFromParent, which flattens list nodes and
 * keeps ENUMERATION variable nodes. doWrite then turns each candidate into a Content whose text
 * comes from getValue. getValue and endElement both pass the value handling to the asc30
 * customizing hook, and verifyValue checks outgoing text against RESTRICTION when validation is
 * on. On input, endElement builds a VariableDataNode from the VALUE attribute or the element text;
 * the element has no child readers, and the S and T attributes are ignored.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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

/********************************************************************************************************************
 * Class representing the element 'ECUC-MODULE-CONFIGURATION-VALUES.IMPLEMENTATION-CONFIG-VARIANT'
 * <pre>&lt;xsd:group name="IMPLEMENTATION-CONFIG-VARIANT.CONTENT">
 * &lt;xsd:sequence>
 * &lt;xsd:element ref="IMPLEMENTATION-CONFIG-VARIANT" minOccurs="1" maxOccurs="1">
 * &lt;xsd:annotation></pre>
 ********************************************************************************************************************/
@SuppressWarnings({ "unchecked", "unused" })
@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
    /** Singleton of the class */
    public static final lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT();

    /** <pre>&lt;xsd:group name="IMPLEMENTATION-CONFIG-VARIANT.CONTENT">
     * &lt;xsd:sequence>
     * &lt;xsd:element ref="IMPLEMENTATION-CONFIG-VARIANT" minOccurs="1" maxOccurs="1">
     * &lt;xsd:annotation></pre> */
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
    
    /** The class of the node in the generic data model */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;
    
    /** The type of the node in the generic data model */
    public static final String TYPE = "ENUMERATION";
    
    /** Restrictions on the content of the element */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]","",-1);


    protected IMPLEMENTATION_CONFIG_VARIANT() {}

    /** <pre>&lt;xsd:group name="IMPLEMENTATION-CONFIG-VARIANT.CONTENT">
     * &lt;xsd:sequence>
     * &lt;xsd:element ref="IMPLEMENTATION-CONFIG-VARIANT" minOccurs="1" maxOccurs="1">
     * &lt;xsd:annotation></pre> */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
	    Content result = null;

	    // get all nodes in the node structure which shall be written
	    List<INode> children = getNodesFromParent(node, options, status);	    	    
	    if (!status.isOk())
	        return null;
	    
	    // process all child nodes
	    for (INode child : children)
	    {
	        Content myResult = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            
            // doWrite returns null when it set no value, so a candidate without a value is skipped
            // here instead of producing an empty element.
            if (myResult != null && !myResult.isEmpty())
            {
                if (result == null)
                    result = new Content();
                result.add(myResult);
            }
	    }
	    
        // Several entries are possible because shallWrite accepts any ENUMERATION variable child
        // of the parent, not one chosen by name. A length above one is reported as a
        // max-occurrence violation against 1, and nothing is written.
        if (result != null && result.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        return result;
    }
    
    /** Get all nodes from the given parent node which shall be written */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();

        // Helper.getChildren receives the writeAllVariants option, so the set of children seen
        // here follows that writer setting. Children rejected by options.shouldBeWritten are
        // skipped before any type check.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
	    {
	        if (!status.isOk())
	            return nodes;
            if (!options.shouldBeWritten(child))
                continue;

            // List nodes are never written themselves. Their children are collected recursively
            // and appended in place, which flattens nesting of any depth. A failure inside the
            // recursion breaks the loop, and write then discards the partial list because status
            // is not ok.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    break;
                continue;
            }
            
	        if (shallWrite(child, options, status))
	            nodes.add(child);

	        if (!status.isOk())
	            return nodes;
	    }
        return nodes;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Matches on data-model class and node type only: a VariableDataNode whose type equals
        // ENUMERATION qualifies, and every other child does not.
        return node instanceof VariableDataNode && TYPE.equals(node.getNodeType());
    }    
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
        // The index -1 is passed here; doWrite only fills in the text value and sets no
        // attributes.
        Content result = new Content(TAG, -1);

        // get value
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
            return null;
        
        // A null CommentedValue leaves the Content without a value, and the emptiness check below
        // then turns it into a null return.
        if (value != null)
        {
            result.setValue(value.getValue());
        }
        
        // check if result is empty
        if (result.isEmpty())
        {
	        return null;
        }

	    return result;
	}
    
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The value comes from the asc30 customizing hook rather than straight from the node. A
        // failure in the hook returns null before any verification.
        CommentedValue result = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) 
            return null;

        // verify value
        verifyValue(node, node.getName(), (result != null ? result.getValue() : null), options, status);
        if (!status.isOk()) 
            return null;        
        return result;
    }    

    // Reports a RESTRICTION mismatch only by adding a status and returns nothing, so callers must
    // check status afterwards. A null value and disabled validation both skip the check.
    public static void verifyValue(INode node, String value_name, String value, WriterOptions options, OperationStatus status)
	{
	    if (value == null)
	        return;
	    
        if (!options.isValidationEnabled())
            return;

        if (!RESTRICTION.isValid(value))
	        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, value_name, value, RESTRICTION.toString()));
	}
    
    public IGenericReader startElement(XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
        // No nested elements are read: every child tag gets a null reader.
        return null;
	}
    
    public IXSDAttributeReader startAttribute(String attribName, XMLNode element, AbstractReaderOptions options, OperationStatus status) 
    {
        // Only S and T are registered, both mapped to IGNORE_ELEMENT; any other attribute name
        // gets null.
        return s_attributes.get(attribName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
	    Object result = null;
	    
        // The node name comes from the asc30 hook rather than from a NAME attribute as in
        // ECUC_CONTAINER_VALUE.
        String node_name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(element,options,status);
        if (!status.isOk()) 
            return null;

        INode node;
	    try
        {
            String node_type = element.getAttribute("TYPE");
            // A TYPE attribute overrides the default ENUMERATION node type.
            if (node_type == null)
                node_type = TYPE;
	        node = ASDataModelFactory.INSTANCE.createNode(node_name, CLASS, node_type);
            if (node instanceof IValueNode)
            {
                String value = null;
                // The VALUE attribute takes precedence over the element text. For example,
                // VALUE="VARIANT-POST-BUILD" with other text inside yields VARIANT-POST-BUILD.
                if (element.hasAttribute("VALUE"))
                    value = element.getAttribute("VALUE");
                else
                    value = element.getContent();
                
                // The hook's return value replaces the raw text. A null return leaves the node
                // without a value.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(element, value, options, status);
                if (!status.isOk())
                    return null;
                
                if (value != null)
                {
                    ((IValueNode)node).setValue(value,0x400,status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // An InvalidOperationException from node creation or value setting is turned into a
            // status entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        result = node;
	    
	    return result;
	}
    
    // -- Attributes ----
    private static final Map<String,IXSDAttributeReader> s_attributes;
    static
    {
        // Filled once at class initialisation; S and T are accepted but passed to IGNORE_ELEMENT.
        s_attributes = new HashMap<String,IXSDAttributeReader>(2);
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

}

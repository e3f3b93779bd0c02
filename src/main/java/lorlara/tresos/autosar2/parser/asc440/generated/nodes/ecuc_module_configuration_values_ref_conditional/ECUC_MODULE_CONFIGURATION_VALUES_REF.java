package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ASC-Parser-Converter generated Reader ECUC_MODULE_CONFIGURATION_VALUES_REF
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * valid XSD tag, equal to supported xml tag
     */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
    
    /**
     * the ASCParserInstance
     */
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();
    
    /**
     * the DataNode-Class
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    
    /**
     * the DataNode-Type
     */
    public static final String TYPE = "MODULE_REF";
    
    /**
     * Restriction
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    /**
     * map for attribute readers
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    

    /**
     * static init
     */
    static
    {
        // Attribute readers keyed by XML attribute name; names not listed here yield null from
        // startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);

        s_attributes.put("DEST", DEST.INSTANCE);

        // These attributes are accepted on input but dropped, so they never reach the data node.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);

        // An INDEX attribute maps to a reader that reports indexed references as unsupported
        // rather than ignoring them.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    
    /**
     * protected, use INSTANCE
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF()
    {
    }
    
    
    /**
     * write
     * @param parent the parent node to read from
     * @param options the writer options
     * @param status the operation status object
     * @return Content Object for the parsing result of the parent node
     */ 
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;
        
        // The candidate list holds at most the parent itself, since getNodesFromParent only tests
        // the parent node.
        List<INode> listFromParent = getNodesFromParent(parent, options, status);
        // Any error aborts the whole write with null, discarding partial output.
        if (!status.isOk()) return null;
        
        for (INode child : listFromParent)
        {  
            Content current = doWrite(child, options, status);
            if (!status.isOk()) return null;
        
            // Null or empty results are skipped, so a node with no DEST and no value adds nothing.
            if (current == null) continue;
            if (current.isEmpty()) continue;
            
            if (ret == null) ret = new Content();
            ret.add(current);
        }

        // The schema allows this element once; more than one non-empty result is reported and
        // nothing is written.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
            
        return ret;
    }
    
    
    /**
     * get the nodes from the parent which should be written by this Reader
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status object
     * @return List of nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        
        for (INode node : new INode[] {parent})
        {  
            if (shallWrite(node, options, status)) ret.add(node);
            if (!status.isOk()) return ret;
        }
        
        return ret;
    }
    
    /**
     * shall write
     * @param node the data node
     * @param options the writer options
     * @param status the operation status object
     * @return true or false
     */ 
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Only reference nodes of type MODULE_REF are written; a reference node with another type
        // yields no output.
        return (node instanceof ReferenceDataNode) 
            && (TYPE.equals(node.getNodeType()));
    }
    
    
    /**
     * internal write
     * @param node the data node
     * @param options the writer options
     * @param status the operation status object
     * @return Content Object for the parsing result of the  node
     */
    public static Content doWrite (INode node, WriterOptions options, OperationStatus status)
    {
        // -1: no desired index
        Content ret = new Content(TAG, -1);
        // Passing null as value means attributes come only from the node, here just DEST.
        Map<String, String> attributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) return null;
        ret.setAttributes(attributes);

        CommentedValue value = getValue(node, options, status);
        if (!status.isOk()) return null;
        // A null value leaves the element without text, but it may still be kept if it has
        // attributes.
        if (value != null) ret.setValue(value.getValue());
        
        // Returning null instead of an empty element lets write skip it.
        return ret.isEmpty() ? null : ret;
    }


    /**
     * get value from node
     * @param node the datanode
     * @param options the writer options
     * @param status the operation status object
     * @return CommentedValue Object containing value and initial comment
     */
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // Value extraction is delegated to the shared customizing hook; this class only adds
        // validation.
        CommentedValue ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node, options, status);
        if (!status.isOk()) return null;
        
        // The node name is used as the attribute name in the restriction error message.
        verifyValue(node, node.getName(), (ret != null) ? ret.getValue() : null, options, status);
        if (!status.isOk()) return null;
        
        return ret;
    }
    
    /**
     * verify value
     * @param node the data node
     * @param attribName the name of the attribute
     * @param value the value to verify
     * @param options the writer options
     * @param status the operation status object
     */
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A missing value is never validated, so an absent reference passes.
        if (value == null) return;
        // With validation off, any string is written unchecked.
        if (!options.isValidationEnabled()) return;
        
        // The value must be a path of segments each starting with a letter followed by letters,
        // digits or underscores, optionally with a leading slash, e.g. "/Ecu/Mod_1".
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    
    /**
     * get the xsd-attributes from the data node
     * @param node the data node
     * @param value the value interpreted as xsd-attribute, can be null
     * @param options the writer options
     * @param status the operation status object
     * @return Map containing xsd-attributes
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> ret = new LinkedHashMap<String, String>();

        CommentedValues values;
            
        // DEST (REF)
        values = DEST.getValues(node, options, status);
        if (!status.isOk()) return ret;
        // No DEST values is not an error; the element is just written without a DEST attribute.
        if ((values != null) && (values.size() > 0))
        {
            // Only one DEST is allowed; a second one stops attribute collection with an error.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return ret;
            }
            
            ret.put("DEST", values.getValues()[0]);
        }


        return ret;
    }

    // ---------------------------------------------------------------------------------------- 
    // ------------------------  IGENERICREADER INTERFACE -------------------------------------
    // ----------------------------------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // This element has no child elements, so every nested start tag gets no reader.
        return null;
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(name);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        // name
        String name = null; 
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        
        try 
        {
            // TYPE
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to MODULE_REF so the node still matches
            // shallWrite on a later write.
            if (type == null) type = TYPE;
            
            // create dataNode
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode)
            {
                String value = null;
                
                // A VALUE attribute takes priority over the element text.
                if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE"); 
                else value = xmlNode.getContent();

                // The hook may rewrite the raw value or return null; null leaves the node without
                // a value.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) return null;
                
                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
            
            ret = node;
        }
        catch (InvalidOperationException ioe)
        {
            // Node creation or value setting failures are moved into the status and the element
            // yields no node.
            status.addStatus(ioe.getStatus());
            return null;
        }
        
        return ret;
    }
}

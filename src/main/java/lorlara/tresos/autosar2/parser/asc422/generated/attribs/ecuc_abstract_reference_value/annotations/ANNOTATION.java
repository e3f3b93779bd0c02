package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Parser class for XSD element ANNOTATION in era 422.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer 
{

    
    /** instance field */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    /** Xml tag name */
    public static final String TAG = "ANNOTATION"; //$NON-NLS-1$

    /** Attribute name */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$

    /**
     * Map for all relevant attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static {
        // The "S" and "T" attributes of ANNOTATION are accepted but not turned into data. Any
        // attribute missing from this map makes startAttribute return null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    
    /**
     * Tries to write an attribute for an given INode in
     * era asc422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Writing is handed entirely to the asc403 ANNOTATION hook, so this era adds nothing of
        // its own to the output.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }
    
    
    /**
     * Verifies the value of an Attribute for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Both branches return true, so no value is ever rejected here, whether or not validation
        // is enabled.
        if (!options.isValidationEnabled()) return true;

        return true;
    }

    

       
    /**
     * {@inheritDoc} 
     */
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // A name missing from s_attributes (two entries) returns null, which leaves that attribute
        // unhandled.
        return s_attributes.get(attrName);
    }

    
    
    /**
     * Elements that may occur as childs, should be handeled.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        String tag = xmlNode.getLocalName();
        
        // LABEL and ANNOTATION-TEXT are skipped here. Every other child goes to the asc403 hook,
        // so these two never reach it.
        if (tag.equals("LABEL"))                                return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
        if (tag.equals("ANNOTATION-TEXT"))                      return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);

        
    }
      
    

    /**
     * Parser handling for ANNOTATION in era 422.
     * See customization for further information.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret = null;
        // ret is always null at this point. The asc403 hook gets no value built by this class and
        // decides the result alone.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}

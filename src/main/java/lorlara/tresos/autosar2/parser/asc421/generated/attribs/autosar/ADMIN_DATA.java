/*
 * Reads and writes the ADMIN-DATA element by pairing local lookup tables with the ADMIN_DATA hook
 * in the asc30 customizing package. On reading, attributes S and T and the child elements
 * LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS are handed to ASParserFactory.IGNORE_ELEMENT.
 * The end-of-element result and all writing come from the asc30 hook's shared INSTANCE. The class
 * keeps no per-call state; the only shared state is the static attribute table filled once at
 * class load.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * parser for element <code>ADMIN-DATA</code>
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
    /**
     * Instance of {@link ADMIN_DATA} used to access non static methods/members from other classes
     */
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    
    /**
     * Name of xml tag for {@link ADMIN_DATA}
     */
    public static final String TAG = "ADMIN-DATA";
    /**
     * Name of attribute for {@link ADMIN_DATA}
     * attribute marker "" means there is not attribute name
     */
    public static final String ATTR_NAME = "";
    /**
     * Attribute name to reader table, filled once in the static block and only read afterwards;
     * the capacity of 2 matches the two entries put into it.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    

    /**
     * Writing is handed over whole to the asc30 hook, so the returned Content and any status
     * entries come from there.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }

    
    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // HashMap.get yields null for any name other than S or T, including a null name.
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Matching is exact and case-sensitive on the local name; getLocalName must not return
        // null, because equals is called on its result.
        String tag = xmlNode.getLocalName();
        if (tag.equals("LANGUAGE")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("USED-LANGUAGES")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("DOC-REVISIONS")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("SDGS")) return ASParserFactory.IGNORE_ELEMENT;
        // Any other child tag gets null here, for example SDGS-X.
        return null;
    }
    
    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The result of closing ADMIN-DATA comes from the asc30 hook, which gets the same parser,
        // node, options and status.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
    }
    
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Every value is accepted, because both the disabled-validation branch and the
        // fall-through return true; options must still be non-null, since isValidationEnabled is
        // called on it.
        if (!options.isValidationEnabled()) return true;
        return true;
    }

}

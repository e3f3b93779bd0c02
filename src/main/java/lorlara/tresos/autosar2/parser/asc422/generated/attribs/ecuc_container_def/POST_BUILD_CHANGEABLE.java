/*
 * Reads and writes the POST-BUILD-CHANGEABLE element, where ATTR_NAME is empty and both the write
 * step and the end of a read go to the shared StatusRemoved hook instance. During a read, the
 * parser asks startAttribute about each XML attribute and startElement about each child, then
 * calls endElement when the element closes. verifyValue checks one value against the
 * 0|1|true|false restriction and reports a mismatch into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * @generate
 */
@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * @generate
     */
    public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();
    
    /**
     * @generate
     */
    public static final String TAG = "POST-BUILD-CHANGEABLE";
    
    /**
     * @generate
     */
    public static final String ATTR_NAME = "";
    
    /**
     * @generate
     */
    public static final Restriction RESTRICTION = new Restriction(
        "", 
        "0|1|true|false",
        -1
    );
    
    /**
     * Maps the XML attribute names of this element to their readers; only S and T are registered.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        // ignore S-attribute which is separator
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // ignore T-attribute which is separator
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * @generate
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // All output comes from the StatusRemoved hook; this method looks up no value and checks
        // no restriction itself.
        return lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved.INSTANCE.write(node, options, status);
    }
    
    /**
     * @generate
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is added to status.
        if( !options.isValidationEnabled() ) {
            return true;
        }
        
        // For example, "true" or "1" pass, while "yes" adds a VIOLATED_RESTRICTION entry naming
        // the node, attribute, value and pattern.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    /**
     * @generate
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the reader for S or T; any other name gives null.
        return s_attributes.get(attrName);
    }

    /**
     * @generate
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This element has no child readers, so every child gets null.
        return null;
    }

    /**
     * @generate
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The StatusRemoved hook builds the read result from the parser and node as passed.
        return lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved.INSTANCE.endElement(
                parser, xmlNode, options, status);
    }
}

/*
 * Reads and writes the ADMIN-DATA element. Writing and the closing step go to the singleton of a
 * customizing hook with the same name, and the hook's endElement result is returned unchanged.
 * While reading, attribute names are looked up in a fixed table. Four known child tags are all
 * routed to the factory's IGNORE_ELEMENT reader, and any other child gets null. verifyValue
 * returns true whether or not validation is enabled, so it never rejects a value or adds to
 * status.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Shared singleton with no instance fields; every instance method reads only static state.
     */
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    
    /* Start Customize */
    /* End Customize */
    
    public static final String TAG = "ADMIN-DATA";
    
    public static final String ATTR_NAME = "";
    
    /**
     * Maps attribute names to readers; it is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

    /* Start Customize */
    /* End Customize */
    static {
        // Both known attribute names resolve to the factory's IGNORE_ELEMENT reader.
        s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    }

    /* Start Customize */
    /* End Customize */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        /* Start Customize */
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);        
        /* End Cutomize */        
    }
    

    public static boolean verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        /* Start Customize */
        if (!options.isValidationEnabled()) {
            // The early return and the fall-through both give true, because no restriction is
            // checked for this element.
            return true;
        }
        /* End Customize */
        return true;
    }
    
    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Names missing from the table yield null.
        return s_attributes.get(attrName);
    }
    
    /* Start Customize */
    /* End Customize */
    
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        String tag = xmlNode.getLocalName();

        // Tags are compared with equals, so the case must match exactly for the child to be
        // skipped.
        if (tag.equals("LANGUAGE")) {
            return lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("USED-LANGUAGES")) {
            return lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT;
        }
        /* End Customize */        
        if (tag.equals("DOC-REVISIONS")) {
            // These two tags are skipped the same way as LANGUAGE and USED-LANGUAGES above; the
            // order of the checks does not matter because each tag matches at most one branch.
            return lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SDGS")) {
            return lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT;
        }
        // Any other child tag gets null, so the caller receives no reader for it.
        return null;
    }
    
    
    /**
     * The hook receives the parser together with the node, and its return value becomes this
     * element's result.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        Object ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
        /* End Customize */
        return ret;
    }

    /* Start Customize */
    /* End Customize */
}

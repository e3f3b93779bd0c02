/*
 * Reads and writes the ANNOTATION-ORIGIN element. Writing and the closing step are handed to the
 * singleton of a customizing hook with the same name. While reading, attribute names are looked up
 * in a fixed table, and no child element ever gets a reader. The parser calls startAttribute for
 * each XML attribute, startElement for each child and endElement once the element closes.
 * verifyValue is the static check for values on the write path, and it reports failures into the
 * caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Shared singleton with no instance fields, so one object serves every parse.
     */
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
    
    /* Start Customize */
    /* End Customize */
    
    public static final String TAG = "ANNOTATION-ORIGIN";
    public static final String ATTR_NAME = "";    
    public static final Restriction RESTRICTION =  new Restriction("", "", -1);
    
    /**
     * Maps XML attribute names to their readers; it is filled once in the static block below and
     * is only read after that.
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
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);        
        /* End Customize */
    }


    public static boolean verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        /* Start Customize */
        if (!options.isValidationEnabled()) {
            // With validation off, every value passes and nothing is added to status.
            return true;
        }
        // On a restriction failure, the violation and the restriction's text are recorded in
        // status, and false tells the caller to leave the value out.
        if (!(RESTRICTION.isValid(value))) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        /* End Customize */
        return true;
    }
    
    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Names not in the table get null from HashMap.get rather than an exception.
        return s_attributes.get(attrName);
    }
    
   
    
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        return null;
        /* End Customize */
    }    
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        Object ret = null;
        // The hook gets a null starting result, and whatever it returns becomes this element's
        // result.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
        /* End Customize */
    }

    /* Start Customize */
    /* End Customize */
}

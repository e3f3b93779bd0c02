/*
 * Handles the ANNOTATION-ORIGIN element for reading and writing. Writing and end-of-element
 * handling are passed to the ANNOTATION_ORIGIN hook singleton in the asc403 customizing hooks
 * package. This class itself answers only child-element and attribute lookups: no child gets a
 * reader, and the attributes S and T get the shared ignore reader. verifyValue checks a value
 * against RESTRICTION only when the writer options enable validation.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.Restriction;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; the class has no instance fields, so one object can serve every caller.
     */
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();

    public static final String TAG = "ANNOTATION-ORIGIN";

    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Maps attribute names to their readers, sized for the two entries. It is filled once in the
     * static initializer and afterwards only read by startAttribute.
     */
    private static final Map< String, IXSDAttributeReader > s_attributes = new HashMap< String, IXSDAttributeReader >(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Static entry point for writing; returns whatever the asc403 hook builds for node, passing
     * options and status through unchanged.
     */
    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }

    /**
     * With validation off every value passes. Otherwise the result is true only if RESTRICTION
     * accepts the value; on rejection a VIOLATED_RESTRICTION status naming node, attribute, value
     * and the restriction text is added before returning false.
     */
    public static boolean verifyValue(final lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true; // not validating
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * No child element of ANNOTATION-ORIGIN is given a reader by this class.
     */
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
     return null; // fall through in case of no match
    }

    public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {

    	// Starts as null and is handed to the hook as the prior result, so the hook alone decides
    	// the object returned for this element.
    	Object ret = null;

    	ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
    	
        return ret;
    }

    /**
     * S and T yield IGNORE_ELEMENT; any other attribute name yields null from the map.
     */
    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        return s_attributes.get(attrName);
    }
}

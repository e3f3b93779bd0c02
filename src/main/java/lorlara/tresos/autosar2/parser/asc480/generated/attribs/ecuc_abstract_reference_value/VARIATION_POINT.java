/*
 * Handles the VARIATION-POINT element: writing and end-of-element handling go to the asc402
 * VARIATION_POINT hook, while routing of attributes and child elements is done here.
 * startAttribute ignores S and T. startElement returns the ignoring reader for a fixed list of
 * child tags, so their content is skipped and not handed to the hook. endElement passes no value
 * of its own, and the hook builds the result from the XML node.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

@Customized
public class VARIATION_POINT implements IGenericReader, 
                                        IXSDAttributeContainer {
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
        
    static public final String TAG = "VARIATION-POINT";
        
    public static final String ATTR_NAME =  "";
        
    
    /**
     * Filled once in the static block; attribute names other than S and T give null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Both branches return true, so this element places no restriction on values.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }
        
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Tags are compared with String.equals, so matching is exact and case-sensitive.
        String tag = xmlNode.getLocalName();

				// [ignore] SHORT-LABEL
				if (tag.equals( "SHORT-LABEL")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] DESC
				else if (tag.equals( "DESC")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] BLUEPRINT-CONDITION
				else if (tag.equals( "BLUEPRINT-CONDITION")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] FORMAL-BLUEPRINT-CONDITION
				else if (tag.equals( "FORMAL-BLUEPRINT-CONDITION")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] FORMAL-BLUEPRINT-GENERATOR
				else if (tag.equals( "FORMAL-BLUEPRINT-GENERATOR")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] SW-SYSCOND
				else if (tag.equals( "SW-SYSCOND")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] POST-BUILD-VARIANT-CONDITIONS
				else if (tag.equals( "POST-BUILD-VARIANT-CONDITIONS")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
				// [ignore] SDG
				else if (tag.equals( "SDG")) {
					return ASParserFactory.IGNORE_ELEMENT;
				}
        // Any child tag not listed above gets null, so this reader supplies no handler for it.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // ret is null on this path, so the hook alone decides what the element yields.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
}

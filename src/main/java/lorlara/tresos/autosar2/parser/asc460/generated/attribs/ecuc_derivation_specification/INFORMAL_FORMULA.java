package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the parser for the element <b> INFORMAL-FORMULA </b> from
 * the <b> ECUC-DERIVATION-SPECIFICATION </b> element.
 * <br>
 * <b>XMLTag: </b>INFORMAL-FORMULA
 */
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * A static instance of this class.
     */
	public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
    
    /**
     * The XMLTag of this element
     */
    public final static String TAG = "INFORMAL-FORMULA";

    /**
     * The name of the attribute to generate.
     */
    public static final String ATTR_NAME="CALCULATION-FORMULA";

    /**
     * Maps each attribute name of INFORMAL-FORMULA to its reader; every listed attribute is read
     * and discarded, and any name not listed yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<>(8);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);

    }


//	*** Writing AUTOSAR ***************************************************************************************************************************
    
    /**
     * Delegates writing to the asc402 hook.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Writing is left entirely to the shared hook, so this class adds no validation or
        // occurrence check of its own on output.
        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
    }

    /**
     * Verifies the given value of the attribute by using the information stored in the (XSD) model.
     *
     * @param node
     * 			The <code>INode</code> which possesses the value.
     * @param attribName
     * 			The name of the attribute which is checked.
     * @param value
     * 			The value of the attribute.
     * @param options
     * 			User specific configurations and operations
     * @param status
     * 			[Out] Entry-point which allows to access information of the parsing process.
     * @return
     * 			true, if the value is compliant to the (XSD) model; <br/>
     * 			false, otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value,
    													AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled every value passes; with it enabled the result is also always
        // true, since no restriction applies to this element.
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

//	*** Reading AUTOSAR ***************************************************************************************************************************
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names return null, as HashMap.get does for a missing key.
        return s_attributes.get(attrName);
    }

    /**
     * Child elements of the formula are all consumed and dropped; the formula text comes from the
     * hook in endElement instead.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        String tag = xmlNode.getLocalName();
        if (tag.equals("FORMULA-CAPTION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("L-GRAPHIC")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("VERBATIM")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("TEX-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("GENERIC-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("VARIATION-POINT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // Any child tag not listed here returns null and is left to the caller to handle.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is a non-empty constant, so this branch always runs.
        if(!(ATTR_NAME.equals(""))) {
            try {
                String value = null;
                // The hook builds the attribute text from the XML node; value starts as null and
                // is passed in as the previous value.
                value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode,value, options, status);

                // A failure the hook recorded in status stops the element here, before any
                // attribute is created and before the hook's endElement is called.
                if (!status.isOk()) {
                    return null;
                }
			
			    // A null value from the hook produces no attribute, so ret stays null.
			    ret = (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});			
			
		    } catch (InvalidOperationException ex) {
			    // The exception's status is merged into the caller's status, and the element
			    // yields nothing.
			    status.addStatus(ex.getStatus());
			    return null;
		    }
        }

        // The hook gets the last word on the result, including when ret is null.
        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}

package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This class implements the parser for the element <b> ORIGIN </b> from
 * the <b> ECUC-ENUMERATION-LITERAL-DEF </b> element.
 * <br>
 * <b>XMLTag: </b>ORIGIN
 */
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * A static instance of this class.
     */
	public static final ORIGIN INSTANCE = new ORIGIN();
    
    /**
     * The XMLTag of this element
     */
    public final static String TAG = "ORIGIN";

    /**
     * The name of the attribute to generate.
     */
    public static final String ATTR_NAME = "";

    /**
     * 'Restricts' the string attribute for <code>ORIGIN</code>.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    /**
     * Only the S and T attributes are known, and both are ignored; any other attribute name yields
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    }


//	*** Writing AUTOSAR ***************************************************************************************************************************
    
    /**
     * Delegates writing to the asc402 ORIGIN hook.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Writing uses the asc402 ORIGIN hook, so output does not depend on ATTR_NAME being empty
        // here.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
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
        if (!options.isValidationEnabled()) {
            return true;
        }

		// RESTRICTION is built with an empty pattern and a length of -1; whether that accepts
		// every value is up to Restriction.isValid.
		if (!RESTRICTION.isValid(value)) {
            // The violation names the node, the attribute and the offending value, and
            // verification stops with false.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	        return false;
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
     * ORIGIN has no child elements that are read.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return null;
    }

    /**
     * Reading always yields null, so ORIGIN never adds an attribute to the model when a file is
     * read.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return null;
	}
}

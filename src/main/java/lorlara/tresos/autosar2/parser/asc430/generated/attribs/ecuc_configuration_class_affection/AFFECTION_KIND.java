package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
* This class is responsible for reading/writing AFFECTION_KIND attributes.
* Reading and writing are delegated to StatusRemoved.
*/
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer {

    /**
    * the instance of this class
    */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    /**
    * the tag of this parser
    */
    public static final String TAG = "AFFECTION-KIND";

    /**
    * the attribute name
    */
    public static final String ATTR_NAME = "";

    /**
    * the restriction object for this attribute.
    * Can be used to verify values
    */
    public static final Restriction RESTRICTION =
        new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]",
                        "",
                        -1);

    //BEGIN AttributeReaderWriter
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // Only the XML attributes S and T are registered, and both are ignored. Every other
        // attribute name makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    //END AttributeReaderWriter

    /**
    * writes the value to a Element.
    * @param node  the node from which to write the value.
    * @param options  a writer options object for options
    * @param status  the status used to add errors to
    * @return the built Element
    */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        //BEGIN AttributeWriteOperation2TRUE
        //BEGIN attribs/ecuc_configuration_class_affection/AFFECTION_KIND:write -> lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved:write
        return StatusRemoved.INSTANCE.write(node, options, status);
        //END attribs/ecuc_configuration_class_affection/AFFECTION_KIND:write
        //END AttributeWriteOperation2TRUE
    }


    /**
    * returns if the values is valid or not
    * @param value the value to verify
    * @return if the value is valid or not
    */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        //BEGIN AttributeVerifyValue
        if (!options.isValidationEnabled()) {
            // With validation off, every value passes, even one that is not among the listed
            // affection kinds.
            return true;
        }

        // RESTRICTION lists the allowed kinds: LT-AFFECTS-PB, NO-AFFECT, PC-AFFECTS-LT,
        // PC-AFFECTS-LT-AND-PB and PC-AFFECTS-PB. Any other value is reported with the restriction
        // text, and the method returns false.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        } else {
            return true;
        }
        //END AttributeVerifyValue
    }

    /**
    * returns the reader for the given XML attribute.
    * @param attrName the name of the XML attribute
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return the attribute reader or null if the attribute is unknown
    */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return s_attributes.get(attrName);
        //END SuccAxArgument
    }

    /**
    * handles a child element; this element has no child elements.
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return always null
    */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return null;
        //END SuccAxArgument
    }

    /**
    * reads the value from the node and returns an attribute or something else.
    * Can be:
    * <ul>
    *   <li>IAttribute</li>
    *   <li>INode for references</li>
    *   <li>InvalidNode or NodeSetDelegator for series of values</li>
    * </ul>
    * 
    * @param parser   the parser to handle time series
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return the resulting object (attribute or other node)
    */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN options
        Object ret = null;
        //END options
        //BEGIN AttributeReadOperation2TRUE
        //BEGIN attribs/ecuc_configuration_class_affection/AFFECTION_KIND:endElement -> lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved:endElement
        ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
        //END attribs/ecuc_configuration_class_affection/AFFECTION_KIND:endElement
        //END AttributeReadOperation2TRUE
        return ret;
    }
}

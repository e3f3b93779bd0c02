/*
 * Maps the DEFAULT attribute of an enumeration parameter definition to and from the DEFAULT-VALUE
 * XML element. For writing, write calls getValues, which fetches commented values through the
 * DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook and filters each one through verifyValue against
 * RESTRICTION; write then rejects more than one value and wraps what is left as XML content. For
 * reading, the shared INSTANCE answers the parser: startAttribute and startElement choose readers
 * for XML attributes and child elements, and endElement turns the element text into a data-model
 * attribute. Problems are added to the passed OperationStatus, and each step stops early once that
 * status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  G E N E R A T E D - Class
 *
 * Class represents the ATTRIBUTE "DEFAULT_VALUE" of the XML-TAG "ECUC-ENUMERATION-PARAM-DEF"
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single reader handed to the parser; every member its methods read is static, so one object
     * serves every DEFAULT-VALUE element.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /** Represents the TAG-Definition of the attribute*/
    public static final String TAG               = "DEFAULT-VALUE";
    public static final String ATTR_NAME         = "DEFAULT";
    /**
     * The pattern requires a letter first, then letters or digits, with each underscore followed
     * by a letter or digit and one optional trailing underscore. For example RED_1 and RED_ fit
     * it, while 1RED and RED__X do not.
     */
    public static final Restriction RESTRICTION  = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // S, T and NAME-PATTERN all map to IGNORE_ELEMENT; any other attribute name has no entry,
        // so startAttribute returns null for it.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
    * Attribute of node is converted into XML content
    * @return XML-Element or null
    * */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // Only one DEFAULT-VALUE may be written per node: more than one surviving value adds a
        // max-occurrence violation with limit 1, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // Each value becomes one child Content tagged DEFAULT-VALUE, so the single value RED gives
        // one child. A null value array leaves the comments only.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Returns value of the attribute
     */

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status){

            // Get values
            Restriction restriction = RESTRICTION;
            CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
            if (!status.isOk()){
                return null;
            }
            if (cValues != null){
                // Only verify values
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();

                if (values != null) {
                    for (String value : values) {
                        // Values that fail verifyValue are dropped. For example, with validation
                        // on and values RED and 9X, RED is kept and 9X adds a restriction
                        // violation; if that entry leaves the status not ok, the call returns
                        // null, otherwise only RED remains.
                        if (verifyValue(node, ATTR_NAME, value, options, status)){
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()){
                            return null;
                        }
                    }
                }

               // The filtered list replaces the values inside the same CommentedValues, so its pre
               // and post comments are kept.
               cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
    }

    /**
     * Verifies a value of an attribute
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status){

        // With validation off every value passes, even one that does not fit RESTRICTION.
        if (!options.isValidationEnabled()){
            // no validation
            return true;
        }

        // --- XSD-Restriction ---
        if (!RESTRICTION.isValid(value)){
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }


    /** @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus) */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        return s_attributes.get(attrName);
    }

    /** @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus) */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    /** @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus) */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        if (!ATTR_NAME.equals("")){

            String value;
            try {
                // Missing text is read as an empty string, so an empty element still yields
                // attribute DEFAULT holding one empty value, and text RED yields {RED}.
                value = xmlNode.getContent();
                if (value == null)
                    value = "";
                ret = (value == null)
                        ? null
                            : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // An exception from reading the content or creating the attribute is moved into
                // the status, and the element yields no result.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }



}

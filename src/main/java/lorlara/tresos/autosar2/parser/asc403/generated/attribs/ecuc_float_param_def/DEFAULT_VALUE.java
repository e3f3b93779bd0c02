/*
 * Maps the DEFAULT attribute of a float parameter definition to and from the DEFAULT-VALUE XML
 * element. Writing goes write → getValues → the DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF hook, then each
 * value passes through verifyValue, and write allows at most one value. No restriction applies to
 * these values, and verifyValue returns true on every path. For reading, the shared INSTANCE maps
 * the attributes and child references tied to variation to VARIATION_NOT_SUPPORTED. Its endElement
 * lets the same hook rewrite the element text before the text becomes a data-model attribute.
 * Every step reports through the passed OperationStatus and gives up once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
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
 * Class represents the ATTRIBUTE "DEFAULT_VALUE" of the XML-TAG "ECUC-FLOAT-PARAM-DEF"
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared reader instance; its methods use only static state and their arguments, so one object
     * serves every element.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /** Represents the TAG-Definition of the attribute*/
    public static final String TAG               = "DEFAULT-VALUE";
    public static final String ATTR_NAME         = "DEFAULT";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // These four attribute names go to VARIATION_NOT_SUPPORTED, while S and T are only
        // ignored. Any name not listed here has no entry, and startAttribute returns null for it.
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
    * Attribute of node is converted into XML content
    * @return XML-Element or null
    * */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // A failure inside getValues shows up as a status that is no longer ok, so no content is
        // built from a partial result.
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // More than one value adds a max-occurrence violation with limit 1 and writes nothing. An
        // empty value set passes and produces content carrying only the comments.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // Each value becomes a child tagged DEFAULT-VALUE, so the value 1.5 gives exactly one
        // child. The comments stay on the outer content, not on the children.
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
            Restriction restriction = null;
            // The restriction passed to the hook is null because these values have no XSD pattern,
            // unlike the enumeration variant.
            CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
            if (!status.isOk()){
                return null;
            }
            if (cValues != null){
                // Only verify values
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();

                if (values != null) {
                    for (String value : values) {
                        // Because verifyValue returns true on every path, every value from the
                        // hook is kept, and the status check below only catches changes made
                        // elsewhere.
                        if (verifyValue(node, ATTR_NAME, value, options, status)){
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()){
                            return null;
                        }
                    }
                }

               // The checked values are written back into the same CommentedValues, so its
               // comments are kept for write.
               cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
    }

    /**
     * Verifies a value of an attribute
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status){

        // With validation on or off the result is true; no value check follows in this class.
        if (!options.isValidationEnabled()){
            // no validation
            return true;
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
        // Child elements that name system-constant references, SYSC-STRING-REF and SYSC-REF, get
        // VARIATION_NOT_SUPPORTED as reader. Every other child tag gets null.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF")){
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        if (tag.equals("SYSC-REF")){
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    /** @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus) */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        if (!ATTR_NAME.equals("")){

            String value;
            try {
                value = xmlNode.getContent();
                // The hook can rewrite or clear the raw text before any attribute exists; a null
                // result means no attribute is created.
                value= DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
                // If the hook left the status not ok, ret stays null, so a rejected value never
                // becomes attribute DEFAULT.
                if (status.isOk()){
                    ret = (value == null)
                            ? null
                                : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
                }
            } catch (InvalidOperationException ex) {
                // A failure while reading or creating the attribute is moved into the status, and
                // the element returns null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }



}

/*
 * Handles the MAX element of a float parameter definition for both writing and reading. The
 * writing path write → getValues asks the MAX_ECUC_FLOAT_PARAM_DEF hook for the values, passing an
 * empty attribute name and no restriction. Each value then passes through verifyValue, which
 * returns true on every path, and write emits at most one MAX element. The reading side passes
 * everything to the same hook: endElement and both parent-parsed steps, so the data-model result
 * comes entirely from the hook. Locally, the class only picks readers for XML attributes and for
 * SYSC references, and these mark variation content as not supported.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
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
 * Class represents the ATTRIBUTE "MAX" of the XML-TAG "ECUC-FLOAT-PARAM-DEF"
 */
@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
    /**
     * Shared instance given to the parser as reader and parent-parsed hook; it keeps no
     * per-instance state.
     */
    public static final MAX INSTANCE = new MAX();

    /** Represents the TAG-Definition of the attribute*/
    public static final String TAG               = "MAX";
    /**
     * The name is empty, so getValues hands the hook an empty attribute name and the hook alone
     * decides where MAX comes from. verifyValue gets TAG instead, so a status it records would
     * name MAX.
     */
    public static final String ATTR_NAME         = "";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // The variation-related attributes map to VARIATION_NOT_SUPPORTED, and S and T map to
        // IGNORE_ELEMENT. Names that are not listed give null from startAttribute.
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
        final CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // More than one value adds a max-occurrence violation naming MAX with limit 1, and returns
        // null without writing anything.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MAX", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // A single value such as 100.0 becomes one child tagged MAX next to the carried-over
        // comments. A null value array leaves only the comments.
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
            CommentedValues cValues = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
            if (!status.isOk()){
                return null;
            }
            if (cValues != null){
                // Only verify values
                List<String> verifiedValues = new ArrayList<String>();
                String[] values = cValues.getValues();

                if (values != null) {
                    for (String value : values) {
                        // verifyValue accepts every value, so the filtered array equals the hook's
                        // values. The status check still ends the call with null if the status is
                        // not ok.
                        if (verifyValue(node, TAG, value, options, status)){
                            verifiedValues.add(value);
                        }
                        if (!status.isOk()){
                            return null;
                        }
                    }
                }

               // The checked values replace those in the same CommentedValues, so its pre and post
               // comments reach write.
               cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            }
            return cValues;
    }

    /**
     * Verifies a value of an attribute
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status){

        // Validation on or off, the value is accepted; no check for MAX follows here.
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
        // SYSC-STRING-REF and SYSC-REF children get VARIATION_NOT_SUPPORTED; any other child tag
        // gets null.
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
        // The hook builds the whole result for a closing MAX element, so any change to how MAX is
        // read belongs there.
        return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }

/** @see IParentParsedHook#parentParsedPre(Object, XMLNode, AbstractReaderOptions, OperationStatus) */
@Override
public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	// Passes the parent's parse result to the hook's pre step and returns whatever the hook
	// returns.
	return
MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
}

/** @see IParentParsedHook#parentParsedPost(Object, XMLNode, AbstractReaderOptions, OperationStatus) */
@Override
public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
	// The post step is passed to the hook in the same way, and its return value replaces the
	// result.
	return
MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
}



}

/*
 * Converts CONFIG-CLASS values between the data model and XML, limited to the literals listed in
 * RESTRICTION: LINK, POST-BUILD, PRE-COMPILE and PUBLISHED-INFORMATION. On writing, write calls
 * getValues, which fetches the raw values from the asc30 CONFIG_CLASS hook, runs each through
 * verifyValue and keeps only those that pass. write then rejects more than one value and wraps the
 * rest as CONFIG-CLASS elements together with the fetched comments. On reading, attributes S and T
 * go to ASParserFactory.IGNORE_ELEMENT, no child element gets a reader, and closing the element
 * yields null. One OperationStatus is passed through every call and checked after each step that
 * can add to it.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * parser for element <code>CONFIG-CLASS</code>
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {
    /**
     * Instance of {@link CONFIG_CLASS} used to access non static methods/members from other classes
     */
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
    
    /**
     * Name of xml tag for {@link CONFIG_CLASS}
     */
    public static final String TAG = "CONFIG-CLASS";
    /**
     * Name of attribute for {@link CONFIG_CLASS}
     * attribute marker "" means there is not attribute name
     */
    public static final String ATTR_NAME = "";
    /**
     * Restiction from xsd for {@link CONFIG_CLASS}
     */
    public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);
    /**
     * Attribute name to reader table, written only in the static block at class load.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // getValues runs first because it both fetches and filters the values, and it may record
        // errors in status.
        CommentedValues attrValues = CONFIG_CLASS.getValues(node, options, status);
        // A failed status from getValues stops writing before anything is built.
        if (!status.isOk()) return null;
        if (attrValues == null) return null;
        // Cardinality is checked here, after filtering, and not in getValues. For example, two
        // values that both pass the restriction add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1
        // and return null.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String values[] = attrValues.getValues();
        Content content = new Content();

        // The comments gathered with the values are copied onto the wrapping Content even when no
        // value survived filtering, so the output can hold comments with no element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                String attrValue = values[i];
                // Each remaining value becomes its own CONFIG-CLASS child of the wrapper Content.
                Content attr = new Content(CONFIG_CLASS.TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * provides all values of the named nodes, does not check cardinality, validates values with restrictions
     * @param node owner node
     * @param options writer options
     * @param status holds information about any error ocurred during processing
     * @return CommentedValues or <code>null</code> on error or none attribute value available
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The asc30 hook reads the raw values using this restriction and an empty name; any error
        // it reports makes this method return null at once.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, "", restriction, options, status);
        if (!status.isOk()) return null;
        if (cValues  != null) {
            // Worked case with validation on: from the raw values LINK and FOO, LINK is kept,
            // while FOO fails RESTRICTION and adds VIOLATED_RESTRICTION to status.
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    String value = values[i];
                    if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
                    // Status is checked after each value. If a restriction entry leaves status not
                    // ok, the loop stops and null is returned instead of a partly filtered list;
                    // if status stays ok, the rejected value is simply dropped.
                    if (!status.isOk()) return null;
                }
            }
            // Replaces the values in place with the survivors, so the returned object carries only
            // verified values, or an empty array when none pass.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S and T map to a reader; any other name yields null from the HashMap.
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // CONFIG-CLASS gives no child element a reader; every child tag yields null.
        return null;
    }
    
    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading produces no value object when the element closes.
        return null;
    }
    
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled every value passes, including values outside the listed
        // literals; options must be non-null.
        if (!options.isValidationEnabled()) return true;
        // verify element value
        if (!RESTRICTION.isValid(value)) {
            // The failure is recorded against the given node and name together with the
            // restriction's text, and returning false tells getValues to drop the value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

}

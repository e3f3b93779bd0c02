/*
 * Reads and writes the DEFAULT-VALUE element of an enumeration parameter definition, stored in the
 * data model as the attribute DEFAULT. Writing goes through write, then getValues, then
 * verifyValue. getValues gets the values and their comments from the asc402 hook and keeps only
 * those that pass RESTRICTION. write then allows at most one value and emits one DEFAULT-VALUE
 * element per value, with the comments around them. Reading turns the element's text into the
 * DEFAULT attribute; the S, T and NAME-PATTERN attributes are ignored and no children are read.
 * After each step the status is checked, and a failure makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared instance of this reader.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";
    /**
     * The pattern describes a letter followed by letters, digits or single underscores, each
     * underscore followed by a letter or digit, with one optional trailing underscore. So MODE_A
     * and MODE_ fit, while 1MODE and MODE__A do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        // Filtering happens in getValues, so the count check below sees only values that passed
        // verification.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // For example, if two values survive filtering, size exceeds max 1, a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is added, and no content is written.
        int max = 1;
        if (attrValues.size() > max) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, max, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // The pre- and post-comments go on the outer content, not on each DEFAULT-VALUE element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());


        // If there are no values, the returned content carries only the comments and no
        // DEFAULT-VALUE element.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node,
            WriterOptions options, OperationStatus status){


        Restriction restriction = RESTRICTION;
        // The hook gets RESTRICTION together with the attribute name DEFAULT.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A rejected value is left out. Because verifyValue also adds a status, the
                    // isOk check that follows returns null whenever that status marks the
                    // operation as failed.
                    if(verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values on the object the hook returned, so the comments it carries stay
            // in place.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes, so getValues keeps everything the hook
        // supplied.
        if (!options.isValidationEnabled()) {
            return true;
        }
        
        // restrictions        
        if (!RESTRICTION.isValid(value)) { 
            // The status records the node, the attribute name, the value and the restriction text,
            // then the method returns false.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, 
                        attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns IGNORE_ELEMENT for S, T and NAME-PATTERN, and null for any other name.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        
        // No child element of DEFAULT-VALUE is read.
        return null;
    }

    
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        if (!ATTR_NAME.equals("")) {
            try {

            // Missing content becomes "", so an empty element still yields a DEFAULT attribute
            // holding an empty string. RESTRICTION is not applied when reading.
            String value = xmlNode.getContent();
            if (value == null) {
                value = "";
            }

            ret = (value == null) ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(
                            ATTR_NAME, new String[] {value});

            } catch (InvalidOperationException ex) {
                // If createAttribute throws, its status is added to the caller's status and no
                // attribute is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}

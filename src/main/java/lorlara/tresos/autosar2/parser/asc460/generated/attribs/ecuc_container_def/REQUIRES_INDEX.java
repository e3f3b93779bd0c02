/*
 * Writes and reads the REQUIRES-INDEX element, stored on the node under the attribute name
 * REQUIRES-INDEX. getValues reads the node attribute directly, with no hook. It skips absent or
 * default values and treats calculated (automatic) attributes separately from stored ones. It then
 * filters values through verifyValue, and write emits at most one plain element. On reading,
 * endElement stores the raw element text as a single-valued attribute without validating it.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class REQUIRES_INDEX
         implements  IGenericReader,
                     IXSDAttributeContainer {

    public static final REQUIRES_INDEX INSTANCE  = new REQUIRES_INDEX();

    public static final String   TAG           = "REQUIRES-INDEX";
    /**
     * Tag and node attribute share the same name.
     */
    public static final String   ATTR_NAME     = "REQUIRES-INDEX";
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node , WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node,  options, status);
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        // At most one value may remain after filtering. Two surviving values record
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns null when the attribute is missing or still at its default, so write then emits
     * nothing.
     */
    public static  CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if ( (attr == null) || attr.isDefault() )
            return null;
        CommentedValues cValues;
        // Automatic attributes compute their values, so this path has its own error handling.
        if ( attr instanceof IAutomaticAttribute ) {
            try {
                // without XPath output, calculated values of non-data nodes are only written as a comment
                if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                    String path;
                    // The node's ASPath with its type part stripped is used to name the node in
                    // the comment. A failure to build the path records the exception's status and
                    // returns null.
                    try {path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                    }
                    catch (InvalidOperationException ioex) {
                        status.addStatus( ioex.getStatus() );
                        return null;
                    }
                    cValues = new CommentedValues();
                    // The result holds only this pre-comment, for example " @Calculated /Pkg/Con:
                    // " followed by attr.toString(). A CALCULATED_ATTRIBUTE_WARNING is also
                    // recorded, and verification is skipped by returning here.
                    cValues.setPreComment(" @Calculated " + path +": "+ attr.toString());
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING( ATTR_NAME, node));
                    return cValues;
                }
                // The calculated values are requested with InvalidNode.get() as the argument
                // rather than the node itself.
                cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            }
            catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR( ATTR_NAME, node));
                return null;
            }
        }
        else {
            try {
                // Stored attributes are evaluated against the node itself. Failures record the
                // exception's status and return null.
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[]      values         = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if(verifyValue(node, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);
                    // A status failure on any value aborts the whole result, not just that value.
                    if (!status.isOk())
                        return null;
                }
            }
            // The filtered array replaces the values in place, keeping any comments.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        return cValues;
    }

    /**
     * Returns true unchecked when validation is off. Otherwise a value outside 0, 1, true and
     * false records VIOLATED_RESTRICTION and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    //---------------------------------------------------------------------------
    // CONTENT PARSING
    //---------------------------------------------------------------------------

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // S and T are ignored; other attribute names yield null.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * The text is stored as-is, without checking RESTRICTION, so reading accepts any content.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            String value = xmlNode.getContent();
            // An element with no text content becomes the empty string, so an empty REQUIRES-INDEX
            // element still creates an attribute holding "".
            if (value == null) {
                value = "";
            }
            return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[]{value} );
        }
        catch (InvalidOperationException ex) {
            // Failures from the attribute factory are recorded in status and yield no attribute.
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}

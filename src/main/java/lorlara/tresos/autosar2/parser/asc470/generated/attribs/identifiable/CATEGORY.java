/*
 * Converts the CATEGORY attribute of a data-model node to and from XML. On writing, write calls
 * getValues, which reads the node's attribute, evaluates calculated values or turns them into a
 * comment, and keeps only values that pass verifyValue. write then turns at most one remaining
 * value into a CATEGORY content item carrying any pre and post comments. On reading, endElement
 * turns the element's text into a CATEGORY attribute through ASDataModelFactory, while the S and T
 * attributes are ignored and no child element is read. The shared OperationStatus carries all
 * warnings and errors, and the methods stop once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

public class CATEGORY
    implements IGenericReader, IXSDAttributeContainer
{
    public static final CATEGORY INSTANCE = new CATEGORY();
    public static final String TAG = "CATEGORY";
    public static final String ATTR_NAME = "CATEGORY";

    /**
     * The pattern requires a leading letter followed by letters, digits or underscores. "SYSTEM_1"
     * fits, while "1SYSTEM" and "A-B" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        // Any status that getValues left not OK, including errors from calculation or
        // verification, ends writing with null.
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        // CATEGORY may occur only once. Two values such as ["A","B"] produce a max-occurrence
        // violation, and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // A null value array yields content that holds only the comments and no CATEGORY item.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues;
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // A missing or default-valued attribute yields null, which write treats as nothing to
        // output.
        if ((attr == null) || (attr.isDefault())) {
            return null;
        }

        if (attr instanceof IAutomaticAttribute) {
            try {
                // Calculated values are evaluated against InvalidNode.get() rather than the node,
                // and only when XPath writing is enabled or the node is a data node.
                if ((options.isWriteXPath()) || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                else {
                    // Calculated value is only written as a comment
                    try {
                        // Otherwise the value is not evaluated. The result holds only a
                        // pre-comment naming the node's path and the attribute's text, plus a
                        // warning, and it returns before any verification.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    }
                    catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            }
            catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else {
            try {
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                // A value that fails verifyValue is dropped without aborting, but once the status
                // is no longer OK the whole result becomes null.
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered list replaces the original values, so write sees only verified ones.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled every value is accepted without consulting RESTRICTION.
        if (! options.isValidationEnabled()) {
            return true;
        }

        if (! RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;

        // ATTR_NAME is "CATEGORY", so the attribute-building branch is the one taken.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        }
        else
        {
            try {
                String value = xmlNode.getContent();
                // Missing text becomes an empty string, so a CATEGORY element always yields a
                // one-value attribute unless the factory throws.
                if (value == null) value = "";
                ret = value == null ? null :
                         ASDataModelFactory.INSTANCE.createAttribute(
                             ATTR_NAME,
                             new String[] {value}
                         );
            }
            catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                ret = null;
            }
        }
        return ret;
    }

}

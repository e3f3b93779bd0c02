/*
 * Converts the CATEGORY value of a data-model node to and from XML element content. On writing,
 * write calls getValues, which reads the node's CATEGORY attribute, computes its values and
 * filters them through verifyValue against an uppercase-identifier pattern. write then turns at
 * most one surviving value into Content together with its comments. On reading, startAttribute
 * ignores the S and T attributes, startElement reads no child elements, and endElement turns the
 * element text into a single-valued attribute. Every step reports problems into the shared
 * OperationStatus, and write stops as soon as that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/*
 * DO NOT MODIFY !!!
 * This class was automatically generated.
 * If you want to customize scroll to the end of this file.
 */
public class CATEGORY implements IGenericReader, IXSDAttributeContainer {

    public static final CATEGORY INSTANCE = new CATEGORY();

    public static final String TAG = "CATEGORY";
    public static final String ATTR_NAME = "CATEGORY";
    /**
     * A valid value starts with an uppercase letter followed only by uppercase letters or
     * underscores: ENGINE_CTRL is accepted, while Engine or _X is reported by verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[A-Z][A-Z_]*", -1);

    /**
     * Readers for XML attributes on the CATEGORY element, looked up by startAttribute; S and T are
     * skipped, and any other name gets null from the map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    };

    /**
     * The values are read with {@link #getValues(INode, WriterOptions, OperationStatus)}.
     * After verification (validation restriction) the values are write out as attributes.
     * At most one attribute per XML-Element is allowed.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        final CommentedValues attrValues = getValues(node, options, status);

        // isOk reflects every entry in status, so a problem recorded by getValues ends writing
        // with null and no partial content.
        if (!status.isOk()) {
            return null;
        }
        // getValues returns null when the attribute is absent or default, and on its failure
        // paths.
        if (attrValues == null) {
            return null;
        }

        // The element allows one value only; for example, values {"A", "B"} add a max-occurrence
        // status and produce nothing.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        // values can be null or empty, for example for the calculated-value comment or after every
        // value failed verification, so the content may carry only comments.
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes a Content named CATEGORY.
                final Content c = new Content(ATTR_NAME, attrValue);
                content.add(c);
            }
        }

        return content;
    }

    /**
     * Return a CommentedValues object which contains the comments and
     * attribute values of this node accessible with the value path.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // Default attributes are not written, so the output holds only values that were explicitly
        // set.
        if (attr == null || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;

        //we need special treatment for IAutomaticAttributes
        if (attr instanceof IAutomaticAttribute) {
            //automatic attributes are calculated without a context node
            try {
                // With XPath writing off and a node that is not an IDataNode, the value is not
                // calculated; a pre-comment " @Calculated <path>: <attr>" and a warning are
                // returned instead of values.
                if ((options.isWriteXPath() == false) && !(node instanceof IDataNode)) {
                    try {
                        final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        final  lorlara.tresos.autosar2.parser.CommentedValues comment = new lorlara.tresos.autosar2.parser.CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                } else {
                    // Otherwise the automatic attribute is evaluated with InvalidNode as its
                    // context instead of the node.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            } catch (Exception ex) {
                // Any other exception from the calculation becomes a single calculated-attribute
                // error status.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Ordinary attributes are evaluated in the context of the node itself.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // here we verify the attribute value depending of set validation mode
        if (cValues != null) {
            // Values that fail verifyValue are dropped; with validation disabled all of them are
            // kept.
            final List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // If the status added for a rejected value leaves status not OK, the whole
                    // result is discarded.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The values are replaced by the verified subset, keeping their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Verify a value if the pattern restriction if valid. Do nothing
     * if validation is disabled!
     */
    public static boolean verifyValue(final INode node,
                                      final String attribName,
                                      final String value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // With validation off every value passes and no status is added.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A violation records the node, attribute name, value and restriction text, then rejects
        // the value.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // CATEGORY has no child elements to read.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is "CATEGORY", so the second branch is the one that applies.
        if ("".equals(ATTR_NAME)) { //no attribute
        } else if ("CATEGORY".equals(ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                // Missing text is stored as an empty string, so the attribute always gets exactly
                // one value.
                if (value == null) { value = ""; }
                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
            } catch (InvalidOperationException ex) {
                // If creating the attribute fails, its status is recorded and no attribute is
                // returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}

package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

/****************************************************************************
Generated class for attribute ECUC-DEF-EDITION
in element  ECUC-MODULE-CONFIGURATION-VALUES
 ****************************************************************************/
public class ECUC_DEF_EDITION implements IGenericReader,
        IXSDAttributeContainer {

    /** Singleton instance. */
    public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

    /** Tag name of the attribute. */
    public static final String TAG = "ECUC-DEF-EDITION";

    /** Attribute name. */
    public static final String ATTR_NAME = "DEF-EDITION";

    /** Restriction object containing valid values for this attribute. */
    public static final Restriction RESTRICTION = new Restriction("",
            "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

    /** Container for all attributes of this class. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    static {
        // Only S and T are expected and both are ignored; this element takes no DEST.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Method to create an element of attribute ECUC-DEF-EDITION for the given
     * AUTOSAR file.
     * 
     * @param node
     *            Node for which the element should be created.
     * @param options
     *            Corresponding to this records the element should be written.
     * @param status
     *            operation status containing details if operation fails.
     * @return Content for the element, or null if attribute should not be
     *         written.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        Content content;
        CommentedValues attrValues = getValues(node, options, status);
        if(!status.isOk()) {
            //error during getting the attribute value
            return null;
        }
        if (attrValues == null) {
            //no values. Don't write
            return null;
        }
        // At most one ECUC-DEF-EDITION is allowed; more values produce an error and nothing is
        // written.
        if (attrValues.size() > 1) {
            //too many values, not allowed
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // No XSD attributes are written for this element, unlike the reference elements.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Get values of given node.
     * 
     * @param node
     *            Node to get values from.
     * @param options
     *            Writer options.
     * @return Values of given node. Value may be an empty array. Returns null
     *         if attribute is not set.
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {

        IAttribute attr = node.getAttribute(ATTR_NAME);

        // An unset attribute, or one still at its default, is not written.
        if (attr == null || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;
        // Calculated values are only computed when XPath output is on or the node is a data node;
        // otherwise only a comment is written.
        if (attr instanceof IAutomaticAttribute) {
            try {
                if (options.isWriteXPath()
                        || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr
                            .getValues(InvalidNode.get()));
                } else {
                    try{
                        // The comment records the node's ASPath and the calculated expression and
                        // raises a warning; the returned values are empty, so only the comment
                        // gets into the output.
                        String path = PathPointer
                            .getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated "
                                + path + ": " + attr.toString());
                        status
                                .addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,
                                        node));
                        return comment;
                    }catch(InvalidOperationException ioex){
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                        ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Plain attributes are evaluated against the node itself, while calculated ones
                // above use InvalidNode.get().
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                //exception while getting the attribute value
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        if (cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A failing value is left out and flags status, which ends getValues with
                    // null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        //error during verifying the attribute value
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Method to verify wether given Value is valid for given node and
     * attribute.
     * 
     * @param node
     *            Node to get property from.
     * @param attribName
     *            attribute name
     * @param value
     *            Value which should be verified.
     * @param options
     *            Options for Writer.
     * @return true if property node has to be written.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        // The value needs three dot-separated numbers with an optional suffix after '.', '_' or
        // ';', for example "4.2.2_rev1".
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
                    value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                // Missing content is stored as an empty string, so an empty element still creates
                // the attribute; the null check below can never fire.
                if (value == null) {
                    value = "";
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                //exception while setting the value of the attribute
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}

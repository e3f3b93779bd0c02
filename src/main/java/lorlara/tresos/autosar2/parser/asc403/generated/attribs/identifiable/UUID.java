/*
 * Handles UUID as an XML attribute of an element, not as an element of its own. On writing,
 * getValues reads the node's UUID attribute, calculates automatic values or evaluates ordinary
 * ones, and keeps only the values that verifyValue accepts. On reading, endAttribute turns a
 * non-empty UUID attribute into a data-model attribute. Both directions report problems into the
 * OperationStatus they are given, and getValues returns null once that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/*
 * DO NOT MODIFY !!!
 * This class was automatically generated.
 * If you want to customize scroll to the end of this file.
 */
public class UUID implements IXSDAttributeReader {

    public static final UUID INSTANCE = new UUID();

    public static final String TAG = "UUID";
    public static final String ATTR_NAME = "UUID";
    /**
     * verifyValue checks each value against this restriction and reports violations with its
     * string form.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Return a CommentedValues object which contains the comments and
     * attribute values of this node accessible with the value path.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // An absent or default UUID yields null, so nothing is written for it.
        if (attr == null || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;

        //we need special treatment for IAutomaticAttributes
        if (attr instanceof IAutomaticAttribute) {
            //automatic attributes are calculated without a context node
            try {
                // With XPath writing off and a node that is not an IDataNode, the value is not
                // calculated; a " @Calculated <path>: <attr>" pre-comment and a warning are
                // returned instead.
                if ((options.isWriteXPath() == false) && !(node instanceof IDataNode)) {
                    try {
                        // The path comes from the node's ASPath with the type part removed by
                        // getWithoutType; a failure here is reported through its own status.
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
                    // Otherwise the automatic attribute is evaluated against InvalidNode, not the
                    // node.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            } catch (Exception ex) {
                // Any exception from the calculation other than the inner
                // InvalidOperationException is reported as a calculated-attribute error.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Ordinary attributes are evaluated with the node as context.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // here we verify the attribute value depending of set validation mode
        if (cValues != null) {
            // Rejected values are left out, and the others keep their order.
            final List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // If a rejection made status not OK, the whole result is dropped.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The value array is replaced by only the accepted values.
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
        // With validation disabled, every value is accepted without a status.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A rejected value is reported with the node, attribute name, value and restriction text.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(
                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Only the UUID attribute is handled; other names give null.
        if (ATTR_NAME.equals(name)) {
           // Both null and empty values produce no attribute.
           if (value != null && !"".equals(value)) { //empty UUID attributes are ignored
               try {
                   // The attribute is created with the XML attribute name and holds exactly one
                   // value.
                   return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value } );
               } catch (InvalidOperationException ex) {
                   // Creation failures are recorded in status, and null is returned.
                   status.addStatus(ex.getStatus());
                   return null;
               }
           }
        }
        return null;
    }

}

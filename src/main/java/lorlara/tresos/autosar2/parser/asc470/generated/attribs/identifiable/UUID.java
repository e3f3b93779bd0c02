/*
 * Converts the UUID XML attribute to and from a data-model attribute of the same name. getValues
 * collects the node's UUID values for writing: it turns calculated values into either evaluated
 * values or a warning comment, and it filters the rest through verifyValue. endAttribute builds a
 * UUID attribute from a value read from XML. There is no write method here, so turning the
 * returned values into output is left to the caller of getValues, and any problem is reported
 * through the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class UUID
    implements IXSDAttributeReader
{
    public static final UUID INSTANCE = new UUID();
    public static final String TAG = "UUID";
    public static final String ATTR_NAME = "UUID";

    public static final Restriction RESTRICTION = new Restriction("", "", -1);


    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues;
        // Null is returned both when there is nothing to write (no attribute, or a default one)
        // and on failure. Only the failure cases add a status, which tells the two apart.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || (attr.isDefault())) {
            return null;
        }

        if (attr instanceof IAutomaticAttribute) {
            try {
                // Evaluation against InvalidNode.get() happens only with XPath writing on or for a
                // data node. Otherwise the value becomes a " @Calculated" pre-comment with a
                // warning status.
                if ((options.isWriteXPath()) || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                else {
                    // Calculated value is only written as a comment
                    try {
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    }
                    catch (InvalidOperationException ioex) {
                        // A failed path lookup reports its own status instead of the general
                        // calculated-attribute error caught below.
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
                // A value failing verification is left out; for example, two values where only the
                // second fails leave one. A status that turns not OK discards the whole result.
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
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // No check is made and nothing is recorded when validation is disabled.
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
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only the attribute named UUID is handled, and any other name yields null.
        if (ATTR_NAME.equals(name)) {
          // Unlike CATEGORY element text, an absent or empty UUID value creates no attribute at
          // all.
          if ((value == null) || ("".equals(value))) {
            return null;
          }
          try {
            return ASDataModelFactory.INSTANCE.createAttribute(
                this.ATTR_NAME,
                new String[] { value }
            );
          }
          catch (InvalidOperationException ex) {
            // A factory failure is reported through the status, and the attribute is dropped.
            status.addStatus(ex.getStatus());
            return null;
          }
        }

        return null;
    }

}

/*
 * Converts the UUID XML attribute to and from a data-model attribute. For writing, getValues reads
 * the node's UUID attribute, evaluates calculated values or replaces them with a comment, and
 * keeps only the values that verifyValue accepts; errors and warnings go to the caller's
 * OperationStatus. For reading, the parser hands each finished attribute to endAttribute, which
 * builds a model attribute only for a non-empty UUID value. The class implements only
 * IXSDAttributeReader, so it has no write method of its own and no child handling.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;

public class UUID implements IXSDAttributeReader {
    
    /**
     * Shared singleton with no instance fields.
     */
    public static final UUID INSTANCE = new UUID();
    
    /* Start Customize */
    /* End Customize */
    
    public static final String TAG = "UUID";
    public static final String ATTR_NAME = "UUID";    
    public static final Restriction RESTRICTION =  new Restriction("", "", -1);
    
    /* Start Customize */
    /* End Customize */

        public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        /* Start Customize */
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // Absent or default attributes give null, so nothing is written.
        if ((attr == null) || attr.isDefault()) {
            return null;
        }
        CommentedValues cValues = null;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // A calculated attribute is evaluated only when XPath output is requested or the
                // node is a data node, and it is evaluated against InvalidNode.get() rather than
                // the node.
                if (options.isWriteXPath() || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    try {
                        // Otherwise only a comment holding the node's ASPath and the attribute's
                        // text is returned, with a warning; the early return skips verification.
                        String path = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        cValues = new CommentedValues();
                        cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return cValues;
                    } catch (lorlara.tresos.lib2.util.InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                // Any exception during evaluation is reported as a calculated-attribute error, and
                // the attribute is dropped.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // A plain attribute is evaluated against its own node, and a failure's status is
                // copied into status.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // make the values safe
        if (cValues != null) {
            // A rejected value is left out; if its violation makes status not ok, the whole result
            // becomes null.
            java.util.List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The array becomes the verified list, non-null but possibly empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
        /* End Customize */
    }    

    public static boolean verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        /* Start Customize */
        if (!options.isValidationEnabled()) {
            // With validation off, every value passes and nothing is added to status.
            return true;
        }
        // On failure the violation and the restriction's text are recorded, and false drops the
        // value.
        if (!(RESTRICTION.isValid(value))) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        /* End Customize */
        return true;
    }
    
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        if (ATTR_NAME.equals(name) && (value != null) && !("".equals(value))) {
            try {
                return lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                // A factory failure copies its status into status and falls through to return
                // null.
                status.addStatus(ex.getStatus());
            }            
        }
        return null;
        /* End Customize */
    }

    /* Start Customize */
    /* End Customize */
}

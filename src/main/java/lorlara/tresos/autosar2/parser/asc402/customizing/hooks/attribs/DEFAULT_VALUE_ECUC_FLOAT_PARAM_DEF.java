/*
 * Converts float DEFAULT-VALUE text in both directions. The reader hook getValue turns ARXML text
 * into the data-model form through FloatValues and reports errors or precision loss in the status.
 * The writer hook getValues reads the schema node's DEFAULT attribute as a double and formats it
 * with FloatValues.convertToAutosar. Calculated attributes go through handleAutomaticAttribute,
 * which either evaluates them against InvalidNode or emits a pre-comment and a warning. A missing
 * or isDefault attribute, or any failure, yields null.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF implements IReadValueHook, IValuesHook {

    /**
     * A shared instance. The protected constructor permits subclassing.
     */
    public static final DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF INSTANCE = new DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF();

    protected DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF() {
    }

    /*
     * Reads the attribute value textual and converts it to a value suitable for
     * the float data type. If the format is invalid an error is sent, if some precision is lost
     * a warning is sent.
     *  
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook#getValue(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, java.lang.String, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public String getValue(XMLNode xmlNode, String defaultValue,
            AbstractReaderOptions options, OperationStatus status) {
        // A null result means the text could not be converted.
        String convertedValue = FloatValues.convertToDataModel(defaultValue);
        if (convertedValue == null) {
            // Only an error is added here; null is still returned to the caller.
            status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE("DEFAULT-VALUE", "Float", defaultValue));
        } else if (!FloatValues.isExactRepresentation(defaultValue, convertedValue)) {
            // Precision loss produces just a warning, and the converted value is still returned
            // and used.
            status.addStatus(ParserOperationStatus.FLOAT_ATTRIBUTE_PRECISION_LOSS(defaultValue, "DEFAULT-VALUE", convertedValue));
        }
        return convertedValue;
    }
    
    /*
     * Reads the attribute value of the DataModel and converts it to a value
     * suitable for the float data type. If the format is OK it is exported as string,
     * otherwise it just is omitted.
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // Uses the constant IAttributeConstants.ATTR_DEFAULT for the name, and throws
        // ClassCastException if node is not an ISchemaNode.
        IAttribute attr = ((ISchemaNode)node).getDataAttribute(IAttributeConstants.ATTR_DEFAULT);

        if (attr == null || attr.isDefault()) { 
            return null;
        }
        if (attr instanceof IAutomaticAttribute) {
            return this.handleAutomaticAttribute(node, attr, options, status);
        }

        try {
            // Going through getValueAsDouble and convertToAutosar, rather than getValues, makes
            // the output use the AUTOSAR float text form.
            String value = FloatValues.convertToAutosar(attr.getValueAsDouble(node));
            return new CommentedValues(value);

        } catch (InvalidOperationException ex) {
            // The exception's status is forwarded unchanged, and nothing is written.
            status.addStatus(ex.getStatus());
            return null;
        }
        
    }

    /**
     * Handles calculated defaults. Preserve-definition drops them with no status entry; XPath
     * output or a data node gets the value evaluated against InvalidNode; any other node gets only
     * a pre-comment and a warning.
     */
    private CommentedValues handleAutomaticAttribute(final INode node, final IAttribute attr,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (options.isPreserveDefinition()) {
            return null;
        }
        
        try {
            if (options.isWriteXPath() || node instanceof IDataNode) {
                // Evaluated against InvalidNode.get(), so the value does not depend on the node
                // being written.
                String value = FloatValues.convertToAutosar(attr.getValueAsDouble(InvalidNode.get()));
                return new CommentedValues(value);
            } else {
                try {
                    // The inner catch handles InvalidOperationException from building the path and
                    // forwards its own status instead of reporting a generic error.
                    String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                    
                    //create comment node
                    CommentedValues comment = new CommentedValues();
                    if (!options.isWriteCalculatedAttributesToAdminData()) {
                        // For an ASPath without type /Mod/Par, this yields " @Calculated /Mod/Par:
                        // " followed by attr.toString(). The comment is left out when calculated
                        // attributes go to admin data.
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                    }
                    
                    // This warning is added even when no pre-comment was set.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(IAttributeConstants.ATTR_DEFAULT, node));
                    return comment;
                } catch (InvalidOperationException ioex) {
                    status.addStatus(ioex.getStatus());
                    return null;
                }
            }
        } catch (Exception ex) {
            // Other exceptions, such as those from getValueAsDouble, become a calculated-attribute
            // error, and control falls through to return null.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(IAttributeConstants.ATTR_DEFAULT, node));
        }
        return null;
    }
}

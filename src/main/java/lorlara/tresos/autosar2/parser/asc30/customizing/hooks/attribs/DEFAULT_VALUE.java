/*
 * Supplies the values written for a node's DEFAULT attribute. An unset or default attribute yields
 * null, so nothing is written. A plain attribute is evaluated against the node itself. A
 * calculated one is written as values only for XPath output or data nodes; otherwise it becomes a
 * pre-comment with the node path, plus a calculated-attribute warning. Failures are added to the
 * status and return null.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Creates default values of nodes.
 */
public class DEFAULT_VALUE implements IValuesHook, IAutosarConstants
{
    /**
     * Singleton hook for the default attribute.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     * Name of the default attribute.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Constructor.
     */
    protected DEFAULT_VALUE()
    {

    }

    /**
     * {@inheritDoc}
     * If the default value of the node is calculated and cannot be written as value, it will be delivered as comment.
     * If a status is added, the return value must be ignored.
     */
    public CommentedValues getValues(@SuppressWarnings("unused") INode node, @SuppressWarnings("unused") String attrName,
            @SuppressWarnings("unused") Restriction restriction, AbstractWriterOptions options, OperationStatus status)
    {
        // The node is cast to ISchemaNode, so callers must pass a node implementing that
        // interface.
        IAttribute attr = ((ISchemaNode) node).getDataAttribute(ATTR_NAME);
        if (attr == null || attr.isDefault())
        {
            return null;
        }
        else if (attr instanceof IAutomaticAttribute)
        {
            try
            {
                // In these cases the calculated value is emitted directly, evaluated with
                // InvalidNode.get() as context rather than the node.
                if (options.isWriteXPath() || node instanceof IDataNode)
                {
                    return new CommentedValues(attr.getValues(InvalidNode.get()));
                }
                try
                {
                    String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                    CommentedValues comment = new CommentedValues();
                    // The warning below is added either way, but the comment text is set only when
                    // calculated attributes are not written to admin data.
                    if (!options.isWriteCalculatedAttributesToAdminData())
                    {
                        // For a node at path /M/C this gives the comment " @Calculated /M/C: "
                        // followed by the attribute's string form.
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString() + ""); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                    return comment;
                }
                catch (InvalidOperationException ioex)
                {
                    // A failure of the path lookup keeps its own status instead of the generic
                    // error below.
                    status.addStatus(ioex.getStatus());
                    return null;
                }
            }
            catch (Exception ex)
            {
                // Catches every other exception in this branch, including an
                // InvalidOperationException from the direct evaluation above, and reports it as a
                // calculated-attribute error.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        }
        else
        {
            try
            {
                // Non-calculated attributes are evaluated against the node itself.
                return new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
    }
}

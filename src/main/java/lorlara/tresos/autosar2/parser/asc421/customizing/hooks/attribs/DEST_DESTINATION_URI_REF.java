/*
 * Write hook that gives the single value in DEST whatever the node, attribute name or options, so
 * each attribute it handles is written as ECUC-DESTINATION-URI-DEF. It never reads the model or
 * touches the status.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEST_DESTINATION_URI_REF implements IValuesHook {

    public static final String DEST = "ECUC-DESTINATION-URI-DEF";
    
    public static final DEST_DESTINATION_URI_REF INSTANCE = new DEST_DESTINATION_URI_REF();

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook#getValues(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.lib2.util.Restriction, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public CommentedValues getValues(final INode node,
                                     final String attrName,
                                     final Restriction restriction,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
                                                                  {
      // A new CommentedValues is built on each call around the one constant string.
      return new CommentedValues(DEST);
    }
}

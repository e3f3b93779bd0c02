/*
 * Hook for an attribute that carries a default. On writing, getValues returns the attribute's
 * values for the node: it first looks up a plain attribute and then, for schema nodes, the data
 * attribute of that name. On reading, getValue drops a value equal to
 * BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE and passes any other value through.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.converters.BooleanValues;

public class WRITE_DEFAULT_ATTRIBUTE implements IValuesHook,
                                                IReadValueHook {

    public static final WRITE_DEFAULT_ATTRIBUTE INSTANCE = new WRITE_DEFAULT_ATTRIBUTE();

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook#getValues(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.lib2.util.Restriction, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public CommentedValues getValues(final INode node,
                                     final String attrName,
                                     final Restriction restriction,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
                                                                  {
      // A plain attribute wins; the data attribute is consulted only when none is found and the
      // node is a schema node.
      IAttribute attr = node.getAttribute(attrName);
      if (	(attr == null) &&
              (node instanceof ISchemaNode) 	) {
        attr = ((ISchemaNode)node).getDataAttribute(attrName);
      }
      if (attr == null) {
        return null;
      }
      try {
        // Getting the values may throw; the exception's status is copied into the shared status
        // and nothing is written.
        return new CommentedValues(attr.getValues(node));
      }
      catch (InvalidOperationException e) {
        status.addStatus(e.getStatus(),e);
        return null;
      }
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook#getValue(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, java.lang.String, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public String getValue(final XMLNode xmlNode, final String defaultValue, final AbstractReaderOptions options,
                           final OperationStatus status)
                                                        {
      // Only an exact match of the false constant becomes null; null and every other text are
      // returned as given.
      if ((defaultValue != null) && BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE.equals(defaultValue)) {
        return null;
      }
      return defaultValue;
    }
}

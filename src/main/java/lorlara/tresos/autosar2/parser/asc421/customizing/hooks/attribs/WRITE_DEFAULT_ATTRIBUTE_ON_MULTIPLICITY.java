/*
 * Writes the attribute only for schema nodes that have a multiplicity, and inherits reading
 * unchanged. A node qualifies when its parent list's max is greater than its min, or when
 * AttributeUtility reports it as optional or as having a calculated enablement. A node that does
 * not qualify gets null from getValues. A qualifying node gets its values from the inherited
 * getValues.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY extends WRITE_DEFAULT_ATTRIBUTE {

    public static final WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY INSTANCE
    = new WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY();

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE#getValues(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.lib2.util.Restriction, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public CommentedValues getValues(final INode node,
                                     final String attrName,
                                     final Restriction restriction,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
                                                                  {
      if (!(node instanceof ISchemaNode)) {
        return null;
      }
      try {
        boolean hasMultiplicity = false;
        if (node.getParent() instanceof ListSchemaNode) {
          final ListSchemaNode list = (ListSchemaNode)node.getParent();
          // Missing bounds default to 0 and Long.MAX_VALUE; for example, a list with only max 1
          // set has min 0 < 1 and qualifies, while min 1 and max 1 does not.
          final long min = getAttrValue(list, options, IAttributeConstants.ATTR_MIN, 0L);
          final long max = getAttrValue(list, options, IAttributeConstants.ATTR_MAX, Long.MAX_VALUE);
          if (max > min) {
            hasMultiplicity = true;
          }
        }
        // The non-short-circuit |= always evaluates this check, so it can still throw even when
        // the list bounds already qualified the node.
        hasMultiplicity |= AttributeUtility.isOptionalOrCalculatedEnablement((ISchemaNode)node);
        if (!hasMultiplicity) {
          return null;
        }
      }
      catch (final InvalidOperationException e) {
        // ignore errors if calculated attributes go to admin data or the definition is preserved
        if (! (options.isWriteCalculatedAttributesToAdminData() || options.isPreserveDefinition())) {
          status.addStatus(e.getStatus(),e);
        }
        // The error is reported only when neither option is set; null is returned in both cases,
        // so the attribute is not written.
        return null;
      }
      return super.getValues(node, attrName, restriction, options, status);
    }

    private long getAttrValue(final ListSchemaNode list,
		final AbstractWriterOptions options, final String attrName,
		final long defaultValue) throws InvalidOperationException
		{
    	// The bound is read from the list's data attribute, not from a plain attribute.
    	final IAttribute attr = list.getDataAttribute(attrName);
		if (attr == null) {
			// if attribute is missing, the not overwritten default is valid
			// according to schema
			return defaultValue;
		}
		if ((!options.isWriteXPath()) && (attr instanceof IAutomaticAttribute)) {
			// if values shall not be written, and attribute is automatic, the
			// object does not contribute to the multiplicity
			return defaultValue;
		}
		// The value is evaluated against InvalidNode.get() rather than the list, and failures
		// propagate as InvalidOperationException to the catch in getValues.
		return attr.getValueAsLong(InvalidNode.get());
	}
}

/*
 * Supplies the written DEFAULT_VALUE of a float parameter definition. `getValues` reads the
 * DEFAULT data attribute from the schema node and returns nothing when it is absent or still
 * default. A plain attribute is converted to AUTOSAR float text. A calculated attribute goes to
 * `handleAutomaticAttr`, which either evaluates it or writes only an explanatory comment plus a
 * warning. Failures are recorded in the status and yield null.
 */
package lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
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
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF extends
		lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF implements
		IValuesHook {

	public static final DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF INSTANCE = new DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF();

	private DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF() {
	}

	@Override
	public CommentedValues getValues(final INode node, final String attribName, final Restriction restriction,
			final AbstractWriterOptions options, final OperationStatus status) {

		// check the default attribute
		IAttribute attr = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_DEFAULT);
		// Only an explicitly set DEFAULT is written; an absent or default-valued attribute returns
		// null, so no value is emitted.
		if (attr != null && !attr.isDefault()) {
			if (attr instanceof IAutomaticAttribute) {
				return handleAutomaticAttr(node, attr, options, status);
			} else {
				try {
					// The attribute is evaluated in the context of this node; a conversion failure
					// records its status and returns null.
					String value = FloatValues.convertToAutosar(attr.getValueAsDouble(node));
					return new CommentedValues(value);
				} catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}
			}
		}

		return null;
	}

	/* *
	 * special handling of ECUC_FLOAT_PARAM_DEF::@DEFAULT_VALUE
	 * 
	 * @param node
	 *            node of calculated attribute
	 * @param attr
	 *            the calculated attribute
	 * @param options
	 *            the writer options
	 * @param status
	 *            the operation status
	 */
	private CommentedValues handleAutomaticAttr(final INode node, IAttribute attr, final AbstractWriterOptions options,
			final OperationStatus status) {

		// When definitions are preserved, a calculated default is not written at all.
		if (options.isPreserveDefinition()) {
			return null;
		}
		try {
			// For XPath output or data nodes, the calculated value is evaluated with
			// `InvalidNode.get()` as context instead of this node and written as a literal.
			if (options.isWriteXPath() || node instanceof IDataNode) {
				String value = FloatValues.convertToAutosar(attr.getValueAsDouble(InvalidNode.get()));
				return new CommentedValues(value);
			} else {
				try {
					// Otherwise no value is written: an empty `CommentedValues` is returned,
					// optionally carrying a pre-comment with the node path and the attribute
					// expression, and a warning is always added.
					final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
					CommentedValues comment = new CommentedValues();
					// The comment is omitted when calculated attributes are written to admin data
					// instead.
					if (!options.isWriteCalculatedAttributesToAdminData()) {
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
					}
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
							IAttributeConstants.ATTR_DEFAULT, node));
					return comment;
				} catch (InvalidOperationException ioex) {
					status.addStatus(ioex.getStatus());
					return null;
				}
			}
		} catch (final Exception ex) {
			// Any other exception, including one from evaluation or conversion, is reported as a
			// calculated-attribute error on DEFAULT and yields null.
			status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(IAttributeConstants.ATTR_DEFAULT, node));
			return null;
		}
	}

}

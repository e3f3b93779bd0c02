/*
 * Produces the values written for the MODULE-DESCRIPTION-REF attribute. Each stored string goes
 * through Helper.getASPathWithCheck, and the converted array is wrapped in CommentedValues.
 * Reading of the value is inherited from AbstractReferenceValue.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractReferenceValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class MODULE_DESCRIPTION_REF extends AbstractReferenceValue implements IValuesHook {

	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
	
	protected MODULE_DESCRIPTION_REF() {}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		try {
			// Ignores attrName and always reads ATTR_NAME. A missing attribute yields null.
			String[] values = node.getAttributeValueAsStringArray(ATTR_NAME);
			if (values == null) {
				return null;
			}
			for (int valNr = 0; valNr < values.length; valNr++) {
				// Converts in place, overwriting entries of the returned array. The first problem
				// reported in status stops the loop and discards every value.
				values[valNr] = Helper.getASPathWithCheck(values[valNr], node, options, status);
				if (!status.isOk()) {
					return null;
				}
			}
			return new CommentedValues(values);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

/*
 * Computes the upper-multiplicity value written for a node, using the min and max lookups and the
 * comment generation inherited from AbstractMultiplicity.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class UPPER_MULTIPLICITY extends AbstractMultiplicity  {

	public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
	
	private UPPER_MULTIPLICITY() {}
	
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		if (node == null) {
			return null;
		}
		CommentedValues ret = new CommentedValues();
		String max = getMaxFromNode(node, options, status);
		// When both bounds are "1" and defaults are off, the result is an empty CommentedValues,
		// not null. getMinFromNode runs only when max is "1". For example, max "1" with min "0" is
		// still written.
		if ("1".equals(max) && "1".equals(getMinFromNode(node, options, status)) && !options.isWriteDefaults()) { 
			// suppress default lowerMultiplicity=1 and upperMultiplicity=1
			return ret;
		}
		ret.addValue(max);

		// Passing ATTR_MAX makes the inherited helper attach comments for the maximum bound.
		return addCalculatedCommentsMinMax(node, ret, ATTR_MAX, options, status);
	}
}

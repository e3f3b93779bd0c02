/*
 * Reads and writes the MAX limit of integer parameter definitions. Parsed text goes through
 * IntegerValues, with an error recorded when it is not an integer. The default is the largest
 * signed 64-bit value. When writing, the attribute's integer maximum is emitted as decimal text,
 * and calculated maxima receive the same "@Calculated" pre-comment as the float variant.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.math.BigInteger;

/**
 * Hook for "MAX" node of integer values
 *
 */
public class MAX_ECUC_INTEGER_PARAM_DEF extends AbstractMinMax {

	/** Singleton instance */
	public static final MAX_ECUC_INTEGER_PARAM_DEF INSTANCE = new MAX_ECUC_INTEGER_PARAM_DEF();
	
	/**
	 * Holds 9223372036854775807, used as the default when no MAX is given.
	 */
	private static final BigInteger MAX_64BIT_SIGNED = BigInteger.valueOf(
			Long.MAX_VALUE);
	
	private MAX_ECUC_INTEGER_PARAM_DEF() {
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTestExpressionPrefix(IXMLParser parser,
			XMLNode xmlNode, OperationStatus status) {
		// MAX is an inclusive upper bound, so tests use "<=".
		return "<=";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getParsedValue(IXMLParser parser, XMLNode xmlNode,
			String value, OperationStatus status) {
		String parsedValue = IntegerValues.convertToDataModel(value);
		// On invalid text the error is recorded and the null result is still returned to the
		// caller.
		if (parsedValue==null) {
			status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION(
					"MAX", value, parser.getFile(), parser.getLine()));
		}
		return parsedValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getDefaultValue() {
		return MAX_64BIT_SIGNED.toString();
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getAttributeValue(IRangeCheckAttribute attribute)
			throws InvalidOperationException {
		// Null when the attribute has no integer maximum, so no MAX is written.
		BigInteger value = attribute.getMaxValueAsInteger(InvalidNode.get());
		return ((value!=null)?(value.toString()):(null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isExactAttributeValue(IRangeCheckAttribute attribute)
			throws InvalidOperationException {
		// Reports whether the integer range is exact, evaluated with InvalidNode.get() as the node
		// context.
		return attribute.isExactIntegerRange(InvalidNode.get());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getAttributeName() {
		return "MAX";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void addCalculatedComment(INode node, IAutomaticAttribute attribute,
			CommentedValues values) {
		String path;
		try {
			path = PathPointer.getWithoutType(
					node.getPathOfNode("ASPath"));
		} catch (InvalidOperationException ex) {
			// An unresolvable path still yields a comment, just with an empty path.
			path = "";
		}
		values.setPreComment(
			" @Calculated "+path+": "+attribute.toString()
		);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void addCalculatedComment(INode node, IAutomaticAttribute attribute,
			CommentedValues values, AbstractWriterOptions options) {
		// When calculated attributes go to admin data, this overload sets no pre-comment.
		if (options.isWriteCalculatedAttributesToAdminData()) {
			return;
		}
	
		String path;
		try {
			path = PathPointer.getWithoutType(
					node.getPathOfNode("ASPath"));
		} catch (InvalidOperationException ex) {
			path = "";
		}
		values.setPreComment(
			" @Calculated "+path+": "+attribute.toString()
		);
	}
}

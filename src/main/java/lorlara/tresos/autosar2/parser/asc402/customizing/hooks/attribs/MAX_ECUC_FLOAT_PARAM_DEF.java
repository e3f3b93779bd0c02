/*
 * Reads and writes the MAX limit of float parameter definitions. When parsing, the text is
 * converted to data-model form; it is rejected with an error when it cannot be converted and
 * flagged when conversion loses precision, and an absent limit defaults to INF. When writing, the
 * attribute's double maximum is converted back to AUTOSAR text, and calculated maxima get a
 * "@Calculated" pre-comment holding the node path and attribute text.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Hook for "MAX" node of float values
 *
 */
public class MAX_ECUC_FLOAT_PARAM_DEF extends AbstractMinMax {

	/** Singleton instance */
	public static final MAX_ECUC_FLOAT_PARAM_DEF INSTANCE = new MAX_ECUC_FLOAT_PARAM_DEF();
	
	protected MAX_ECUC_FLOAT_PARAM_DEF() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getTestExpressionPrefix(IXMLParser parser,
			XMLNode xmlNode, OperationStatus status) {
		// MAX is an inclusive upper bound, so tests built from it use "<=".
		return "<=";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getParsedValue(IXMLParser parser, XMLNode xmlNode,
			String value, OperationStatus status) {

		String parsedValue = FloatValues.convertToDataModel(value);
		// A null conversion means the text is not a valid float. The error names the file and
		// line, and no value is returned.
		if (parsedValue == null) {
			status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION(
					"MAX", value, parser.getFile(), parser.getLine()));
			return null;
		} else if ("NaN".equals(parsedValue) ||
				"-Infinity".equals(parsedValue)) {
			// TODO report invalid value for Max
		}

		// An inexact value is still accepted; only a warning records the original and converted
		// text.
		if (!FloatValues.isExactRepresentation(value, parsedValue)) {
			status.addStatus(ParserOperationStatus.FLOAT_ATTRIBUTE_PRECISION_LOSS(value, "MAX", 
					parsedValue));
		}
		return parsedValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getDefaultValue() {
		return "INF";
	}	

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getAttributeValue(IRangeCheckAttribute attribute)
			throws InvalidOperationException {
		// InvalidNode.get() is passed as the node context when reading the maximum.
		String autosarValue = FloatValues.convertToAutosar(
				attribute.getMaxValueAsDouble(InvalidNode.get()));
		
		// A NaN maximum counts as no value, so nothing is written for it.
		if ("NaN".equals(autosarValue)) {
			return null;
		}
		return autosarValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isExactAttributeValue(IRangeCheckAttribute attribute)
			throws InvalidOperationException {
		// The false flag is passed unchanged to the attribute's double range check.
		return attribute.isExactDoubleRange(InvalidNode.get(), false);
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
			// When the path cannot be resolved, the comment is still set with an empty path,
			// giving " @Calculated : " followed by the attribute text.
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
		// When calculated attributes are written to admin data, no pre-comment is set here.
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

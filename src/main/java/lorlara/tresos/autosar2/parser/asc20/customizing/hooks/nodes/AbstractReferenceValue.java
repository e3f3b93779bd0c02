/*
 * Converts reference values between the reader's internal "ASPath:" form and the written form. On
 * reading, getValue prefixes non-empty values with "ASPath:". For writing, getNodeValue passes the
 * stored node value through Helper.getASPathWithCheck.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractReferenceValue implements IReadValueHook {

	/**
	 * Compare {@link #getValue(XMLNode, String, AbstractReaderOptions, OperationStatus)}
	 * 
	 */
	public static CommentedValue getNodeValue(INode node, AbstractWriterOptions options, OperationStatus status) {
		try {
			String value = node.getValue();
			// A node without a value is written as an empty string in spec-conform mode. Otherwise
			// null is returned.
			if (value == null) {
				if (options.isSpecConform()) {
					return new CommentedValue("");
				}
				return null;
			}
			return new CommentedValue(Helper.getASPathWithCheck(value, node, options, status));
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * Adds the <i>ASPath:</i> prefix to a non-empty value unless it is already present.
	 */
	@Override
	public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
		
		// add ASPath
		if (defaultValue == null || defaultValue.length() == 0) {
			// null and "" pass through unchanged, so empty references stay empty.
			return defaultValue;
		}
		// Avoids a double prefix. For example, "ASPath:/A/B" stays as it is, while "/A/B" becomes
		// "ASPath:/A/B".
		if (defaultValue.startsWith("ASPath:")) {
			return defaultValue;
		}
		return "ASPath:" + defaultValue;
	}
}

/*
 * Derives a DEST value from the node's value. It converts the last path segment to upper-case
 * hyphenated form and accepts the result only if the restriction allows it, otherwise CONTAINER is
 * used.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Derives the DEST value from the node value, falling back to CONTAINER
 */
public class DEST_IDENTIFIABLE implements IValuesHook, IAutosarConstants {
	private static final String CONTAINER = "CONTAINER";

	public static final DEST_IDENTIFIABLE INSTANCE=new DEST_IDENTIFIABLE();

	private DEST_IDENTIFIABLE() {
		// do nothing
	}

	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
		try {
			String value = node.getValue();
			if (value == null) {
				return new CommentedValues(CONTAINER);
			}
			StringBuffer mod;
			mod = new StringBuffer(value.length());
			int pos = 0;
			// Only the text after the last slash is converted. For example, /A/B/EcucModule
			// becomes EcucModule.
			int slash = value.lastIndexOf('/');
			if (slash >= 0) {
				value = value.substring(slash+1);
			}
			while (pos < value.length()) {
				char c = value.charAt(pos);
				if (!Character.isLetterOrDigit(c)) {
					break; // ignore everything from the first non-alphanumeric character on
				}
				// An upper-case letter after the first position gets a hyphen before it, and other
				// characters are upper-cased. For example, EcucModule becomes ECUC-MODULE.
				if (pos > 0 && Character.isUpperCase(c)) {
					mod.append('-').append(c);
				} else {
					mod.append(Character.toUpperCase(c));
				}
				pos++;
			}
			String converted = mod.toString();
			
			// A converted name that is not among the allowed enumerations falls through to
			// CONTAINER.
			if (restriction.getEnumerations().contains(converted)) {
				return new CommentedValues(converted);
			}
		} catch (InvalidOperationException ex) {
			// A failure to read the value is recorded in the status, and CONTAINER is still
			// returned.
			status.addStatus(ex.getStatus());
		}
		return new CommentedValues(CONTAINER);
	}
	

}

/*
 * Reads and writes the AFFECTION-KIND element, whose text maps to a data-model attribute of the
 * same name and which carries no XML attributes. When writing, write calls getValues, which
 * fetches values through the asc21 AFFECTION_KIND hook and keeps those verifyValue accepts, then
 * emits one element for each kept value. When reading, endElement takes the element text, lets the
 * hook rewrite it and builds the attribute. Each step reports errors in the shared OperationStatus
 * and returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.configuration_class_affection;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class AFFECTION_KIND implements IGenericReader {

	/**
	 * Single shared instance; the class keeps no per-instance state.
	 */
	public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

	public static final String TAG = "AFFECTION-KIND";

	/**
	 * Same as TAG, so the XML element and the data-model attribute share one name.
	 */
	public static final String ATTR_NAME = "AFFECTION-KIND";

	public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);

	/**
	 * Writes the AFFECTION-KIND element, which has no XSD attributes; at most one value is allowed.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// The values come back already filtered, so the occurrence check below counts only the
		// kept values.
		final CommentedValues av = AFFECTION_KIND.getValues(node, options, status);

		if (!status.isOk())
			return null;

		// Null means the node has no AFFECTION-KIND value, so the optional element is skipped.
		if (av == null)
			return null; // optional

		// Only one value may be written; two kept values record a max-occurrence error and nothing
		// is written.
		if (av.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String values[] = av.getValues();
		final Content cont = new Content();
		// Comments attached to the values are moved onto the wrapping content, so they stay with
		// the written element.
		cont.addPreComment(av.getPreComment());
		cont.addPostComment(av.getPostComment());

		if (values != null)
			for (final String value : values) {
				// Unlike DEFINITION-REF, no attribute map is built here, so the loop needs no
				// further status check.
				final Content attr = new Content(TAG, value);
				cont.add(attr);
			}
		return cont;
	}

	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		final Restriction restriction = AFFECTION_KIND.RESTRICTION;
		// The hook reads the AFFECTION-KIND values from the node, and the restriction is passed
		// along with them.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(node, AFFECTION_KIND.ATTR_NAME,
				restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String values[] = cValues.getValues();
			if (values != null)
				for (final String value : values) {
					// Rejected values are dropped; an error left in the status ends the method
					// with null.
					if (AFFECTION_KIND.verifyValue(node, AFFECTION_KIND.ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			// The value array is replaced on the same object, so callers see only the kept values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		// With validation disabled, every value is accepted unchecked.
		if (!options.isValidationEnabled())
			return true;

		if (!AFFECTION_KIND.RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, AFFECTION_KIND.RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Returning null means AFFECTION-KIND has no child elements to descend into.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is non-empty, so this branch always runs.
		if (!"".equals(AFFECTION_KIND.ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(xmlNode, value, options, status); // hook
				if (!status.isOk())
					return null;
				// A null value from the hook yields no attribute; a failure in createAttribute is
				// turned into a status entry.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(AFFECTION_KIND.ATTR_NAME, new String[] { value });
			} catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The result is returned directly; unlike DEFINITION_REF, there is no closing hook.
		return ret;
	}
}

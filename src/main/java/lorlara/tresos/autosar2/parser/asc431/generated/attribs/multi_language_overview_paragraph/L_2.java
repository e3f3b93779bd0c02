/*
 * Reads and writes the L-2 element, whose text is stored as the DESC attribute of a data-model
 * node. Writing goes from write to getValues, which fetches values through the asc402 L_2 hook and
 * filters them with verifyValue. write then emits one L-2 Content per value, with XSD attributes
 * taken from the same hook. Reading resolves attributes through s_attributes and child tags
 * through startElement, and endElement turns the element text into a DESC attribute. After each
 * hook call the status is checked, and a failure makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.language_specific.L;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Element reader and writer for the MultiLanguageOverviewParagraph.L type.
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance.
	 */
	public static final L_2 INSTANCE = new L_2();

	/** Element tag. */
	public static final String TAG = "L-2"; //$NON-NLS-1$

	/** Name of the attribute. Empty name means current node. */
	public static final String ATTR_NAME = "DESC"; //$NON-NLS-1$

	/** Map to store all supported attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes =
			new HashMap<String, IXSDAttributeReader>(4);

	static {
		// Add attributes
		s_attributes.put("S",                         //$NON-NLS-1$
				ASParserFactory.IGNORE_ELEMENT);
		// S and T get the shared ignore reader, so they are accepted but dropped.
		s_attributes.put("T",                         //$NON-NLS-1$
				ASParserFactory.IGNORE_ELEMENT);
		// The L language attribute is delegated to its own handler instead of being ignored.
		s_attributes.put(L.TAG,
				L.INSTANCE);
	}

	/**
	 * Writes the content of the node to an content node.
	 * @param node
	 * @param options
	 * @param status
	 * @return The generated content for the node.
	 */
	public static Content write(final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		final CommentedValues attrValues = getValues(node, options, status);

		// A failure reported by getValues stops writing before any Content is built.
		if (!status.isOk()) {

			return null;

		}

		// No values at all also yields null, so the caller writes nothing for this node.
		if (attrValues == null) {

			return null;

		}

		final String[] values = attrValues.getValues();

		final Content content = new Content();
		// The comments go on the outer container, not on the individual L-2 elements.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {

			for (final String attrValue : values) {

				// Each value becomes its own TAG element; for values ["a", "b"] the container gets
				// two L-2 children in that order.
				final Content attr = new Content(
						TAG,
						attrValue,
						getXSDAttributes(node, attrValue, options, status));

				// getXSDAttributes may report a failure, and the first one abandons the whole
				// content, including children already added.
				if (!status.isOk()) {

					return null;

				}

				content.add(attr);

			}

		}

		return content;

	}

	/**
	 * @return The verified values for this attribute.
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		final Restriction restriction = null;
		// No restriction is handed to the hook; checks on the values happen afterwards in
		// verifyValue.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(
				node, ATTR_NAME, restriction, options, status);

		if (!status.isOk()) {

			return null;

		}

		// A null result from the hook is returned unchanged, which write treats as nothing to
		// emit.
		if (cValues != null) {
			// validate value

			final List<String> verifiedValues = new ArrayList<String>();

			if (cValues.getValues() != null) {
				for (final String value : cValues.getValues()) {
					// A value is kept only if verifyValue accepts it, and order is preserved;
					// since verifyValue returns true in both of its branches, every value is kept.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}

					if (!status.isOk()) {
						return null;
					}
				}
			}

			// The filtered array replaces the values in place; an empty list gives a zero-length
			// array, so write emits only the comments.
			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));

		}

		return cValues;

	}

	/**
	 * Verifies the given attribute value.
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return <code>true</code> if attribute is valid else <code>false</code>.
	 */
	public static boolean verifyValue(final INode node,
			final String attribName,
			final String value,
			final AbstractWriterOptions options,
			final OperationStatus status) {

		if (!options.isValidationEnabled()) {

			return true;

		}

		return true;

	}

	/**
	 * @return The XSD attributes for the given value.
	 */
	public static Map<String, String> getXSDAttributes(final INode node,
			final String value,
			final WriterOptions options,
			final OperationStatus status) {

		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(
				node, value, options, status);

	}

	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		// An attribute name not in the map yields null.
		return s_attributes.get(attrName);

	}

	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		final String tag = xmlNode.getLocalName();

		// These inline markup children all get the ignore reader, so none of them is parsed into
		// the model.
		if (tag.equals("BR")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("FT")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("TRACE-REF")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("TT")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("XREF")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("XREF-TARGET")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("E")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("SUP")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("SUB")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		} else if (tag.equals("IE")) { //$NON-NLS-1$

			return ASParserFactory.IGNORE_ELEMENT;

		}

		// Any other child tag gets no reader.
		return null;

	}

	public Object endElement(final IXMLParser parser,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		Object attribute = null;

		// ATTR_NAME is the constant "DESC", so this branch runs on every call.
		if (!ATTR_NAME.equals("")) { //$NON-NLS-1$

			try {

				String value = xmlNode.getContent();
				// The hook may change the raw text or return null; null leaves attribute null, so
				// no DESC attribute is created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(
						xmlNode, value, options, status);

				if (status.isOk()) {

					// The text is wrapped as a one-element array under ATTR_NAME.
					attribute = value == null
					? null
							: ASDataModelFactory.INSTANCE.createAttribute(
									ATTR_NAME,
									new String[] {value});

				} else {

					return null;

				}

			} catch (final InvalidOperationException ex) {

				// The exception's status is merged into the caller's status before returning null.
				status.addStatus(ex.getStatus());

				return null;

			}

		}

		return attribute;

	}

}

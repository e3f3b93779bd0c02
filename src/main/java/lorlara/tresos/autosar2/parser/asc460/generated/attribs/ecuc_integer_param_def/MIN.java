/*
 * Handles the MIN element of an integer parameter definition, delegating most work to the asc402
 * hook MIN_ECUC_INTEGER_PARAM_DEF. For writing, write calls getValues, which fetches the hook's
 * commented values and keeps those verifyValue accepts; write then emits at most one MIN element.
 * For reading, the hook's endElement builds the result, and the IParentParsedHook callbacks run
 * after the parent element are forwarded to the same hook. Local logic only routes XML attributes
 * and the SYSC-STRING-REF and SYSC-REF children to shared readers.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	public static final MIN INSTANCE = new MIN();
	public static final String TAG = "MIN"; //$NON-NLS-1$
	/**
	 * Empty because endElement leaves building the value to the hook and never uses this name.
	 */
	public static final String ATTR_NAME = "";

	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		// S and T are ignored, while the four variation-related attributes are routed to the
		// VARIATION_NOT_SUPPORTED reader.
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Generated method publishing XML attribute <code>MIN</code> from data model node
	 * <code>EcucIntegerParamDef</code>.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// A failed status from getValues aborts writing before any Content is built.
		if(!status.isOk()) {
			return null;
		}
		// A null result means nothing to write. More than one value is reported as a
		// max-occurrence violation with limit 1 and nothing is emitted.
		if(attrValues == null) {
			return null;
		}
		else
			if(attrValues.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
				return null;
			}
		final String[] values = attrValues.getValues();
		// The outer Content holds the comments, and each value becomes one MIN child. For example,
		// the value "0" gives one MIN element with text "0"; a zero-length array adds no child.
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null) {
			for(final String attrValue: values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		Restriction restriction = null;
		// The hook gets an empty attribute name and a null restriction, while verifyValue below
		// receives "MIN" as the AUTOSAR name.
		CommentedValues cValues = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, "", restriction, options, status);
		if(!status.isOk()) {
			return null;
		}
		if(cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			// Values are kept only when verifyValue returns true, in original order. A status
			// failure during the loop returns null and discards the partial list.
			final String[] values = cValues.getValues();
			if(values != null) {
				for(final String value: values) {
					if(verifyValue(node, "MIN", value, options, status)) { //$NON-NLS-1$
						verifiedValues.add(value);
					}
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// The verified list replaces the hook's values, so a null array comes back as an empty
			// one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * @param node - node to be written (can be null)
	 * @param attribName - corresponding AUTOSAR attribute name (not the name in the data model)
	 * @param value - attribute value to be checked
	 * @param options - parser options
	 * @param status - parser status object
	 * @return false if node will not be published as XML because of invalid value
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		if(!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/** {@inheritDoc} */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Returns null for any name not put into the map above.
		return s_attributes.get(attrName);
	}

	/** {@inheritDoc} */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Only SYSC-STRING-REF and SYSC-REF children get a reader, the VARIATION_NOT_SUPPORTED
		// one; any other child gets null.
		final String tag = xmlNode.getLocalName();
		if(tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if(tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	/** {@inheritDoc} */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// The result of reading MIN, including any conversion and status reporting, comes entirely
		// from the hook.
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
	}

	/** {@inheritDoc} */
	public Object parentParsedPre(Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Forwarded unchanged to the hook, whose return value replaces the parent's result.
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	/** {@inheritDoc} */
	public Object parentParsedPost(Object result, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Forwarded unchanged to the hook, like parentParsedPre.
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
}

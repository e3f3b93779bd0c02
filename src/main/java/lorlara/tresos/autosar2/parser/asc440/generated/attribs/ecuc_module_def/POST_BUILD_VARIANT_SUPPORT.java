/*
 * Writes and reads the POST-BUILD-VARIANT-SUPPORT element, held in the data model under the
 * attribute name POSTBUILDVARIANTSUPPORT. On export, write calls getValues, which fetches or
 * computes the attribute's values and keeps those that verifyValue accepts against a boolean-style
 * pattern. write then emits at most one element with the attribute's comments. On import,
 * startAttribute maps the element's XML attributes to readers, and endElement stores the element
 * text under the data-model name. Errors go into the caller's OperationStatus instead of being
 * thrown.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer {

	/**
	 * singleton instance
	 */
	public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

	/**
	 * name of xml tag
	 */
	public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";

	/**
	 * name of attribute
	 */
	public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";
	
	/**
	 * Restriction for this attribute
	 */
	
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/**
	 * Map of type attributes
	 */
	@SuppressWarnings("deprecation")
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	
	static {
		// S and T are handed to ASParserFactory.IGNORE_ELEMENT. startAttribute returns null for
		// other names.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Produces no element, returning null, for an absent, default or faulty attribute. Otherwise
	 * it produces a Content with one TAG child per remaining value.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);

		// This status test precedes the null test because getValues returns null after reporting
		// problems too.
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			// null or default value
			return null;
		}

		// The element may occur once only, so two values give VIOLATED_MAX_OCCURENCE_ATTRIBUTE and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(POST_BUILD_VARIANT_SUPPORT.TAG,
							1, node));
			return null;
		}

		final String[] values = attrValues.getValues();
		final Content content = new Content();

		// Comments are copied even with no values left, which lets the @Calculated note appear in
		// the output.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (final String attrValue : values) {
				final Content attr = new Content(POST_BUILD_VARIANT_SUPPORT.TAG,
						attrValue);

				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Returns null for a missing or default attribute. Otherwise the values come from a computed
	 * path or a stored path and are verified one by one.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		final IAttribute attr = node.getAttribute(ATTR_NAME);

		//to string call is okay here because exceptions are caught
		
		if ((attr != null) && !attr.isDefault()) {
			CommentedValues cValues;

			if (attr instanceof IAutomaticAttribute) {
				try { // make sure the calculation of automatic attribute will not
						// destroy the complete XML export
					if (options.isWriteXPath() || node instanceof IDataNode) {
						// For XPath output or an IDataNode, the automatic value is calculated with
						// InvalidNode.get() as context and treated like stored data.
						cValues = new CommentedValues(attr
								.getValues(InvalidNode.get()));
					} else {
						try { // the path retrieval might fail, so its error
								// is reported instead of thrown
							final String path = PathPointer
									.getWithoutType(node.getPathOfNode("ASPath"));
							final CommentedValues comment = new CommentedValues();
							// Otherwise only a pre-comment is returned, made of the node's path
							// without type and the attribute's text, along with a warning. No
							// values are written and verification is skipped.
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(POST_BUILD_VARIANT_SUPPORT.ATTR_NAME, node));
							return comment;
						} catch (InvalidOperationException ioex) {
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
				} catch (Exception ex) {
					// Any exception during calculation leads to CALCULATED_ATTRIBUTE_ERROR and
					// null, so a single bad calculation does not stop the export.
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(POST_BUILD_VARIANT_SUPPORT.ATTR_NAME, node));
					return null;
				}
			} else {
				// no default possible, because if value is null
				// there is no default value
				try {
					// A stored value is read with the node as its own context.
					cValues = new CommentedValues(attr.getValues(node));
				} catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}
			}
	
			// there is no default handling required
			// since no default is specified
	
			if (cValues != null) {
				final List<String> verifiedValues = new ArrayList<String>();
				final String[] values = cValues.getValues();
	
				if (values != null) {
					for (final String value : values) {
						if (verifyValue(node, ATTR_NAME, value, options, status)) {
							verifiedValues.add(value);
						}
						// An invalid value is just omitted while the status is ok. If the
						// violation report makes the status bad, null replaces the whole result.
						if (!status.isOk()) {
							return null;
						}
					}
				}
	
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues
						.size()]));
			}
	
			return cValues;
		}

		return null;
	}
	
	public static boolean verifyValue(final INode node, final String attribName,
			final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		// Disabled validation accepts every value as it is.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A value such as yes matches none of 0, 1, true or false, so it is reported as
		// VIOLATED_RESTRICTION and rejected.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}
	
	/**
	 * Looks attrName up in s_attributes, returning null when it is absent.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Offers no reader for nested elements.
	 */
	public IGenericReader startElement(XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		if ("".equals(ATTR_NAME)) {
			return null;
		}

		try {
			// The text content is stored as a single-valued attribute under ATTR_NAME rather than
			// TAG. Missing content becomes an empty string.
			String value = xmlNode.getContent();

			if (value == null) {
				value = "";
			}

			return (value == null) ? null : ASDataModelFactory.INSTANCE
					.createAttribute(ATTR_NAME, new String[] { value });
		} catch (InvalidOperationException ex) {
			// The failure is added to status and null is returned, so parsing continues.
			status.addStatus(ex.getStatus());
		}

		return null;
	}
}

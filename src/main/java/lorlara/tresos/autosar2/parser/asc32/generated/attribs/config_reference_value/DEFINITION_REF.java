/*
 * Reads and writes the DEFINITION-REF XML element as the data-model attribute DEF, together with
 * its optional DEST XML attribute. When writing, write calls getValues, which fetches values
 * through the asc20 DEFINITION_REF hook and keeps those verifyValue accepts. It then builds each
 * element's attributes through getXSDAttributes, which asks DEST for its value. When reading,
 * startAttribute hands DEST to its reader, and endElement turns the element text into a DEF
 * attribute, with hooks able to change both the value and the result. Errors go into the shared
 * OperationStatus, and each step returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_reference_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_reference_value.definition_ref.DEST;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single shared instance; the class keeps no per-instance state, so one object serves every
	 * element.
	 */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/**
	 * TAG is the XML element name used when writing, while ATTR_NAME is the data-model attribute
	 * name under which values are fetched and created.
	 */
	public static final String TAG = "DEFINITION-REF";

	public static final String ATTR_NAME = "DEF";

	/**
	 * The pattern accepts zero or more slash-led segments, each a letter followed by up to 1024
	 * letters, digits or underscores, so /Can/CanGeneral fits, while Can/CanGeneral, lacking the
	 * leading slash, does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Maps XML attribute names to their readers for startAttribute; only DEST is registered, so
	 * any other name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
	}

	/**
	 * Writes the DEFINITION-REF element together with its DEST attribute; at most one value is allowed.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// The values come back already filtered by verifyValue, so the occurrence check below
		// counts only the kept values.
		final CommentedValues av = DEFINITION_REF.getValues(node, options, status);

		if (!status.isOk())
			return null;

		// A null result means the node has no DEF value, so the optional element is not written.
		if (av == null)
			return null; // optional

		// The element may occur only once; a node yielding two kept values records a
		// max-occurrence error and nothing is written.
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
				// DEST is resolved for each element; a failure there aborts the whole write
				// instead of emitting a partial element.
				final Content attr = new Content(TAG, value, getXSDAttributes(node, value, options, status));
				if (!status.isOk())
					return null;
				cont.add(attr);
			}
		return cont;
	}

	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		final Restriction restriction = DEFINITION_REF.RESTRICTION;
		// The hook fetches the raw DEF values from the node, and the restriction is passed along
		// with them.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,
				DEFINITION_REF.ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String values[] = cValues.getValues();
			if (values != null)
				for (final String value : values) {
					// A value that fails the check is dropped; if the check also leaves the status
					// not ok, the method returns null at once.
					if (DEFINITION_REF.verifyValue(node, DEFINITION_REF.ATTR_NAME, value, options, status))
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
		// With validation off, every value is accepted unchecked, including values outside the
		// pattern.
		if (!options.isValidationEnabled())
			return true;

		if (!DEFINITION_REF.RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEFINITION_REF.RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
			final OperationStatus status) {
		// Insertion order is kept, so attributes come out in the order they are added.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues cVal = DEST.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if (cVal != null) {
			// No DEST value means the element is written without the attribute.
			if (cVal.size() <= 0)
				return attributes; // optional
			// More than one DEST value records an error and returns the map without DEST.
			if (cVal.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
				return attributes;
			}
			attributes.put(DEST.TAG, cVal.getValues()[0]);
		}

		return attributes;
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Returning null means DEFINITION-REF has no child elements to descend into.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is the non-empty DEF, so this branch always runs.
		if (!"".equals(DEFINITION_REF.ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the text content; a null result means no attribute is
				// created.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status); // hook
				if (!status.isOk())
					return null;
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(DEFINITION_REF.ATTR_NAME, new String[] { value });
			} catch (final InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The created attribute, or null, goes through a second hook, which decides what is
		// finally returned.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status); // hook
	}
}

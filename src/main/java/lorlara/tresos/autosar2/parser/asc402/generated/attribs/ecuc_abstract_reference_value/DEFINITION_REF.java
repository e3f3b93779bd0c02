/*
 * Maps a node's DEF attribute to and from the DEFINITION-REF XML element. On write, getValues
 * fetches the values through the DEFINITION_REF customizing hook and drops any that fail
 * RESTRICTION. write then turns the single remaining value into one element, whose DEST XML
 * attribute comes from DEST.getValues. On read, startAttribute dispatches XML attributes through
 * s_attributes, child elements get no reader, and endElement wraps the text content into a DEF
 * attribute before handing it to the hook's endElement. Each step checks the shared
 * OperationStatus and returns null, or the map built so far, once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
	 * Shared instance used for the reader callbacks; the writer side is static and needs no
	 * instance.
	 */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/**
	 * The tag name of this element.
	 */
	public static final String TAG = "DEFINITION-REF";

	/**
	 * The name of this data attribute.
	 */
	public static final String ATTR_NAME = "DEF";

	/**
	 * The restriction of this attribute.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"",
			"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
			-1);

	/**
	 * Holds all XML attributes that can occur
	 * on <code>DEFINITION-REF</code>.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes
		= new HashMap<String, IXSDAttributeReader>(8);

	static {
		// BASE, S and T are accepted but read with IGNORE_ELEMENT, so only DEST gets a reader that
		// can produce a value.
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// ----------------------------------------------------------------------
	// Writer

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// A failing status or a null result from getValues means there is nothing to write, and
		// null is returned.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {return null;}
		if (attrValues == null) {return null;}
		// The element may occur at most once, so two values such as /A/B and /A/C record a
		// max-occurrence violation and nothing is written.
		if ( attrValues.size() > 1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
					1,
					node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		// Comments are attached even when the value array is null or empty, in which case the
		// content carries only those comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// Each value becomes one DEFINITION-REF element, and getXSDAttributes is called
				// per value; a failure it reports aborts the whole write.
				Content attr = new Content( TAG,
					attrValue,
				getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {return null;}
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		

		// The hook supplies the raw values for the DEF attribute and may already record problems
		// in status; RESTRICTION is passed along with the name.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {return null;}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails verification is left out; the status is checked after
					// each value, so a reported failure stops the loop and discards every value.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {return null;}
				}
			}
			// The filtered list replaces the values inside the same CommentedValues, so callers
			// such as write see only values that passed.
			cValues.setValues(verifiedValues .toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled, every value is accepted without checking the pattern.
		if (!options.isValidationEnabled()) {return true;}
		// The pattern takes an optional leading slash and slash-separated segments, each a letter
		// followed by up to 1024 letters, digits or underscores; /Can/CanGeneral passes, while
		// /Can/1General fails because its second segment starts with a digit.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName,
					value,
					RESTRICTION.toString()
				));
			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the XML attributes in the order they are added when the element is
		// written out.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = DEST.getValues(node, options, status);
		// On failure the map built so far is returned instead of null; write checks the status
		// itself right after this call.
		if (!status.isOk()) { return attributes; }
		if ( (values != null) && (values.size() > 0) ) {
			if ( values.size() > 1 ) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG,
						1,
						node));
				return attributes;
			}
			// DEST may occur once, so its single value becomes the DEST attribute.
			attributes.put("DEST"
				,values.getValues()[0]
			);
		}

		return attributes;
	}

	// ----------------------------------------------------------------------
	// Reader

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Attribute names other than BASE, DEST, S and T get null from the lookup.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// No child element of DEFINITION-REF has a reader here.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is DEF, so this branch is the one taken.
		if ( !"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may change the text; a null result yields no attribute rather than an
				// empty one.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (! status.isOk()) { return null; }

				ret = (value == null)
						? null
						: ASDataModelFactory.INSTANCE.createAttribute(
								ATTR_NAME,
								new String[] { value });
				
			} catch (InvalidOperationException ex) {
				// Failures while creating the attribute are recorded in status instead of being
				// thrown further.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}

		// The hook receives the built attribute, or null, and its return value becomes the result
		// of the element.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}

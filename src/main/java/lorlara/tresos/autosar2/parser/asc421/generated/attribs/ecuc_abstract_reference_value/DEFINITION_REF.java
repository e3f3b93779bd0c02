/*
 * Converts the definition reference of a reference value between the data model and XML. On write,
 * getValues fetches the node's "DEF" values through the asc402 DEFINITION_REF hook and keeps only
 * those matching RESTRICTION. write then emits at most one DEFINITION-REF element, taking its DEST
 * XML attribute from getXSDAttributes. On read, startAttribute maps XML attribute names to
 * readers, startElement admits no child elements, and endElement turns the element text into a
 * "DEF" attribute before handing it to the same hook. Once the status is not ok, each step stops
 * and returns null, or an empty map in getXSDAttributes.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	public static final String TAG = "DEFINITION-REF";
	public static final String ATTR_NAME = "DEF";
	/**
	 * Accepts an optional leading slash, then slash-separated segments that each start with a
	 * letter followed by up to 1024 letters, digits or underscores. For example, "/Can/CanGeneral"
	 * passes, "/1Can" fails because a segment starts with a digit, and "Can//X" fails on the empty
	 * segment.
	 */
	public static final Restriction RESTRICTION =
		new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		// Unknown attribute names are absent from this map, so startAttribute returns null for
		// them.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node,options,status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// The tag may occur once, so two or more values record a max-occurrence violation and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments belong to the wrapper content, not to the per-value element added below.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// The value itself is not used to build the XML attributes; DEST is read from the
				// node again for each element.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) return null;
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
		Restriction restriction = RESTRICTION;
		// The hook reads the node's "DEF" attribute under the given restriction; a null result
		// passes through unchanged as "nothing to write".
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values=cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A rejected value is left out; if its recorded violation makes the status
					// fail, the next check discards the whole set.
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// The filtered values replace the originals, so three read values with one failing
			// leave two, provided the status is still ok.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes, including ones that break the pattern.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// skip verification when validation is disabled
		if (!options.isValidationEnabled()) return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = DEST.getValues(node, options, status);
		// The map is never null; callers get an empty map on failure or when there is no DEST
		// value.
		if (!status.isOk()) return attributes;
		if ((values != null) && (values.size() > 0)) {
			// A second DEST value is a max-occurrence violation, and the attribute is then left
			// out rather than picking one.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
    }

	// -----------------------------------------------------------------------------
	// D A T A V E R S I O N R E A D E R
	// -----------------------------------------------------------------------------

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// there are no elements within attributes
		return null;
	}//startElement(...)

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is "DEF", so this branch runs and the element text becomes the attribute
		// value.
		if (!ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) return null;
				// The hook may change the text or return null; null yields no attribute, but the
				// hook's endElement is still called.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch(InvalidOperationException ex) {
				// Errors from the hook or from attribute creation are moved into the status
				// instead of propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else  {
			ret = null;
		}

		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}

/*
 * Reads and writes the MODULE-DESCRIPTION-REF element, using the tag itself as the node attribute
 * name. getValues takes raw values from the asc402 MODULE_DESCRIPTION_REF hook and drops any that
 * fail verifyValue against a path RESTRICTION. write emits one element per value, each with a DEST
 * attribute from getXSDAttributes. When reading, s_attributes chooses the attribute readers and
 * endElement turns the element text, filtered by the hook, into an attribute that is returned as
 * is. All methods report through a shared OperationStatus and stop once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {

	public final static MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
	public final static String TAG = "MODULE-DESCRIPTION-REF";
	/**
	 * The attribute name equals the tag string, "MODULE-DESCRIPTION-REF".
	 */
	public final static String ATTR_NAME = TAG;
	/**
	 * Uses the same path pattern as DEFINITION_REF. For example, "/Mod/Desc" matches, while "Mod/"
	 * does not because a slash must be followed by a segment.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * DEST is read, S, T and BASE are skipped, and INDEX is routed to INDEXED_REF_NOT_SUPPORTED.
	 * Unknown names give null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Writes the MODULE-DESCRIPTION-REF element of the given node.
	 * 
	 * @return the content, or null if there is no value or an error occurred
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// An error recorded by getValues ends the write before the null test.
		if (!status.isOk()) {
			return null;
		}
		if(attrValues == null) {
			return null;
		}

		// at most one value is allowed
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String [] values = attrValues.getValues();

		Content content = new Content();
		// Comments survive even when filtering removed every value.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// getXSDAttributes reports problems only through status, so the check follows
				// before adding the element.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {
					return null;
				}

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook gets the attribute name and restriction, and its values are verified again
		// below.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// verify values
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A rejected value is dropped and a status is added. The next check ends the
					// method if that status is not ok.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the values with the accepted subset. For example, ["/M/D", "9z"] with
			// validation on keeps ["/M/D"] if the loop continues.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, all values pass unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Supported attribute : MODULE-DESCRIPTION-REF/@DEST
	 * 
	 * @param node
	 * @param value
	 * @param status
	 * @return the XSD attributes of the element
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		
		// Returned empty rather than null on any error, so callers must check status.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// DEST comes from the node, so every element written for it shares one DEST.
		if(values != null && values.size() > 0) {
			// at most one value is allowed
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
	
			String[] categories = values.getValues();
			// Size is exactly one here, so this is the only DEST value.
			attributes.put("DEST", categories[0]);
		}
		
		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements to read.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object obj = null;
		// ATTR_NAME is a non-empty constant, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();

				// The hook may change the text, and null from it means no attribute is created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) {
					return null;
				}

				obj = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// Unlike DEFINITION_REF, the attribute is returned directly without calling the hook's
		// endElement.
		return obj;
	}
}

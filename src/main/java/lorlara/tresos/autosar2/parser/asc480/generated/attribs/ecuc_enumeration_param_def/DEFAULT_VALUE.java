/*
 * Reads and writes the DEFAULT-VALUE element as the DEFAULT attribute. write calls getValues,
 * which obtains commented values from the DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook and keeps
 * only those that pass verifyValue against RESTRICTION. write then refuses more than one remaining
 * value and emits one DEFAULT-VALUE content entry per value, together with the pre- and
 * post-comments. Reading takes the element text in endElement, turns missing text into an empty
 * string and wraps it in a single-valued attribute. Each step returns null as soon as the shared
 * OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
	final public static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	
	final public static String TAG = "DEFAULT-VALUE";
	final public static String ATTR_NAME = "DEFAULT";
	
	/**
	 * For example, Mode_1 fits the pattern, while 1Mode does not because the first character must
	 * be a letter.
	 */
	final public static Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);
	
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {	
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}		
		// Counted after filtering: at most one value is allowed, and two or more add a
		// max-occurrence violation and write nothing.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();		
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// A null value array still yields content that carries only the comments.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(DEFAULT_VALUE.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// The hook is given RESTRICTION as well as the attribute name, so it sees the same rule
		// that verifyValue applies below.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, DEFAULT_VALUE.ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					// A rejected value is simply left out, but the status check after each value
					// ends the whole call with null once status is no longer ok.
					if (verifyValue(node, DEFAULT_VALUE.ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the hook's values with the filtered ones in their original order, so the
			// array is empty when no value passes.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, 
			String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation turned off, every value passes unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// DEFAULT-VALUE takes no child elements.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = null;
				value = xmlNode.getContent();
				// Missing text becomes the empty string, so an empty element still produces a
				// DEFAULT attribute with one empty entry.
				if (value == null) {
					value = "";
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(
					ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A failure while creating the attribute goes into the status, and null is
				// returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The attribute is returned as built, with no hook post-processing.
		return ret;
	}


}

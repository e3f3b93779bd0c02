/*
 * Writes and reads the DESTINATION-REF element of a symbolic name reference definition. On
 * writing, write gets the reference values through getValues, which fetches them from a shared
 * DESTINATION_REF hook and filters them through the path-shaped RESTRICTION. It then builds a
 * Content in which the nested DEST class supplies each child's DEST attribute through
 * getXSDAttributes. On reading, startAttribute hands XML attributes to the readers held in
 * s_attributes, and endElement passes the element text through the hook's getValue before creating
 * a data-model attribute named REF. Errors collect in the OperationStatus passed along.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Get instance of DESTINATION_REF class.
	 */
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

	public static final String TAG = "DESTINATION-REF";

	public static final String ATTR_NAME = "REF";
	
	/**
	 * The pattern accepts one or more slash-separated segments, each a letter followed by up to
	 * 1024 letters, digits or underscores, with an optional leading slash. For example "/Mod/Cont"
	 * matches, but "/1Mod" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Maps each XML attribute name of the element to its reader: DEST gets its own reader, S, T
	 * and BASE map to IGNORE_ELEMENT, and INDEX maps to INDEXED_REF_NOT_SUPPORTED.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		if(attrValues == null) {
			return null;
		} else if(attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		// The comments held by the CommentedValues go on the outer Content, while each value
		// becomes a DESTINATION-REF child carrying its attributes.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null) {
			for(String attrValue : values) {
				// getXSDAttributes is called once per value, but it reads DEST from the node and
				// ignores attrValue, so every child gets the same DEST attribute.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if(!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues cValues;
		List<String> verifiedValues;
		
		Restriction restriction = RESTRICTION;
		// The fully qualified name selects the shared hook class, which has the same simple name
		// as this class.
		cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()) {
			return null;
		}

		if(cValues != null) {
			verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// Unlike DEST, this class reports a violation under ATTR_NAME, that is REF.
					if(verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Only the values that passed are written back into the same object, which keeps its
			// comments. If none passed, the array is empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation switched off, every value passes and nothing is added to status.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		} else {
			return true;
		}
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		// The DEST values come from the node itself. If fetching them fails, the map is returned
		// as it stands, still empty.
		CommentedValues values = DEST.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		if((values != null)&&(values.size() > 0)) {
			// More than one DEST value records a max-occurrence error and returns the empty map. A
			// single value is stored under the key DEST.
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
				return attributes;
			}
			attributes.put(DEST.TAG, values.getValues()[0]);
		}
		return attributes;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Any attribute name not in s_attributes gives null.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements to read, so every child gets a null reader.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if(!ATTR_NAME.equals(ATTR_NAME)) {
			return null;
		}
		try {
			String value = xmlNode.getContent();
			// The raw text is passed through the hook before use. A null result yields no
			// attribute, and a factory failure is copied into status.
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
			if(!status.isOk()) {
				return null;
			}
			return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
		return null;
	}

}

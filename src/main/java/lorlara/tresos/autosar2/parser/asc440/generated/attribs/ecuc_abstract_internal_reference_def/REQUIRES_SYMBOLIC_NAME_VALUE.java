/*
 * Reads and writes the REQUIRES-SYMBOLIC-NAME-VALUE element of an ECUC internal reference
 * definition as one data-model attribute of the same name. On writing, getValues asks the
 * RequiresSymbolicNameValue hook for the node's values and passes each through verifyValue, then
 * write turns the surviving value into Content carrying the hook's pre and post comments. On
 * reading, startAttribute maps the S and T XML attributes to an ignore reader, startElement
 * accepts no children, and endElement wraps the element text in a new attribute. Each step returns
 * null once the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.RequiresSymbolicNameValue;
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

/**
 * Represents attribute matching ecuc_abstract_internal_reference_def_org.REQUIRES_SYMBOLIC_NAME_VALUE.
 * <br>
 * 
 */
@Customized
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The singleton instance for this type.
	 */
	public final static REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE = new REQUIRES_SYMBOLIC_NAME_VALUE();

	/** The xml tag for the attribute. (normally within an ecuc_abstract_internal_reference_def structure) */
	public static final String TAG = "REQUIRES-SYMBOLIC-NAME-VALUE";

	/** The attribute name in the data model. */
	public static final String ATTR_NAME = "REQUIRES-SYMBOLIC-NAME-VALUE";

	/**
	 * The pattern lists 0, 1, true and false as the allowed values; verifyValue checks it only
	 * when validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
				"0|1|true|false",
				-1);

	/** Store attribute readers mapped by their attrNames. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Any XML attribute other than S and T is absent from the map, so startAttribute returns
		// null for it.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// The values come back already filtered by verifyValue, so a rejected value never reaches
		// the output.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) { return null; }
		// For example, a node holding two values reports a max-occurrence error naming the
		// attribute with limit 1 and writes nothing.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}

		// If every value was rejected, the array is empty and the Content carries only the
		// comments, with no child element.
		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue: values) {
				// Each value becomes a child element named ATTR_NAME, which is the same text as
				// TAG here.
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook supplies both the raw values and the comments attached to them.
		CommentedValues cValues = RequiresSymbolicNameValue.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					// A rejected value is dropped; if its reported status leaves the status not
					// ok, the loop stops at that value and returns null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The hook's values are replaced by the filtered list, so callers see only accepted
			// values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value passes, even one outside the restriction.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				// Missing text is treated as an empty string, so an element with no text still
				// yields an attribute.
				String value = xmlNode.getContent();
				if (value == null) { value = ""; }
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				// A failure from the factory is moved into the status and nothing is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}

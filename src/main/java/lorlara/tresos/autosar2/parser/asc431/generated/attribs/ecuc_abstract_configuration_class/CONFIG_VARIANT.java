/*
 * Reads and writes a CONFIG-VARIANT value, a single text value limited to seven variant names.
 * Writing runs in three steps. getValues fetches the node's values from the CONFIG_VARIANT hook in
 * the asc30 customizing package. verifyValue then checks each value against RESTRICTION when
 * validation is enabled. Finally, write rejects more than one surviving value and emits the rest
 * as CONFIG-VARIANT entries with their comments. Reading only routes the S and T attributes to
 * IGNORE_ELEMENT; children and the closing element yield null. Every problem is reported in the
 * caller's OperationStatus, and write and getValues return null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
	public final static CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
	public static final String TAG = "CONFIG-VARIANT";
	public static final String ATTR_NAME = "";

	/**
	 * Seven allowed variant names; the hook receives this object in getValues and verifyValue
	 * checks each value against it.
	 */
	public final static Restriction RESTRICTION = new Restriction(
		"["+
			"PRECONFIGURED-CONFIGURATION   "+
			"RECOMMENDED-CONFIGURATION   "+
			"VARIANT-LINK-TIME   "+
			"VARIANT-POST-BUILD   "+
			"VARIANT-POST-BUILD-LOADABLE   "+
			"VARIANT-POST-BUILD-SELECTABLE   "+
			"VARIANT-PRE-COMPILE   "+
		"]", ATTR_NAME, -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns null if getValues failed or found no values, or if more than one value passed
	 * filtering; otherwise returns one container holding the comments and at most one child.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// Only one occurrence is allowed: if two values survive, for example, a max-occurrence
		// violation with limit 1 is added and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();

		// Pre- and post-comments are attached to the container itself, so they are written even if
		// filtering left no value and the loop adds no child.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		
		// The restriction is passed to the hook, but every returned value is still checked again
		// one by one below.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
				status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Status is checked after each value, so the first recorded problem ends the
					// loop and drops the whole result.
					if (!status.isOk())
						return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// When validation is disabled every value is accepted and nothing is recorded.
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value)) {
			// The violation names the node, tag, bad value and allowed list; returning false keeps
			// the value out of the filtered array.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// Only S and T have readers, both IGNORE_ELEMENT; other attribute names get null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// Child elements are not read: every child gets null, and endElement below also yields
		// null.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		return null;
	}
}

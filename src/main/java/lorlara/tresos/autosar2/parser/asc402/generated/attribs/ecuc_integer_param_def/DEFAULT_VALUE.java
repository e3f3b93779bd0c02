/*
 * Converts between a node's DEFAULT attribute and DEFAULT-VALUE XML elements, with a customizing
 * hook supplying the values in both directions. Writing goes from write to getValues, which asks
 * the hook and filters each value through verifyValue; at most one value is emitted. Reading goes
 * through startAttribute and startElement for XML attributes and children, then endElement turns
 * the element text into a data-model attribute. Each step returns null once the shared
 * OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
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
public class DEFAULT_VALUE
implements IGenericReader, IXSDAttributeContainer {
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	

	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Filled once at class load and only read afterwards: S and T are skipped, and the other names
	 * go to the variation-not-supported reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// At most one occurrence is allowed: two values from the hook add a max-occurrence error
		// with limit 1, and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Filtering can leave no values, which gives a Content with only the comments.
		if (values != null) {
			for (final String attrValue : values) {
				Content attr = new Content("DEFAULT-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;

		CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction,
			options, status);

		if (! status.isOk()) {
			return null;
		}

		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// The status is checked after every value, so the first failure aborts the
					// call and discards values already kept.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the values inside the hook's own CommentedValues object; a null values
			// array becomes an empty one here.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (! options.isValidationEnabled()) {
			return true;
		}
		
		return true;
	}


	@Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status) {
		// Names missing from the map yield null.
		return s_attributes.get(attrName);
	}

	@Override
    public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, 
			final OperationStatus status) {
		final String tag = xmlNode.getLocalName();
		// A SYSC-REF child goes to the variation-not-supported reader; any other child gets null.
		if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	@Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status) {
		Object ret;
		if (! TAG.equals(ATTR_NAME)) {
			// element attribute
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the raw text or return null; a null result produces no
				// attribute at all.
				value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
				if (! status.isOk()) {
					return null;
				}
				// Example: text 16 yields an attribute named DEFAULT holding a one-element array
				// containing 16.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value}));
			}
			catch (final InvalidOperationException ex) {
				// The exception's status is merged into the caller's status, and null is returned
				// instead of rethrowing.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		else {
			ret = null;
		}
		return ret;
	}

}

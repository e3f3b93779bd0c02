/*
 * Converts between a node's values and MIN XML elements, with MIN_ECUC_INTEGER_PARAM_DEF as the
 * customizing hook in both directions. Writing goes from write to getValues, which asks the hook
 * and keeps each value that verifyValue accepts; more than one value is rejected. Reading looks up
 * XML attributes in a fixed table and recognises only SYSC-REF children. It hands the finished
 * element and both parent-parsed callbacks to the hook unchanged. Every step returns null as soon
 * as the shared OperationStatus stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class MIN
	implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
	public static final MIN INSTANCE = new MIN();

	public static final String TAG = "MIN";
	public static final String ATTR_NAME = "";

	/**
	 * Built once at class load and only read afterwards: S and T are skipped, while the other
	 * three names go to the variation-not-supported reader.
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
		// With status still ok, null means the hook produced no values object, so no element is
		// written and no error is added.
		if (attrValues == null) {
			return null;
		}
		// Example: if the hook yields two values, a max-occurrence error with limit 1 is added for
		// the node, and null is returned.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MIN", 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// One MIN child per remaining value; with none left, only the comments are carried.
		if (values != null) {
			for (final String attrValue : values) {
				Content attr = new Content("MIN", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;

		CommentedValues cValues = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction,
			options, status);

		if (! status.isOk()) {
			return null;
		}

		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// The status check follows every value, so the first failure ends the call and
					// discards what was kept so far.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Overwrites the values in the hook's object itself rather than building a new one; a
			// null array becomes empty.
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
		return s_attributes.get(attrName);
	}

	@Override
    public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options,
			final OperationStatus status)
	{
		final String tag = xmlNode.getLocalName();
		// Any child other than SYSC-REF gets null.
		if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status) {
		// The element text is not read here; the hook's endElement builds the whole result.
		Object ret;
		// no element attribute
		ret = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);

		return ret;
	}

	@Override
    public Object parentParsedPre(Object result, XMLNode xml,
			AbstractReaderOptions options, OperationStatus status) {
		// The pre and post callbacks pass straight through to the same hook.
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xml, options, status);
	}

	@Override
    public Object parentParsedPost(Object result, XMLNode xml,
			AbstractReaderOptions options, OperationStatus status) {
		return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xml, options, status);
	}
}

/*
 * Converts between a node's values and MAX XML elements, with MAX_ECUC_INTEGER_PARAM_DEF as the
 * customizing hook in both directions. Writing goes from write to getValues, which asks the hook
 * and filters each value through verifyValue; at most one value is emitted as a MAX element.
 * Reading checks XML attributes against a fixed table and recognises only SYSC-REF children. It
 * leaves building the result entirely to the hook, along with the pre and post steps after the
 * parent element is parsed. Each step returns null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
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
public class MAX
	implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
	public static final MAX INSTANCE = new MAX();

	public static final String TAG = "MAX";
	public static final String ATTR_NAME = "";

	/**
	 * Filled once at class load and only read afterwards; names missing from it yield null in
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	public static Content write(INode node,	WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) {
			return null;
		}
		// Since status was ok, a null here means the hook returned no values object, so nothing is
		// written and no error is added.
		if (attrValues == null) {
			return null;
		}
		// Example: two values from the hook add a max-occurrence error with limit 1 for this node,
		// and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MAX", 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Each surviving value becomes its own MAX child, so after filtering the Content may hold
		// only comments.
		if (values != null) {
			for (final String attrValue : values) {
				Content attr = new Content("MAX", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node,	WriterOptions options, OperationStatus status) {
		Restriction restriction = null;

		CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction,
			options, status);

		if (! status.isOk()) {
			return null;
		}

		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// Status is checked after each value, so the first failure returns null and
					// drops values already kept.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Stores the filtered array back into the hook's own object, which is then returned.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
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
		// Only a SYSC-REF child is recognised, and it is routed to the variation-not-supported
		// reader.
		if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status)
	{
		// No text is read here; the hook alone decides what object the MAX element yields.
		Object ret;
		// no element attribute
		ret = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
		return ret;
	}

	@Override
    public Object parentParsedPre(Object result, XMLNode xml, AbstractReaderOptions options,
			OperationStatus status) {
		// Both parent-parsed callbacks forward unchanged to the same hook, so their result is
		// whatever it returns.
		return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xml, options, status);
	}

	@Override
    public Object parentParsedPost(Object result, XMLNode xml, AbstractReaderOptions options,
			OperationStatus status) {
		return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xml, options, status);
	}
}

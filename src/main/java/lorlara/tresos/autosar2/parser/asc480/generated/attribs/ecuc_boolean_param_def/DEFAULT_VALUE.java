/*
 * Reads and writes the DEFAULT-VALUE element of a boolean parameter definition, which the node
 * holds as an attribute named DEFAULT. On the write path, write calls getValues, which fetches the
 * values through the DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook and filters them with verifyValue;
 * write then wraps the single allowed value in a content element. On the read path, the parser
 * asks startAttribute and startElement for sub-readers, and endElement turns the element text,
 * after the hook's getValue, into a DEFAULT attribute. Each step returns null as soon as the
 * shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/** The singleton instance of this reader. */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	/** The tag name of this attribute container. */
	public static final String TAG = "DEFAULT-VALUE";
	/** The name of the attribute that is represented by this attribute container. */
	public static final String ATTR_NAME = "DEFAULT";
	/** A map containing all known attributes and elements. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	/**
	 * The map is filled once, when the class loads. S and T are skipped, and the variation-related
	 * children map to a reader that reports them as not supported.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/**
	 * Writes the value of this attribute of the given node as content.
	 * @param node The node to write
	 * @param options The options
	 * @param status The status of the write
	 * @return The content element (or <code>null</code> in case of errors)
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		// Status is checked before the null test, so a failure inside getValues is told apart from
		// a node that simply has no default.
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// Only one DEFAULT-VALUE may be written per node. With two values, for example, a
		// max-occurrence violation with limit 1 is recorded and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments attached to the values go onto the wrapper, so a null values array still
		// yields a content element that carries only those comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the value(s) of this attribute container. 
	 * @param node The accessed node
	 * @param options The writer options
	 * @param status The operation status
	 * @return The values of this attribute container, <code>null</code> otherwise
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The hook gets no restriction for boolean defaults, so it has no pattern to check.
		Restriction restriction = null;
		CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			// A value that fails verifyValue is dropped and the rest are kept, but if the check
			// also makes the status not ok, the whole call returns null.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered list replaces the hook's values in place, so the hook's object and its
			// comments are what is returned.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * This attribute has no restriction, so every value passes whether validation is on or off,
	 * and status is never changed.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Only SYSC-STRING-REF and SYSC-REF children get a reader, one that reports unsupported
		// variation. Any other child gets null.
		String tag = xmlNode.getLocalName();
		if (tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// ATTR_NAME is non-empty here, so the body runs, and ret stays null only when the hook
		// yields no value.
		if (!"".equals(ATTR_NAME)) { 
			try
			{
				String value = xmlNode.getContent();
				// The raw element text passes through the hook, which may rewrite it. A null
				// result gives no attribute rather than an error.
				value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = (value == null) ? null : (Object)ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex)
			{
				// An InvalidOperationException from the hook or from the factory becomes a status
				// entry, and the method returns null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}

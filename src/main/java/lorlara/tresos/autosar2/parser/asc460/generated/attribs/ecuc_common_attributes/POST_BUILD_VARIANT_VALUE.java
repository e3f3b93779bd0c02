/*
 * Converts a node's POSTBUILDVARIANTVALUE attribute to and from the XML element
 * POST-BUILD-VARIANT-VALUE. write gets the values from getValues, which obtains them from the
 * WRITE_DEFAULT_ATTRIBUTE hook and filters each through verifyValue. write then emits at most one
 * element together with the values' comments. On reading, the parser goes through INSTANCE:
 * startAttribute hands S and T to their registered reader, startElement accepts no children, and
 * endElement passes the element text through the hook's getValue before it creates the attribute.
 * Errors are added to the OperationStatus argument, and the affected method returns null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * AUTOMATIC IMPLEMENTATION.
 * <pre>
 * </pre>
 * <b>Generic reader and attribute container of model elements.</b><br>
 * {@literal Generic reader and attribute container of the AUTOSAR model. Contains common attributes.}<br>
 * <b>XML element name:</b> "POST-BUILD-VARIANT-VALUE"<br>
 * 
 */
@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader,IXSDAttributeContainer
{
	/** The Singleton instance of this reader. */
	public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();
	
	/** The tag name. */
	public static final String TAG = "POST-BUILD-VARIANT-VALUE";
	
	/** The name of the attribute. */
	public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";
	
	/** The restriction on the attributes value. */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/** The known attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	static
	{
		// Only S and T are known XML attributes; any other name gets null from startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
	}
	
	//sonarjdbn:off IJU_ARRAY_FIELD
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		// Null from getValues means the hook gave nothing to write or a failure occurred, so no
		// element is emitted.
		if (attrValues == null) return null;
		// Only one element is allowed: e.g. two surviving values give a maximum-occurrence
		// violation and null, while the single value "0" gives one POST-BUILD-VARIANT-VALUE child
		// with text 0.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				"POST-BUILD-VARIANT-VALUE", 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// With null values no child is added and only the comments remain.
		if (values != null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content("POST-BUILD-VARIANT-VALUE", attrValue); //$NON-NLS-1$
				content.add(attr);
			}
		}
		return content;
	}
	
	//sonarjdbn:off IJU_ARRAY_FIELD
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The values come from the WRITE_DEFAULT_ATTRIBUTE hook, which gets the data-model name
		// (the tag without hyphens) and this class's restriction.
		CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(
			node, "POSTBUILDVARIANTVALUE", restriction, options, status);
		// A failure inside the hook abandons the write before any value is checked.
		if (!status.isOk()) return null;
		
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// A value failing verifyValue is dropped rather than aborting the write, but
					// the loop returns null once status turns not OK.
					if (verifyValue(node, "POSTBUILDVARIANTVALUE", value, options, status)) //$NON-NLS-1$
						verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// The filtered values go back into the object the hook returned, which can leave it
			// with an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 *Call verifyValue().
	 * @param node the node.
	 * @param attribName the name
	 * @param value the value
	 * @return true if valid.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation disabled every value passes and nothing is reported.
		if (!options.isValidationEnabled()) return true;
		// This is the same RESTRICTION the hook received; a violation is recorded with the
		// restriction text and the value is rejected.
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
				RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	//sonarjdbn:off IJU_ARRAY_FIELD
	/** @return Returns a IXSDAttributeReader for the given attribute if known, else <code>null</code> */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	/** @return Returns <code>null</code> */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// No child elements are read inside this element.
		return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		Object ret = null;
		// ATTR_NAME is non-empty, so this branch always runs.
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				// The raw element text goes through the hook's getValue, and its return value
				// replaces the text.
				value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(
					xmlNode, value, options, status);
				// A failure reported by the hook stops the read with null.
				if (!status.isOk()) return null;
				// A null value yields no attribute; otherwise a single-valued attribute is made,
				// e.g. text "false" returned unchanged by the hook gives POSTBUILDVARIANTVALUE
				// with values ["false"].
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
					"POSTBUILDVARIANTVALUE", new String[] { value }); //$NON-NLS-1$
			}
			catch (InvalidOperationException ex)
			{
				// A failure to create the attribute is reported through status and yields null
				// instead of propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}

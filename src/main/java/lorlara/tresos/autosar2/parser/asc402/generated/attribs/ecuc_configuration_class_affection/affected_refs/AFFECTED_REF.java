package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * Reader and writer for the AFFECTED-REF element. Reading maps its text to attribute AFFECTED, and
 * writing emits one AFFECTED-REF element per stored value, with no upper limit on occurrences.
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer
{
	/** Singleton. */
	public static final AFFECTED_REF    INSTANCE   = new AFFECTED_REF();
	
	/** Tag of attribute. */
	public static final String TAG = "AFFECTED-REF";
	
	/** Name of attribute in data structure (empty if not generated). */
	public static final String ATTR_NAME = "AFFECTED";
	
	/** Restriction of attribute value. */
	public static final Restriction RESTRICTION = new Restriction(
		"", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1
	);
	
	/** hash map of attributes*/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(     8);
	
	// init
	static
	{
		// These XSD attributes are accepted on the tag but their values are dropped. Any other
		// attribute name gets a null reader from startAttribute.
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("S"   , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T"   , ASParserFactory.IGNORE_ELEMENT);
	}
	
	/** 
	 * Writes a single node.
	 * 
	 * This node may contain several nodes if node is AS-"property".
	 * 
	 * @param node node to write
	 * @param options customizing options
	 * @param status status information
	 * @return content of node
	 */
	public static Content write(final INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) return null;
		if (attrValues == null) return null;
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null)
		{
			for(String attrValue : values)
			{
				// The XSD attributes are computed per value, because each value is passed to the
				// hook. A failure in the hook aborts the whole write with null.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (! status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns values of this node.
	 * @param node node of AS-"property"
	 * @param options customizing options
	 * @param status status information
	 * @return values
	 */
	public static CommentedValues getValues(final INode node, WriterOptions options, OperationStatus status)
	{
		// get attribute by hook
		Restriction restriction = RESTRICTION;
		// The values come entirely from the customizing hook rather than from node.getAttribute. A
		// null result means nothing is written for this node.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (! status.isOk()) return null;
		
		if(cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values  = cValues .getValues();
			
			if (values != null)
			{
				// verify values
				for (String value : values)
				{
					// A value that fails verification is dropped from the output. The loop still
					// stops at the first non-ok status, so the caller sees null rather than a
					// partial list.
					if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (! status.isOk()) return null;
				}
			}
		
			// The verified list replaces the hook's values, so an empty array results when every
			// value was rejected. The pre and post comments on cValues are kept.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		// return verified values
		return cValues;
	}
	
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, OperationStatus status)
	{
		// When validation is disabled, every value passes unchecked. This includes values that do
		// not match the path pattern.
		if (! options.isValidationEnabled()) return true;
		// The pattern accepts slash-separated identifier segments with an optional leading slash,
		// such as "/Can/CanGeneral". Each segment must start with a letter.
		if (!RESTRICTION.isValid(value)) 
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**
	 * Manages xsd-attributes of this attribute.
	 * 
	 * @param node node of AS-"property"
	 * @param value value of node attribute or string value of element
	 * @param options customizing options
	 * @param status status information
	 * @return XSD attributes in a map
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
	}
	

	/**
	 * Returns the reader for an XSD attribute of this tag.
	 * @param attrName name of the XSD attribute
	 * @param xmlNode node
	 * @param options customizing options
	 * @param status status information
	 * @return reader of the attribute or null if unknown
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName); // known attributes are ignored
	}

	/**
	 * Opens new tag belonging this tag.
	 * @param xmlNode node
	 * @param options customizing options
	 * @param status status information
	 * @return reader of new tag
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		return null;
	}
	
	/**
	 * Method to end tag and return result.
	 * @param parser parser
	 * @param xmlNode current xmlNode
	 * @param options customizing options
	 * @param status status information
	 * @return created attribute, or null if there is no value or an error occurred
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// ATTR_NAME is a non-empty constant here, so this branch never runs.
		if (ATTR_NAME.equals(""))
		{
			return null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may rewrite or discard the raw text. A null result yields no attribute,
				// and a non-ok status also yields null even when a value was returned.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
				return status.isOk()
					?	(value == null
						?	null
						:	ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value})
						)
					:	null;
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
	}
}

/*
 * Maps the REQUIRES-SYMBOLIC-NAME-VALUE XML element to and from a data-model attribute of the same
 * name. When writing, getValues asks the RequiresSymbolicNameValue hook for the node's values, and
 * each value goes through verifyValue against RESTRICTION. write then turns the single allowed
 * value into one child element. When reading, the parser calls startAttribute for XML attributes
 * and endElement once the element text is known. endElement builds the model attribute from that
 * text.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.RequiresSymbolicNameValue;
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
 * Stateless reader and writer, so the shared INSTANCE can be reused by the parser for every
 * occurrence of this element.
 */
@Customized
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE = new REQUIRES_SYMBOLIC_NAME_VALUE();

	/**
	 * The XML tag and the model attribute name are the same string here, unlike DEFINITION-REF,
	 * which stores under a separate name.
	 */
	public static final String TAG = "REQUIRES-SYMBOLIC-NAME-VALUE";
	public static final String ATTR_NAME = TAG;
	/**
	 * verifyValue checks values against this restriction, and VIOLATED_RESTRICTION reports it as
	 * text through toString.
	 */
	public static final Restriction RESTRICTION = new Restriction(
		"",
		"0|1|true|false",
		-1
	);

	/**
	 * XML attributes this element may carry; startAttribute returns null for any name not in this
	 * map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static
	{
		// The S and T attributes are read but their content is discarded.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// On any status failure inside getValues this method returns null, so status must be
		// checked before the null check below.
		CommentedValues attrValues = getValues(node, options, status);
		
		if (!status.isOk()) return null;
		
		if (attrValues==null) return null;
		
		// The element may appear only once, so two or more values abort writing with a
		// max-occurrence status instead of emitting several elements.
		if (attrValues.size()>1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				ATTR_NAME, 1, node
			));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// One child element per value, wrapped in a Content that carries the comments attached to
		// the values; with the one-value limit above, a value of "true" yields a single
		// REQUIRES-SYMBOLIC-NAME-VALUE child containing "true".
		if (values!=null)
		{
			for(String attrValue: values)
			{
				Content attr = new Content(ATTR_NAME, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}

	public static CommentedValues getValues(
		INode node, 
		WriterOptions options, 
		OperationStatus status
	)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = RequiresSymbolicNameValue.INSTANCE.getValues(
			node, 
			ATTR_NAME, 
			restriction, 
			options, 
			status
		);
		
		// Stops at the first failure reported by the hook, before any value is verified.
		if (!status.isOk()) return null;
		
		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values!=null)
			{
				for(String value: values)
				{
					// A value that fails verification is left out; if the status is still ok after
					// that, the remaining values are still processed and the rejected one is
					// simply dropped.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}

					if (!status.isOk()) return null;
				}
			}
			
			// Replaces the hook's values with only the verified ones, in their original order.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(
		INode node, 
		String attribName, 
		String value, 
		AbstractWriterOptions options, 
		OperationStatus status
	)
	{
		// With validation disabled every value is accepted without consulting RESTRICTION.
		if (!options.isValidationEnabled()) return true;
		
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
				node,
				attribName,
				value,
				RESTRICTION.toString()
			));
			return false;
		}
		
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	/**
	 * Returns null for every child element, so this element takes no nested elements.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// ATTR_NAME equals TAG here, so the body runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// A missing text content is stored as an empty string rather than skipping the
				// attribute.
				if (value == null){
					value = "";
				}
				ret = (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}

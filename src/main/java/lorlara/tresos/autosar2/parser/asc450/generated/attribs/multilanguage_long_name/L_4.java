/*
 * Writes a node's LONG-NAME values as L-4 XML elements and reads an L-4 element back into a
 * LONG-NAME attribute. Fetching values, computing XSD attributes and parsing the text are all
 * handed to the asc402 L-4 hook. When writing, write calls getValues, which filters each value
 * through verifyValue, and then emits one L-4 element per remaining value. When reading, inline
 * markup children are ignored and endElement turns the text into a single-valued attribute.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.language_specific.L;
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
@SuppressWarnings("all")
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
	public static final L_4 INSTANCE = new L_4();

	public static final String TAG = "L-4";

	public static final String ATTR_NAME = "LONG-NAME";

	/**
	 * Readers for an L-4 element's XML attributes: L goes to the language_specific L reader, and
	 * S, T and BLUEPRINT-VALUE are skipped.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = 
			new HashMap<String, IXSDAttributeReader>(8);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("L", L.INSTANCE);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write            (INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()                   ) { return null; }
		// A null result means there is nothing to write; unlike SHORT-NAME, no minimum occurrence
		// is enforced here.
		if (attrValues == null               ) { return null; }

		String[] values = attrValues.getValues();

		// The comments are attached even when values is null or empty, so the returned content may
		// carry comments but no L-4 children.
		Content content = new Content();
		content.addPreComment( attrValues.getPreComment() );
		content.addPostComment( attrValues.getPostComment() );
		if (values != null)
		{
			for (String attrValue : values)
			{
				// XSD attributes are computed separately for each value; if any value fails, the
				// whole content is discarded rather than the elements built so far.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) { return null; }
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status)
	{
		// No restriction is passed when fetching LONG-NAME values.
		Restriction restriction = null;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4	
				.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) { return null; }
		if (cValues != null)
		{
			// The filtered values replace the hook's own values in cValues; a status failure
			// during the loop returns null instead of a partly filtered set.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status)) 
					{ 
						verifiedValues.add(value); 
					}
					if (!status.isOk()) 
					{ 
						return null; 
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) 
		{ 
			return true; 
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4	
				.INSTANCE
				.getXSDAttributes(node, value, options, status);
	}

	public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// TT, E, SUP, SUB and IE are consumed by the ignoring reader, so only the text reaches
		// endElement; any other child tag gets null.
		String tag = xmlNode.getLocalName();

		if (tag.equals("TT"))
		{ 
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		if (tag.equals("E"))
		{ 
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		if (tag.equals("SUP"))
		{ 
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		if (tag.equals("SUB"))
		{ 
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		if (tag.equals("IE"))
		{ 
			return ASParserFactory.IGNORE_ELEMENT; 
		}
		return null;
	}

	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();

				// If the hook returns null, no attribute is created and no error is raised; if the
				// content "Engine speed" comes back unchanged, it becomes LONG-NAME holding
				// {"Engine speed"}.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4	
						.INSTANCE
						.getValue(xmlNode, value, options, status);
				if (!status.isOk()) { return null; }

				ret = (value == null) 
						? null 
						: (Object) ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException e) 
			{ 
				// An InvalidOperationException is recorded in the status, and the element yields
				// null.
				status.addStatus(e.getStatus()); 
				return null; 
			}
		}
		return ret;
	}
}

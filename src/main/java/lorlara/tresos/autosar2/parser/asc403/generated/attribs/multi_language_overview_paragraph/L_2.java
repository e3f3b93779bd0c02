/*
 * L_2 reads and writes the L-2 element and maps its text content to the model attribute DESC. On
 * write, getValues fetches values through the asc402 hook and filters them with verifyValue, and
 * write then builds one Content child per value. On read, startAttribute and startElement pick
 * readers for attributes and nested markup, and endElement turns the element's content into a DESC
 * attribute. write, getValues and endElement each return null as soon as status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.language_specific.L;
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
public class L_2 implements IGenericReader, IXSDAttributeContainer
{
	public static final L_2 INSTANCE = new L_2();

	public static final String TAG = "L-2";

	public static final String ATTR_NAME = "DESC";

	/**
	 * Maps attribute names met while reading to their readers. Any name not in this map makes
	 * startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap <String, IXSDAttributeReader>(4);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// The L attribute goes to the shared L reader rather than the ignore reader that S and T
		// get.
		s_attributes.put("L", L.INSTANCE);
	}

	/**
	 * This method writes the complete content of this element.
	 */
	public static Content write(INode node, WriterOptions options,
	                            OperationStatus status)
	{
		// getValues has already logged any failure to status, so a bad status here aborts the
		// whole write.
		CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
        {
        	return null;
        }
		// A null result means there is nothing to write for this node.
		if (attrValues == null) return null;

		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());


		content.addPostComment(attrValues.getPostComment());

		if (values != null) 
		{
			for (String attrValue : values)
			{
				// Each value becomes its own L-2 element, with its attributes taken from the hook.
				// For example, two values give two L-2 children in content.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk())
		        {
		        	return null;
		        }
				content.add(attr);
			}
		}
		return content;
	}

	@SuppressWarnings("unused")
	public static CommentedValues getValues(INode node, WriterOptions options,
	                                        OperationStatus status)
	{
		// fetch all values from the model node.
		Restriction restriction = null;
        // The restriction passed to the hook is null, and ATTR_NAME selects the DESC attribute of
        // the node.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks
					                .attribs.L_2.INSTANCE.getValues(
                						node,
		            					ATTR_NAME,
						           		restriction,
					    	       		options,
					        	   		status);
        if (!status.isOk())
        {
        	return null;
        }
        if (cValues != null)
        {
			List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
	        // verify each value
	        if (values!=null)
			{
				for (String value : values)
				{
					// With the shown verifyValue every value is kept, so three values in give
					// three out. A false result would drop only that value, while a failed status
					// discards the whole result.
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
			// Replaces the values in place with the filtered array. The array is empty if the hook
			// returned no values array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
	}

	/**
	 * Used to validate values by the write method.
	 * @param node the node to be checked for validity
	 * @param attribName the attribute name (for logging)
	 * @param value the value to be checked
	 * @param options the writer options
	 * @param status a valid operation status
	 * @return true if the values are valid
	 *         false otherwise, see status
	 */
	@SuppressWarnings("unused")
	public static boolean verifyValue(INode node, String attribName,
	                                  String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}
		return true;
	}

	/**
	 * This method returns all additional attributes of the Element with given value.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks
					                .attribs.L_2.INSTANCE.getXSDAttributes(
									node,
		            				value,
		            				options,
						       		status);
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
											  AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any attribute name other than S, T or L.
		return s_attributes.get(attrName);
    }

	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options, OperationStatus status)
	{
		// The local name is used, so a namespace prefix does not affect matching.
		String tag = xmlNode.getLocalName();
		if (tag.equals("BR"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("TT"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("XREF"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("XREF-TARGET"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("E"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("FT"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SUP"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SUB"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("IE"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}

		// Any child element other than the listed inline tags gets no reader.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
	                         AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;

		// ATTR_NAME is the constant DESC, so this branch always runs.
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may replace the raw text, and a null result means no attribute is
				// created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks
								                .attribs.L_2.INSTANCE.getValue(
								                		xmlNode,
										           		value,
									    	       		options,
									        	   		status);
				if (!status.isOk())
		        {
		        	return null;
		        }
				// Creates a single-valued DESC attribute holding the text.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			}
			catch (InvalidOperationException ex)
			{
				// An InvalidOperationException thrown in the try block is recorded in status
				// instead of propagating, and ret stays null.
				status.addStatus(ex.getStatus());
			}
		}
		return ret;
	}




}

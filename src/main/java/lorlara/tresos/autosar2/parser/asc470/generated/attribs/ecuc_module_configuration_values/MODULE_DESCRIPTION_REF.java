package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute class MODULE_DESCRIPTION_REF.
 */
@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer
{
	/** Static instance. */
	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

	/** Tag name. */
	public static final String TAG = "MODULE-DESCRIPTION-REF";

	/** Attribute name. */
	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";

	/** Value restriction. */
	public static final Restriction RESTRICTION = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);

	/**
	 * Attributes table.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	///////////////////////////////////
	// Static initializer for table

	static
	{
		s_attributes.put("DEST",DEST.INSTANCE);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Returns XML content of this node.
	 * @param node the input node to process.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return Content.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) return null;
		if(attrValues == null) return null;

		if (attrValues.size()>1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values!=null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if(!status.isOk()) return null;
				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Returns the values of the attribute.
	 * @param node the input node.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return the commented values, <code>null</code> if attribute not found.
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()) return null;

		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values!=null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if(!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Does the attribute value restriction checks.
	 * @param node the input node.
	 * @param attribName the attribute name used in the status.
	 * @param value the value to check.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return boolean
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
	{
		if (options.isValidationEnabled() == false) return true;

		if(RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Gets the XSD attributes.
	 * @param node the node to process.
	 * @param value the value to process.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return the map of attributes. Guaranteed never to be null.
	 */
	public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
	{
		Map<String,String> attributes = new LinkedHashMap<String,String>();

		CommentedValues values = null;
		values = DEST.getValues(node, options, status);
		if(!status.isOk()) return attributes;

		if (values != null && values.size() > 0)
		{
			if (values.size()>1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			else
			{
				attributes.put("DEST", values.getValues()[0]);
			}
		}

		return attributes;
	}

	///////////////////////////////////
	// IXSDAttributeContainer interface

	/** {@inheritDoc} */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/** {@inheritDoc} */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		Object ret = null;

		if(!("".equals(ATTR_NAME)))
		{
			try
			{
				String value = xmlNode.getContent();
				{
					value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
					if(!status.isOk()) return null;
				}

				ret = (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return ret;
	}

}

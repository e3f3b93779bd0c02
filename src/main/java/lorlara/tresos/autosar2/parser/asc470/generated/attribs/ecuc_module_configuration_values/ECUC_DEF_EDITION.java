package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute class ECUC_DEF_EDITION.
 */
public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer
{
	/** Static instance. */
	public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

	/** Tag name. */
	public static final String TAG = "ECUC-DEF-EDITION";

	/** Attribute name. */
	public static final String ATTR_NAME = "DEF-EDITION";

	/** Value restriction. */
	public static final Restriction RESTRICTION = new Restriction("","[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?",-1);

	/**
	 * Attributes table.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	///////////////////////////////////
	// Static initializer for table

	static
	{
		// Only S and T are known nested attributes; both are read and discarded.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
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
				// Unlike the reference classes, the edition element carries no XSD attributes,
				// only its text.
				Content attr = new Content(TAG, attrValue);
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
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// An absent or default-valued attribute is not written at all.
		if(attr == null || attr.isDefault()) return null;
		CommentedValues cValues;
		// Calculated attributes are written as values only when XPath output is requested or the
		// node is a data node; otherwise only a comment is produced.
		if(attr instanceof IAutomaticAttribute)
		{
			try
			{
				if(options.isWriteXPath() || node instanceof IDataNode)
				{
					// Evaluated against InvalidNode rather than the node itself, so the
					// calculation does not run in the context of this node.
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					// Calculated values are written as a comment only
					try
					{
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// The returned object holds only a pre-comment with no values, so write
						// emits just the comment, e.g. " @Calculated /Pkg/Mod: <attr>".
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					}
					catch(InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch(Exception ex)
			{
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{ 
			try
			{
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values!=null)
			{
				for (String value : values)
				{
					// The edition pattern needs three dotted numbers with an optional suffix after
					// '.', '_' or ';', e.g. "4.2.0" or "4.2.0_rev1"; "4.2" fails.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if(!status.isOk()) return null;
				}
			}
			// Only values that passed verification remain for writing.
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

		if(ATTR_NAME.equals(""))
		{
		}
		else
		{
			try
			{
				// The missing-content default below makes the later null check always false, so an
				// attribute is always created on success.
				String value = xmlNode.getContent();
				
				// Missing content is read as an empty value.
				if (value==null) value="";
				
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

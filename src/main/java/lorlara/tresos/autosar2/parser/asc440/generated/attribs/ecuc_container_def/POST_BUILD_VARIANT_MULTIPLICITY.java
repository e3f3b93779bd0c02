/*
 * Maps the POST-BUILD-VARIANT-MULTIPLICITY element to the POSTBUILDVARIANTMULTIPLICITY attribute
 * of a data-model node. On writing, write calls getValues, which fetches raw values from the
 * asc421 WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and filters them against the 0/1/true/false
 * restriction through verifyValue. write then emits at most one element. On reading, endElement
 * sends the element text through the same hook and wraps the result in a one-value attribute. Each
 * step checks the shared OperationStatus and returns null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

// NOTE: element POST-BUILD-VARIANT-MULTIPLICITY: transition has been customized
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{
//------------------------------------------------------------------------
// Static attributes
//------------------------------------------------------------------------
	public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE   = new POST_BUILD_VARIANT_MULTIPLICITY();
	public static final String TAG                       = "POST-BUILD-VARIANT-MULTIPLICITY";
	public static final String ATTR_NAME                 = "POSTBUILDVARIANTMULTIPLICITY";
	/**
	 * Accepts the four strings 0, 1, true and false; for example "true" passes and "yes" fails.
	 */
	public static final Restriction RESTRICTION           = new Restriction("","0|1|true|false",-1);
	/**
	 * Filled once in the static block and only read by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

//------------------------------------------------------------------------
// Static class initializer
//------------------------------------------------------------------------
	static
	{
		// Only S and T are registered, both ignored; any other name finds no reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

//------------------------------------------------------------------------
// Static methods
//------------------------------------------------------------------------
	public static Content write( final INode node, final WriterOptions options, final OperationStatus status )
	{
		CommentedValues attrValues = getValues(node,options,status);
		if ( !status.isOk() )
			return null;
		// A null result with an OK status means nothing is written for this node.
		if ( attrValues == null )
			return null;
			
		// The element may occur only once: two or more values left after filtering are reported as
		// an occurrence violation with limit 1, and nothing is written.
		if ( attrValues.size() > 1 )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		final String[] values = attrValues.getValues();

		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// An empty values array still yields a Content that carries the comments from getValues.
		if ( values != null )
		{
			for ( String attrValue : values )
			{
				// The value is written as plain element text, without the XML attributes that
				// AFFECTED_REF adds.
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}

	public static CommentedValues getValues( final INode node, final WriterOptions options, final OperationStatus status )
	{
		final Restriction restriction = RESTRICTION;
		// The hook receives the attribute name and restriction; its values are still checked one
		// by one below.
		CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if ( !status.isOk() )
			return null;
		
		if ( cValues != null )
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if ( values != null )
			{
				for ( String value : values )
				{
					// A value that breaks RESTRICTION is dropped; if recording the violation
					// leaves the status OK the loop continues, otherwise null is returned.
					if ( verifyValue(node, ATTR_NAME, value, options, status) )
						verifiedValues.add(value);
					
					if ( !status.isOk() )
						return null;
				}
			}
			// The filtered array replaces the values in the same CommentedValues, so its pre- and
			// post-comments survive.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	public static boolean verifyValue( final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// With validation off every value is accepted, even one that does not match RESTRICTION.
		if ( !options.isValidationEnabled() )
			return true;
			
		if ( !RESTRICTION.isValid(value) )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

//------------------------------------------------------------------------
// "Overriding" methods of superclasses
//------------------------------------------------------------------------

	//********************************************************************
	// IXSDAttributeContainer interface
	//********************************************************************
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	//********************************************************************
	// IGenericReader interface
	//********************************************************************
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No nested elements are expected, so no child reader is returned.
		return null;
	}

	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// check optional
		if ( ATTR_NAME.equals("") )
			return null;
		
		try
		{
			String value = xmlNode.getContent();
			// The text may be changed by the hook; a null result means no attribute is created.
			value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
			if ( !status.isOk() )
				return null;
			
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		}
		catch (InvalidOperationException ex)
		{
			// A failure to build the attribute goes into the status rather than up to the parser.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

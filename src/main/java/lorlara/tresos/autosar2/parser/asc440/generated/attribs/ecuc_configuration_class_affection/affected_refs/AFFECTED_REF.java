/*
 * Reads and writes AFFECTED-REF elements, mapping them to the AFFECTED attribute of a data-model
 * node. On writing, write calls getValues, which fetches the raw values through the asc402
 * AFFECTED_REF hook and keeps only those that pass verifyValue. Each kept value becomes one
 * AFFECTED-REF element, and its XML attributes come from the same hook through getXSDAttributes.
 * On reading, the parser asks startAttribute how to handle each XML attribute and calls endElement
 * when the element closes, which turns the text into a one-value AFFECTED attribute. The shared
 * OperationStatus is checked after every delegated step, and a non-OK status makes the method
 * return null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer
{
//------------------------------------------------------------------------
// Static attributes
//------------------------------------------------------------------------
	public static final AFFECTED_REF INSTANCE                      = new AFFECTED_REF();
	public static final String       TAG                           = "AFFECTED-REF";
	public static final String       ATTR_NAME                     = "AFFECTED";
	/**
	 * The pattern accepts an optional leading slash, then one or more slash-separated segments,
	 * each a letter followed by up to 1024 letters, digits or underscores; for example
	 * /Can/CanGeneral passes, while Can//General or 1Can fails.
	 */
	public static final Restriction  RESTRICTION                   = new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	/**
	 * Filled once in the static block and afterwards only read by startAttribute; keys are XML
	 * attribute names exactly as they appear on the element.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

//------------------------------------------------------------------------
// Static class initializer
//------------------------------------------------------------------------
	static
	{
		s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// INDEX goes to its own reader, while the other five names are ignored.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

//------------------------------------------------------------------------
// Static methods
//------------------------------------------------------------------------
	public static Content write( final INode node, final WriterOptions options, final OperationStatus status )
	{
		CommentedValues attrValues = getValues(node,options,status);
		if ( !status.isOk() )
			return null;
		// A null result with an OK status means the node has nothing to write, so no element is
		// produced.
		if ( attrValues == null )
			return null;
			

		final String[] values = attrValues.getValues();

		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// There is no occurrence limit here: every value left after filtering yields its own
		// AFFECTED-REF element, and an empty array produces a Content holding only the comments.
		if ( values != null )
		{
			for ( String attrValue : values )
			{
				final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// The attribute lookup is done per value; returning null here also discards the
				// elements already added to content.
				if ( !status.isOk() )
					return null;
				
				content.add(attr);
			}
		}
		
		return content;
	}

	public static CommentedValues getValues( final INode node, final WriterOptions options, final OperationStatus status )
	{
		final Restriction restriction = RESTRICTION;
		// Raw values come from the asc402 hook, which is handed the restriction; the result is
		// still checked value by value below.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
					// A value that breaks RESTRICTION is dropped; if recording that violation
					// leaves the status OK the loop continues, otherwise getValues returns null.
					if ( verifyValue(node, ATTR_NAME, value, options, status) )
						verifiedValues.add(value);
					
					if ( !status.isOk() )
						return null;
				}
			}
			// The filtered array replaces the values inside the same CommentedValues object, so
			// its pre- and post-comments are kept for write.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	public static boolean verifyValue( final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// With validation off every value is accepted, including one that does not match
		// RESTRICTION.
		if ( !options.isValidationEnabled() )
			return true;
			
		if ( !RESTRICTION.isValid(value) )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes( final INode node, final String value, final WriterOptions options, final OperationStatus status )
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
	}

//------------------------------------------------------------------------
// "Overriding" methods of superclasses
//------------------------------------------------------------------------

	//********************************************************************
	// IXSDAttributeContainer interface
	//********************************************************************
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// A name missing from s_attributes gets null from the map.
		return s_attributes.get(attrName);
	}

	//********************************************************************
	// IGenericReader interface
	//********************************************************************
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// AFFECTED-REF has no nested elements, so no child reader is returned.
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
			// The raw text goes through the asc402 hook, which may change it; a null result means
			// no attribute is created.
			value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
			if ( !status.isOk() )
				return null;
			
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		}
		catch (InvalidOperationException ex)
		{
			// A failure to build the attribute is recorded in the status and not thrown on to the
			// parser.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

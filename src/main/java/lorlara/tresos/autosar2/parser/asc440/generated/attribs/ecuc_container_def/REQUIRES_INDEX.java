/*
 * Maps the REQUIRES-INDEX element to a node attribute of the same name, reading that attribute
 * straight from the node rather than through a hook. getValues decides what write emits: nothing
 * for a missing or default attribute; the computed values of an automatic attribute when XPath
 * writing is on or the node is an IDataNode; only a "@Calculated" comment for any other automatic
 * attribute; and the node's own values otherwise. The values are then filtered by verifyValue, and
 * write emits at most one element. On reading, endElement turns the element text into a one-value
 * attribute with no hook or restriction check.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{
//------------------------------------------------------------------------
// Static attributes
//------------------------------------------------------------------------
	public static final REQUIRES_INDEX INSTANCE                      = new REQUIRES_INDEX();
	public static final String       TAG                           = "REQUIRES-INDEX";
	public static final String       ATTR_NAME                     = "REQUIRES-INDEX";
	/**
	 * Accepts the four strings 0, 1, true and false.
	 */
	public static final Restriction  RESTRICTION                   = new Restriction("","0|1|true|false",-1);
	/**
	 * Filled once in the static block and only read by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

//------------------------------------------------------------------------
// Static class initializer
//------------------------------------------------------------------------
	static
	{
		// Only S and T are registered, both ignored.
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
		if ( attrValues == null )
			return null;
			
		// Only one occurrence is allowed: two or more values left after filtering are reported
		// with limit 1, and nothing is written.
		if ( attrValues.size() > 1 )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		final String[] values = attrValues.getValues();

		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if ( values != null )
		{
			for ( String attrValue : values )
			{
				// Written as plain element text, with no XML attributes.
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}

	public static CommentedValues getValues( final INode node, final WriterOptions options, final OperationStatus status )
	{
		CommentedValues cValues;
		// The attribute is looked up under the same name as the tag.
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// A missing attribute, or one still at its default, is not written; this null makes write
		// return null as well.
		if ( attr == null || attr.isDefault() )
			return null; 
		
		if ( attr instanceof IAutomaticAttribute )
		{
			try
			{
				// Computed values are written only when XPath output is on or the node is an
				// IDataNode; InvalidNode.get() is passed in place of the node that the plain
				// branch uses.
				if (options.isWriteXPath() || node instanceof IDataNode)
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else
				{
					try {
						// Otherwise no value is written: the result carries only the pre-comment "
						// @Calculated <path>: <attribute>", a warning is recorded, and this early
						// return skips the restriction filter below.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment; 
					} catch (InvalidOperationException ioex) {
						// This catch handles only a failure to build the path; other exceptions in
						// this branch reach the outer catch.
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch ( Exception ex )
			{
				// Any other exception while handling the automatic attribute is reported as a
				// calculated-attribute error, and nothing is written.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try
			{
				// Plain attributes are resolved against the node itself.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}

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
			// The filtered array replaces the values inside the same CommentedValues, so its
			// comments are kept.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	public static boolean verifyValue( final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// With validation off every value passes, even one outside RESTRICTION.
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
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No nested elements are expected, so no child reader is returned.
		return null;
	}

	@Override
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		if ( ATTR_NAME.equals("") )
			return null;
		
		try
		{
			String value = xmlNode.getContent();
			// Missing text becomes an empty string, so an empty element still produces an
			// attribute with one empty value.
			if ( value == null )
				value = "";
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
		}
		catch (InvalidOperationException ex)
		{
			// A failure to build the attribute is recorded in the status instead of being thrown
			// on.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

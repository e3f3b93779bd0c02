/*
 * Converts the REQUIRES-INDEX attribute between a data-model node and XML content, in both
 * directions. For writing, write calls getValues, which reads the node's attribute, treats
 * calculated (automatic) attributes specially and keeps only values that verifyValue accepts
 * against RESTRICTION. write then rejects more than one entry and wraps each remaining value in
 * its own Content element, together with the pre- and post-comments. For reading, the parser asks
 * startAttribute for readers of the XML attributes, gets no child reader from startElement, and
 * endElement turns the element's text into a new attribute. Failures are added to the shared
 * OperationStatus and the method returns null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
	/**
	 * Shared reader instance; the class has no instance fields, so one object can serve every
	 * element.
	 */
	public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
	public static final String TAG = "REQUIRES-INDEX";
	public static final String ATTR_NAME = "REQUIRES-INDEX";
	public static final Restriction RESTRICTION = new Restriction( "", "0|1|true|false", -1 );
	/**
	 * Maps this element's XML attribute names to their readers for startAttribute; S and T resolve
	 * to the ignore reader.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 2 );

	static {
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
	}

	public static Content write( INode node, WriterOptions options, OperationStatus status )
	{
		CommentedValues attrValues = getValues( node, options, status );
		// A failure already recorded in status, whether by getValues or earlier, stops writing
		// before any content is built.
		if( !status.isOk() ) return null;
		// Null from getValues means there is nothing to write: the attribute is absent or default,
		// or an error was already reported.
		if( attrValues == null ) return null;
		// REQUIRES-INDEX may occur at most once, so more than one entry adds a max-occurrence
		// violation and produces no content.
		if( attrValues.size() > 1 )
		{
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( ATTR_NAME, 1, node ) );
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached even when values is null, so a calculated attribute written only
		// as a comment yields content holding just that pre-comment.
		content.addPreComment( attrValues.getPreComment() );
		content.addPostComment( attrValues.getPostComment() );
		if( values != null )
		{
		    for( String attrValue : values )
				{
					Content attr = new Content( ATTR_NAME, attrValue );
					content.add( attr );
				}
		}
		return content;
	}

	/**
	 * Returns the attribute's values ready for writing, or null when it is absent, default or
	 * failing; plain values are filtered through verifyValue before being returned.
	 */
	public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
	{
		CommentedValues cValues;
		IAttribute attr = node.getAttribute( ATTR_NAME );
		if( attr == null || attr.isDefault() ) return null;
		if( attr instanceof IAutomaticAttribute ) // calculated attribute needs special treatment
		{
			try {
				boolean writeXPath = options.isWriteXPath();
				// The calculated value is evaluated (against InvalidNode.get() rather than node)
				// only when XPath writing is on or the node is a data node; otherwise only a
				// comment is emitted.
				if( writeXPath || node instanceof IDataNode )
					cValues = new CommentedValues( attr.getValues( InvalidNode.get() ) );
				else
				{
					// write the calculated value only as a comment
					try { 
						// The node's ASPath with its type stripped names the value in the comment,
						// and a warning tells the caller that the value was written only as a
						// comment.
						String path = PathPointer.getWithoutType( node.getPathOfNode( "ASPath" ) );
						CommentedValues comment	= new CommentedValues();
						comment.setPreComment( " @Calculated " + path + ": " + attr.toString() );
						status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING( ATTR_NAME, node ) );
						return comment;
					}
					catch( InvalidOperationException ioex )
					{
						status.addStatus( ioex.getStatus() );
						return null;
					}
				}
			} catch( Exception ex )
			{
				// Any exception while evaluating the calculated attribute is turned into one
				// calculated-attribute error instead of propagating.
				status.addStatus( ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR( ATTR_NAME, node ) );
				return null;
			}

		}
		else try {
			// A plain attribute is evaluated relative to the node itself.
			cValues = new CommentedValues( attr.getValues( node ) );
		} catch( InvalidOperationException ex )
		{
			status.addStatus( ex.getStatus() );
			return null;
		}
		if( cValues != null )
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if( values != null )
			{
				for( String value: values )
				{
					if( verifyValue( node, ATTR_NAME, value, options, status ) )
						verifiedValues.add( value );
	
					// Checked after each value, so a failure recorded in status ends processing
					// and discards every value gathered so far.
					if( !status.isOk() )
						return null;
				}
			}
			// The values are replaced by the accepted subset; the comment-only result returned
			// earlier never passes through this filter.
			cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
		}
		return cValues;
	}

	public static boolean verifyValue( INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status )
	{
		// With validation disabled, every value is accepted unchecked.
		if( !options.isValidationEnabled() ) return true;

		if( !RESTRICTION.isValid( value ) )
		{
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );

			return false;
		}
		else return true;
	}

	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// Attribute names other than S and T give null.
		return s_attributes.get( attrName );
	}

	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// No nested reader is provided, so this element is read from its text alone.
		return null;
	}

	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		Object ret = null;
		if( "".equals( ATTR_NAME ) ) ret = null;
		else
		{
		    try {

		    	// Missing text is treated as an empty string, so an empty element still yields an
		    	// attribute with one value.
		    	String value = xmlNode.getContent();
		    	if( value == null ) value = "";

		    	ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] { value } );
			}
			catch( InvalidOperationException ex )
			{
				status.addStatus( ex.getStatus() );
				return null;
			}
		}
		return ret;
	}
}

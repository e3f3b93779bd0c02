/*
 * Reads and writes the DESTINATION-REF element of a symbolic-name reference definition, whose text
 * is kept under the data-model attribute REF. On the write path, write calls getValues, which
 * takes values from the asc402 DESTINATION_REF hook and filters them through verifyValue. write
 * then builds one TAG child per value, with XML attributes from getXSDAttributes, which delegates
 * to the destination_ref DEST class. On the read path, startAttribute picks a reader for each XML
 * attribute through s_attributes, and endElement passes the element text through the same hook
 * into a REF attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
	//
	// singleton instance
	//
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

	// 
	// XMLNode values
	//
	public static final String TAG = "DESTINATION-REF";
	/**
	 * REF is the data-model attribute name used by getValues and endElement, while TAG is the XML
	 * element name that is written.
	 */
	public static final String ATTR_NAME =  "REF";

	//
	// attribute def properties
	//
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1 );
	
	//
	// attribute def map
	//
	private static final Map<String,IXSDAttributeReader> s_attributes;
	static {
		// Maps each XML attribute name accepted on DESTINATION-REF to its reader. DEST goes to the
		// destination_ref DEST reader, S, T and BASE to ASParserFactory.IGNORE_ELEMENT, and INDEX
		// to ASParserFactory.INDEXED_REF_NOT_SUPPORTED. startAttribute returns null for any other
		// name.
		s_attributes = new HashMap<String,IXSDAttributeReader>(8);
		s_attributes.put( lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG , lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.INSTANCE  );
		s_attributes.put( "S" , ASParserFactory.IGNORE_ELEMENT  );
		s_attributes.put( "T" , ASParserFactory.IGNORE_ELEMENT  );
		s_attributes.put( "BASE" , ASParserFactory.IGNORE_ELEMENT  );
		s_attributes.put( "INDEX" , ASParserFactory.INDEXED_REF_NOT_SUPPORTED  );
	}

	//
	// w r i t e
	//
	public static Content write( final INode dbNode, final WriterOptions options, final OperationStatus writeStatus ) {
		CommentedValues attrValues = getValues( dbNode, options, writeStatus );
		if( ! writeStatus.isOk() )
			return null;
		
		// With no values, nothing is written for this node, and the caller gets null rather than
		// an empty Content.
		if( attrValues == null )
			return null;
		// The element may occur only once, so two or more surviving values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and nothing is written.
		if( attrValues.size() > 1 ) {
			writeStatus.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, dbNode) );
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// The values' comments go on the outer Content, which wraps the TAG element built below.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if( values != null) {
			for( final String attrValue : values ) {
				// Each child carries the value as its text plus the XML attribute map.
				// getXSDAttributes can fail the status, which is checked before the child is
				// added.
				final Content attr = new Content( TAG, attrValue, getXSDAttributes(dbNode, attrValue, options, writeStatus) );
				if( ! writeStatus.isOk() )
					return null;
				
				content.add(attr);
			}
		}
		return content;
	}

	//
	// g e t V a l u e s
	//
	public static CommentedValues getValues( final INode element, final WriterOptions options, final OperationStatus status )
	{
		Restriction restriction = RESTRICTION;

		// The asc402 hook gets REF and RESTRICTION and may record problems in status, so status is
		// checked before filtering.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues( element, ATTR_NAME, restriction, options, status );
		
		if( ! status.isOk() )
			return null;
		
		if(cValues != null)
		{
			final List<String> verifiedValues = new ArrayList<String>();

			final String[] values = cValues.getValues();
			if(values != null)
			{
				for( final String value : values )
				{
					// Unlike the DEST readers, which report under TAG, this class reports
					// violations under ATTR_NAME. A rejected value is skipped while the status
					// stays ok.
					if( verifyValue(element, ATTR_NAME, value, options, status) )
						verifiedValues.add(value);

					if( ! status.isOk() )
						return null;
				}
			}
			// Writing the filtered array back keeps the hook's comments, which write later copies
			// into the output.
			cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
		}
		
		return cValues;
	}

	//
	// v er i fy V a l u e
	//
	public static boolean verifyValue( final INode element, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status )
	{
		// if validation is disabled return true
		if( ! options.isValidationEnabled() )
			return true;

		// RESTRICTION is built from an empty first argument and a pattern for slash-separated
		// segments with an optional leading slash. Each segment is a letter followed by up to 1024
		// letters, digits or underscores, for example /Can/CanGeneral.
		if( ! RESTRICTION.isValid( value ) )
		{
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( element, attribName, value, RESTRICTION.toString() ) );
			return false;
		}

		return true;
	}

	//
	// g e t X S D A t t r i b u t e s
	//
	public static Map<String,String> getXSDAttributes( final INode element, final String value, final WriterOptions options, final OperationStatus writeStatus )
	{
		// LinkedHashMap keeps attributes in insertion order for output.
		final Map<String,String> attributes = new LinkedHashMap<String,String>();

		// The DEST values come from the same node, already filtered by DEST's own restriction.
		final CommentedValues values = lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.getValues( element, options, writeStatus );
		// On failure, the still-empty map is returned, and write then sees the failed status and
		// returns null.
		if( ! writeStatus.isOk() )
			return attributes;
		
		if( values != null && values.size() > 0 ) {
			// More than one DEST value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and adds no
			// attribute.
			if( values.size() > 1 ) {
				writeStatus.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, 1, element) );
				return attributes;
			}
    			// Exactly one DEST value becomes the XML attribute keyed by DEST.TAG. With none,
    			// the map stays empty and no DEST attribute is written.
    			attributes.put( lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, values.getValues()[0] );
		}
		return attributes;
	}

	//
	// s t a r t A t t r i b u t e
	//
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node,
	        final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, final OperationStatus readStatus) {
		return s_attributes.get( attrName );
	}
	
	//
	// s t a r t E l e m e n t
	//
	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
	        final OperationStatus readStatus) {
		// Returns null for every child element, so no nested elements are read.
		return null;
	}
	
	//
	// e n d E l e m e n t
	//
	@Override
	public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode,
	        final AbstractReaderOptions options, final OperationStatus readStatus) {
		// Because ATTR_NAME is REF, this early return is not taken and the element text is read
		// below.
		if( "".equals( ATTR_NAME ) )
			return null; // anonymous attribute has no element content

		try
		{
			String attrValue = xmlNode.getContent();

			// The hook may rewrite the raw text or return null. A null result or a failed status
			// yields no attribute.
			attrValue = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue( xmlNode, attrValue, options, readStatus );
			if( ! readStatus.isOk() )
				return null;

			if( attrValue == null )
				return null;

			// The final text becomes a single-valued data-model attribute named REF.
			return ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] { attrValue } );
		}
		catch( final InvalidOperationException e )
		{
			// A factory failure is recorded in readStatus, and null is returned.
			readStatus.addStatus( e.getStatus() );
		}
		return null;
	}
}

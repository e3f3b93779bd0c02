/*
 * Reads and writes the MIN-LENGTH element of a string parameter definition, which holds one
 * integer in decimal, hexadecimal, octal or binary notation. Writing runs write, then getValues,
 * then verifyValue for each value. Values come from the asc402 MIN_LENGTH hook, those failing the
 * number pattern are dropped or abort the call, and at most one MIN-LENGTH element is produced.
 * Reading ignores the S and T attributes, accepts no child elements, and passes the finished
 * element to the same hook in endElement. The shared status is checked after each step, and a
 * not-ok status turns the result into null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MIN_LENGTH implements IGenericReader, IXSDAttributeContainer
{
	public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();
	

	public static final String TAG = "MIN-LENGTH"; //$NON-NLS-1$

	/**
     * The attribute name of this container ("") is not inherited by the sub attributes.
	 * This is the default, if the attribute container represents an element.
	 */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$
	
    /**
     * The same number forms as MAX-LENGTH: the alternation covers, for example, 1, 0x10, 010, 0
     * and 0b11, and verifyValue tests every written value against it.
     */
    public static final Restriction RESTRICTION =
       new Restriction("", "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+", -1);//$NON-NLS-1$ //$NON-NLS-2$
    	                                   
    /**
     * Filled once in the static block; lookups for names other than S and T return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static /*initializer*/ { 
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}


    public static Content write(INode node, WriterOptions options, 
    		                    OperationStatus status) 
    {
    	CommentedValues attrValues = 
    		MIN_LENGTH.getValues(node, options, status);

    	// An error raised while collecting values makes write return null before the values are
    	// looked at.
    	if ( !status.isOk() )
			return null;
		
		// A null result means the node has no minimum length to write.
		if ( attrValues == null )
			return null;

		// Two accepted values, such as 1 and 4, break the limit of one occurrence; the violation
		// is recorded and no content is returned.
		if ( attrValues.size()>1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
							 (TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		// The wrapper keeps the pre and post comments of the values, even when no value element
		// follows.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if ( values != null ) {
			for ( String attrValue : values ) {
				 // One MIN-LENGTH element per remaining value, with the number string as its text.
				 Content attr = new Content(TAG, attrValue);
				 content.add(attr);
			}
		}

		return content;		
		
	}

    
	public static CommentedValues getValues(
					INode node, WriterOptions options, OperationStatus status
	)
	{
		final   
			Restriction r = 
				MIN_LENGTH.RESTRICTION;
		// The empty ATTR_NAME is passed to the hook together with the number restriction.
		CommentedValues cValues = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(
					node, ATTR_NAME, r, options, status);
		if ( !status.isOk() )
			return null;

		if ( cValues != null ) {
			List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
			if ( values!=null ) {
				for ( String value : values ) {
	        		// A rejected value is reported under the tag name MIN-LENGTH.
	        		if ( MIN_LENGTH.verifyValue(
									node, TAG, value, options, status) ) {
					verifiedValues.add(value);
					}

				// Once the status is not ok, the whole lookup fails with null instead of returning
				// a partial list.
				if ( !status.isOk() )
						return null;
				}
			}
	                                                       
			// The accepted values overwrite the hook's array in place; if none is accepted, the
			// array is empty but the comments stay.
			cValues.setValues(verifiedValues
							  .toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	public static boolean verifyValue(INode node,
									  final String attribName,
									  final String value,
									  final AbstractWriterOptions options,
									  final OperationStatus status)
	{
		// Validation turned off lets every string through unchanged.
		if ( !options.isValidationEnabled() ) return true;
		
		if ( !RESTRICTION.isValid(value) ) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
									 node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	

	//reading
	public IXSDAttributeReader startAttribute(
					final String attrName, final XMLNode xmlNode, 
					final AbstractReaderOptions options, 
					final OperationStatus status
	){
		return s_attributes.get(attrName);
	}
	

	public IGenericReader startElement(final XMLNode xmlNode, 
								       final AbstractReaderOptions options, 
			                           final OperationStatus status) 
	{
		// MIN-LENGTH has only text content, so no child element gets a reader.
		return null;
	}

	public Object endElement(final IXMLParser parser, 
			      final XMLNode xmlNode, final AbstractReaderOptions options, 
			      final OperationStatus status) 
	{
		// The hook builds the read value from the element; this class adds nothing to its result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}

/*
 * Reads and writes the MAX-LENGTH element of a string parameter definition: a single integer
 * written in decimal, hexadecimal, octal or binary form. For writing, write calls getValues, which
 * fetches values from the asc402 MAX_LENGTH hook and drops those that verifyValue rejects against
 * the number pattern. write then emits at most one MAX-LENGTH element together with the values'
 * comments. For reading, the element has no child elements, its S and T attributes are ignored,
 * and endElement leaves building the result to the same hook. Errors travel in the shared status,
 * and each writing step returns null once it is not ok.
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
public class MAX_LENGTH implements IGenericReader, IXSDAttributeContainer
{
	public static final MAX_LENGTH INSTANCE = new MAX_LENGTH();
	
	public static final String TAG = "MAX-LENGTH"; //$NON-NLS-1$
	
	/**
     * The attribute name of this container ("") is not inherited by the sub attributes.
	 * This is the default, if the attribute container represents an element.
	 */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$
	
    /**
     * The second argument is an alternation of number forms: decimal without a leading zero such
     * as 255, lowercase hexadecimal after 0x such as 0xff, octal after a leading 0 such as 017,
     * and binary after 0b such as 0b101. A bare 0 falls under the octal form. The pattern has no
     * minus sign, so negative lengths are not among these forms.
     */
    public static final Restriction RESTRICTION =
       new Restriction("", "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+", -1);//$NON-NLS-1$ //$NON-NLS-2$
    	                                   
    /**
     * Only S and T map to a reader; any other attribute name gives null.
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
    		MAX_LENGTH.getValues(node, options, status);

    	// The status check runs first, so a failed lookup gives null even if values came back.
    	if ( !status.isOk() )
			return null;
		
		if ( attrValues == null )
			return null;

		// More than one accepted value, for example 10 and 20, is reported as exceeding the single
		// allowed occurrence, and nothing is written.
		if ( attrValues.size()>1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
							 (TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		// Comments are attached to the wrapper, so they are written even when no value survives.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if ( values != null ) {
			for ( String attrValue : values ) {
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
				MAX_LENGTH.RESTRICTION;
		// The hook gets the empty ATTR_NAME and this restriction; its result may be null when the
		// node has nothing to write.
		CommentedValues cValues = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.getValues(
					node, ATTR_NAME, r, options, status);
		if ( !status.isOk() )
			return null;

		if ( cValues != null ) {
			List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
			if ( values!=null ) {
				for ( String value : values ) {
	        		// Violations are reported under TAG, that is MAX-LENGTH.
	        		if ( MAX_LENGTH.verifyValue(
									node, TAG, value, options, status) ) {
					verifiedValues.add(value);
					}

				// A verification that leaves the status not ok aborts with null; a rejected value
				// that keeps the status ok is only omitted from the result.
				if ( !status.isOk() )
						return null;
				}
			}
	                                                       
			// The filtered values replace the originals in the same object, which keeps its
			// comments.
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
		// With validation disabled, any string passes, including text that is not a number.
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
		// No nested elements are expected; every child gets a null reader.
		return null;
	}

	public Object endElement(final IXMLParser parser, 
			      final XMLNode xmlNode, final AbstractReaderOptions options, 
			      final OperationStatus status) 
	{
		// The value is built by the hook, which receives the parser as well as the XML node.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}

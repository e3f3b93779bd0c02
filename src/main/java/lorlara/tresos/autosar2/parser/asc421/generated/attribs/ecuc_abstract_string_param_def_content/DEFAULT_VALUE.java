/*
 * Reads and writes the DEFAULT-VALUE element of a string parameter definition, whose text content
 * is stored in the model as an attribute named DEFAULT. write calls getValues, which takes values
 * from the asc402 string-parameter default-value hook and keeps those that verifyValue accepts.
 * write then emits one DEFAULT-VALUE element per value together with the values' comments. When
 * reading, the element has no child elements, its attributes S, T and space are ignored, and
 * endElement turns the text content into the DEFAULT attribute. Problems are reported through the
 * shared status, and the writing methods return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	
	public static final String TAG = "DEFAULT-VALUE"; //$NON-NLS-1$
	
	/**
	 * This is the name of the single content of the element container.
	 */
    public static final String ATTR_NAME = "DEFAULT"; //$NON-NLS-1$

    /**
     * verifyValue checks each default value against this restriction and quotes its string form in
     * any violation.
     */
    public static final Restriction RESTRICTION =
       new Restriction("", "", -1);//$NON-NLS-1$ //$NON-NLS-2$
    	                                   
    /**
     * Readers keyed by attribute name; only S, T and space are known, each mapped to the ignore
     * reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static /*initializer*/ { 
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
	}


    public static Content write(INode node, WriterOptions options, 
    		                    OperationStatus status) 
    {
    	CommentedValues attrValues = 
    		DEFAULT_VALUE.getValues(node, options, status);

    	// The status test comes before the null test, so a failed lookup gives null even if values
    	// were returned.
    	if ( !status.isOk() )
			return null;
		
		// A null result means there is no default to write, and no element is produced.
		if ( attrValues == null )
			return null;

		// DEFAULT-VALUE may occur only once. Two accepted values, for example abc and def, are
		// reported as a max-occurrence violation with limit 1, and nothing is written.
		if ( attrValues.size()>1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
							 (TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		// The wrapper carries the comments even when the values array is null or empty; in that
		// case it holds only comments.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if ( values != null ) {
			for ( String attrValue : values ) {
				 // Each value becomes a DEFAULT-VALUE element with the value as its text; the size
				 // check above leaves at most one such child.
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
				DEFAULT_VALUE.RESTRICTION;
		// The hook is asked for the attribute named DEFAULT, the same name endElement gives the
		// attribute when reading.
		CommentedValues cValues = 
			DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(
					node, ATTR_NAME, r, options, status);
		if ( !status.isOk() )
			return null;

		if ( cValues != null ) {
			List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
			if ( values!=null ) {
				for ( String value : values ) {
	        		// Here a violation is reported under ATTR_NAME, that is DEFAULT, rather than
	        		// under the tag.
	        		if ( DEFAULT_VALUE.verifyValue(
									node, ATTR_NAME, value, options, status) ) {
					verifiedValues.add(value);
					}

				// Returns null as soon as a step leaves the status not ok, even if earlier values
				// were accepted.
				if ( !status.isOk() )
						return null;
				}
			}
	                                                       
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
	) {
		return s_attributes.get(attrName);
	}
	
	public IGenericReader startElement(final XMLNode xmlNode, 
			                           final AbstractReaderOptions options, 
			                           final OperationStatus status) 
	{
		// Returning null for every child tag means DEFAULT-VALUE has no nested elements to read;
		// only its text matters.
		return null;
	}

	public Object endElement(final IXMLParser parser, 
			final XMLNode xmlNode, final AbstractReaderOptions options, 
			final OperationStatus status) {
		Object ret = null;
		
		// ATTR_NAME is DEFAULT, so the else branch is the one that runs.
		if ( ATTR_NAME.equals("") ) { //$NON-NLS-1$
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// Missing content is stored as an empty string, so the element still yields a
				// DEFAULT attribute rather than nothing.
				if (value == null)
					value = ""; //$NON-NLS-1$
				ret = value == null ? null : 
				     ASDataModelFactory.INSTANCE.createAttribute(
					 ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				// A creation failure is added to the status, and the element yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
            
		return ret;
	}
}

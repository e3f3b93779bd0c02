package lorlara.tresos.autosar2.parser.asc20.generated.attribs.enumeration_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the attribute DEFAULT-VALUE of an enumeration parameter definition.
 */
@Customized
public class DEFAULT_VALUE  implements lorlara.tresos.autosar2.parser.IGenericReader
{

	/**
	 *  
	 *  This is a singleton class. You get an instance via the attribute INSTANCE.
	 */
	public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/**
	 *  The name of the corresponding XML element (without namespace prefix).
	 */
	public final static String TAG = "DEFAULT-VALUE";
	
	/**
	 *  The name of the corresponding attribute in the data model (without namespace prefix).
	 */
	public final static String ATTR_NAME = "DEFAULT";

	/**
	 *  Writes the attribute DEFAULT-VALUE of a node to an XML content object, which in turn 
	 *  can be written to XML.
	 *  The value is retrieved from the given node object.
	 *
	 * @param  node  	  	Node to get the attribute values from.
	 * @param  options		  	Options controlling the behavior of the writer, e.g. the generation of comments 
	 * 							or validation.
	 * @param  status 		  	OperationStatus object used for error handling. 
	 * @return				  	XML content object representing the attribute DEFAULT-VALUE.
	 */
	public static Content write(INode node, 
								WriterOptions options,
								OperationStatus status)
	{
		
		// Stays null when getValues reports an error or the hook returns no values; both cases
		// return null before any Content is built.
		CommentedValues attrValues;
		String[] values;
		
		// call the method to get the default values in case the customization adds default values or replaces ones from the model
		attrValues = getValues(node, options, status);

		// in case of error
		if(!status.isOk())
		{
			return null;
		}

		// in case no values are to be written
		if(attrValues == null)
		{
			return null;
		}

		// attribute has up to 1 occurrence
		if(attrValues.size() > 1)
		{ 
			// Only one DEFAULT-VALUE element may be written; with two or more values nothing is
			// written and the violation is reported against TAG with a limit of 1.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
	
		// get the values
		values = attrValues.getValues();

		Content content = new Content();
		
		// Comments from the hook are attached to the wrapper even when the value list is empty, so
		// an empty Content can still carry them.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) 
		{
	    	for (String attrValue:values)
	    	{
				// Each value becomes its own child element named TAG; after the size check above
				// there is at most one.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
	    	}
		}
		

		// Returns a Content with no child element when every value was filtered out during
		// verification.
		return content;
	}

	/**
	 *  Returns the values of the attribute DEFAULT-VALUE. The customized hooks are called 
	 *  to obtain the values, which are then verified.
	 *  
	 * @param  node  	 	Node to get the attribute values from.
	 * @param  options		Options controlling the behavior of the writer, e.g. the generation of comments or validation.
	 * @param  status 		OperationStatus object used for error handling.
	 * @return				A CommentedValues object containing the values of this attribute.
	 */
	public static CommentedValues getValues(INode node,
								WriterOptions options,
								OperationStatus status)
	{
		CommentedValues cValues = null;
		
    	Restriction restriction = null;
   		// The restriction passed to the hook is always null here, so no range or pattern is given
   		// to it.
   		cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
		if(!status.isOk()) {
			return null;
		}

		if(cValues != null)
		{
			// check the values
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			
			if (values != null) 
			{
		    	for (String value:values)
		    	{
		    		// A value that fails verification is dropped; with validation enabled it also
		    		// marks the status, so the check below then aborts the whole call.
		    		if(verifyValue(node, ATTR_NAME, value, options, status))
		    		{
		    			verifiedValues.add(value);
		    		}
					// Checked after every value, because the hook status or verifyValue may have
					// recorded an error; the first error returns null instead of a partial list.
					if (!status.isOk()) {
						return null;
					}
		    	}
			}
			
			// set valid values
	    	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		

		return cValues;
	}

	/**
	 *  Verifies that a value is a valid string.
	 *
	 * @param  node  	  	Node to get the attribute values from.
	 * @param  attribName  	Name of the attribute.
	 * @param  value  	  	Value to verify. 
	 * @param  options		Options controlling the behavior of the writer, e.g. the generation of comments or validation.
	 * @param  status 		OperationStatus object used for error handling.
	 * @return				true if the value is valid and false if it is not valid.
	 */
	public static boolean verifyValue(INode node, 
									  String attribName,
									  String value,
									  AbstractWriterOptions options,
									  OperationStatus status)
	{

		// if validation is switched off, no checks are performed
		if(!options.isValidationEnabled())
		{
			return true;
		}

		// Skipped when validation is off, so any string, including one Helper would reject, passes
		// through unchanged.
		if (!Helper.isValidstring(value)) 
		{
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		

		return true;
	}


	/**
	 *  Called when the corresponding XML element (without namespace prefix) is entered.
	 * @param  xmlNode  	  	XML node representing the element.
	 * @param  parserOptions  	Options controlling the behavior of the parser, e.g. if custom properties are imported.
	 * @param  status  	  		operation status object for error handling.
	 * @return				  	Reader for child elements; always null here.
	 *  
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, 
									   AbstractReaderOptions parserOptions, 
									   OperationStatus status)
	{
		// no child attributes or elements are expected
		return null;
	}


	/**
	 *  Called when the end of the corresponding XML element (without namespace prefix) is reached.
	 * @param  parser  		 	Parser.
	 * @param  xmlNode  	 	XML node representing the element.
	 * @param  parserOptions 	Options controlling the behavior of the parser, e.g. if custom properties are imported.
	 * @param  status  	 		operation status object for error handling.
	 * @return				 	Read object; null if an error occurred and status is not ok.
	 */
	@Override
	public Object endElement(IXMLParser parser, 
	                         XMLNode xmlNode,
	                         AbstractReaderOptions parserOptions,
	                         OperationStatus status)
	{
		Object ret;

		// if the name of the attribute is not set, nothing has to be done
		if("".equals(ATTR_NAME))
		{
			ret = null;
		}
		else
		{
			try {
				String value = xmlNode.getContent();
				
				if(value == null)
				{
					// An element with no text content is stored as an empty string value rather
					// than as a missing attribute.
					value = "";
				}
				// value is never null at this point because of the replacement above, so an
				// attribute is always created when ATTR_NAME is set.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
			}
			catch(InvalidOperationException ex)
			{
				// Factory failures are passed to the status and reading of this element yields
				// null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return ret;	
	}


}
// EOF

package lorlara.tresos.autosar2.parser.asc20.generated.attribs.float_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the attribute MIN of a float parameter definition.
 */
@Customized
public class MIN  implements lorlara.tresos.autosar2.parser.IGenericReader
{

	/**
	 *  
	 *  This is a singleton class. You get an instance via the attribute INSTANCE.
	 */
	public final static MIN INSTANCE = new MIN();

	/**
	 *  The name of the corresponding XML element (without namespace prefix).
	 */
	public final static String TAG = "MIN";
	
	/**
	 *  The name of the corresponding attribute in the data model (without namespace prefix).
	 */
	public final static String ATTR_NAME = "";

	/**
	 *  Writes the attribute MIN of a node to an XML content object, which in turn 
	 *  can be written to XML.
	 *  The value is retrieved from the given node object.
	 *
	 * @param  node  	  	Node to get the attribute values from.
	 * @param  options		  	Options controlling the behavior of the writer, e.g. the generation of comments 
	 * 							or validation.
	 * @param  status 		  	OperationStatus object used for error handling. 
	 * @return				  	XML content object representing the attribute MIN.
	 */
	public static Content write(INode node, 
								WriterOptions options,
								OperationStatus status)
	{
		
		// Stays null when getValues reports an error or the hook returns no values; both cases
		// return null early.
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
			// Only one MIN element may be written; two or more values produce an occurrence error
			// and no content.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
	
		// get the values
		values = attrValues.getValues();

		Content content = new Content();
		
		// Hook comments are attached even when no value survives verification.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) 
		{
	    	for (String attrValue:values)
	    	{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
	    	}
		}
		

		// Returns a Content with no child element when every value was filtered out.
		return content;
	}

	/**
	 *  Returns the values of the attribute MIN. The customized hooks are called 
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
   		// ATTR_NAME is empty for MIN, so the hook receives an empty attribute name and no
   		// restriction.
   		cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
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
		    		// TAG is passed as the attribute name here; verifyValue does not use it.
		    		if(verifyValue(node, TAG, value, options, status))
		    		{
		    			verifiedValues.add(value);
		    		}
					// Checked after every value so that the first error returns null instead of a
					// partial list.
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
	 *  Verifies that a value is a valid double.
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

		// Skipped when validation is off, so a non-numeric string is then written as is.
		if (!Helper.isValiddouble(value)) 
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
	 *  Reading is delegated to the customized hook.
	 * @param  parser  		 	Parser.
	 * @param  xmlNode  	 	XML node representing the element.
	 * @param  parserOptions 	Options controlling the behavior of the parser, e.g. if custom properties are imported.
	 * @param  status  	 		operation status object for error handling.
	 * @return				 	Read object as returned by the customized hook.
	 */
	@Override
	public Object endElement(IXMLParser parser, 
	                         XMLNode xmlNode,
	                         AbstractReaderOptions parserOptions,
	                         OperationStatus status)
	{
		Object ret;

		// No attribute is built here; the result and any status come entirely from the hook.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.endElement(parser, xmlNode, parserOptions, status);

		return ret;	
	}


}
// EOF

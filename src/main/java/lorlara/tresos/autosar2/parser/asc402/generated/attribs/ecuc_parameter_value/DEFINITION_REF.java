/*
 * Converts a node's DEF attribute to and from a DEFINITION-REF XML element that may carry a DEST
 * attribute. Writing runs write, then getValues, which gets values from a customizing hook and
 * filters them with verifyValue, and then getXSDAttributes builds the DEST attribute from
 * DEST.getValues for each written value. Reading maps the DEST XML attribute to the DEST reader,
 * and endElement turns the element text into a DEF attribute through a hook before passing the
 * result to that hook's endElement. Errors travel in the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	
	public static final String TAG = "DEFINITION-REF";
	
	public static final String ATTR_NAME = "DEF";

	/**
	 * A slash-separated path of names, each a letter followed by up to 1024 letters, digits or
	 * underscores, with an optional leading slash; "/Can/CanGeneral" matches, but "/Can/1x" and
	 * "Can//X" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
    static
    {
		// Only DEST gets a real reader; BASE, S and T go to the ignore reader, and any other name
		// yields null.
		s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("DEST",DEST.INSTANCE);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node,options,status);
		// Tested first because getValues returns null both on failure and when there is nothing to
		// write.
		if(status.isOk()==false)
		{
			return null;
		}
		if(attrValues==null)
		{
			//---no values will be written
			return null;
		}
		// Example: two values give a max-occurrence error and no output, even if each passed
		// verification.
		if(attrValues.size()>1)
		{
			//---write max 1 values
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF",1,node));
			return null;
		}
		
		
		//___Fill in values
		String[] values = attrValues.getValues();
		Content content = new Content();
		
		//___Set Comments
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		
		if(values!=null)
		{
			for(String attrValue : values)
			{
				
				// XML attributes are built per value, and a failure while building them discards
				// the whole element rather than writing it without DEST.
				Content attr = new Content("DEFINITION-REF", attrValue,getXSDAttributes(node,attrValue,options,status));
				if(status.isOk()==false)
				{
					return null;
				}
				content.add(attr);
			}
		}
		
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The restriction is passed to the hook, and verifyValue below still checks each returned
		// value against it.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(status.isOk()==false)
		{
			return null;
		}
		if(cValues==null)
		{
			return null;
		}
		List<String> verifiedValues = new ArrayList<String>();
		
		String[] values = cValues.getValues();
		if(values!=null)
		{
			for(String value : values)
			{
				
					// A value failing verification is left out; the loop ends with null only if
					// the status is no longer ok.
					if(verifyValue(node,ATTR_NAME,value,options,status))
					{
						verifiedValues.add(value);
					}
					if(status.isOk()==false)
					{
						return null;
					}
				
			}
		}
		
		// When every value was dropped the result is still non-null with an empty array, so write
		// adds no DEFINITION-REF child.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation turned off every value is accepted unchecked.
		if(options.isValidationEnabled() == false)
		{
			return true;
		}
		
		if(RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns an insertion-ordered map holding DEST only when DEST.getValues gives exactly one
	 * value; on a DEST failure or several values it returns the empty map and the error sits in
	 * the status, which write checks.
	 */
	public static Map<String, String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		
		//---get values for attribute DEST
		CommentedValues values = DEST.getValues(node, options, status);
		if(status.isOk()==false)
		{
			return attributes;
		}
		
		if(values!=null)
		{
			// A null result or zero DEST values simply leaves DEST off the element.
			if(values.size()>0)
			{
				if(values.size()>1)
				{
					//---write max 1 values
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
					return attributes;
				}
				else
				{
					attributes.put("DEST",values.getValues()[0]);
				}
			}
			
		}
		
		return attributes;
	}
	
    
    

	@Override 
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	@Override 
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		
        return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if(ATTR_NAME.equals("")==false)
		{
			try
			{
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				// A failed hook ends reading here, so the final endElement hook below is not
				// called.
				if(status.isOk()==false)
				{
					return null;
				}
				ret = (value==null)	? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			}
			catch(InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
	  	// Reached with the created attribute or with null when the hook returned no text; whatever
	  	// this hook returns is what the parser receives.
	  	ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
		
	}

}

/*
 * Converts a node's AUTO attribute to and from a single IS-AUTO-VALUE XML element. write obtains
 * values from getValues, which reads the attribute or, for a calculated one, may yield only a
 * describing comment, and drops values rejected by verifyValue; write then allows at most one
 * value. When parsing, startAttribute resolves the S and T attributes, startElement accepts no
 * children, and endElement builds an AUTO attribute from the element text after a customizing hook
 * has had a chance to change it. Failures are recorded in the OperationStatus passed through every
 * call.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();
	
	public static final String TAG = "IS-AUTO-VALUE";
	
	public static final String ATTR_NAME = "AUTO";

	/**
	 * Only 0, 1, true or false are valid AUTO values.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
    static
    {
		// S and T resolve to the ignore reader; other names are not in the map and resolve to
		// null.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node,options,status);
		// Must precede the null check: a failed getValues also returns null, and only the status
		// tells the two apart.
		if(status.isOk()==false)
		{
			return null;
		}
		if(attrValues==null)
		{
			//---no values will be written
			return null;
		}
		// Example: values "0" and "false" together trigger a max-occurrence error and nothing is
		// emitted.
		if(attrValues.size()>1)
		{
			//---write max 1 values
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("IS-AUTO-VALUE",1,node));
			return null;
		}
		
		
		//___Fill in values
		String[] values = attrValues.getValues();
		// The pre- and post-comments are copied even when there is no value, which is how a
		// calculated attribute's comment gets written.
		Content content = new Content();
		
		//___Set Comments
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		
		if(values!=null)
		{
			for(String attrValue : values)
			{
				
				Content attr = new Content("IS-AUTO-VALUE", attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}
	
	/**
	 * Yields null for an absent or default AUTO attribute or after any error; otherwise the values
	 * that passed verifyValue, with their comments.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues cValues;

		IAttribute attr = node.getAttribute("AUTO");
		if ((attr == null) || (attr.isDefault()))
		{
			return null;
		}
		
		if (attr instanceof IAutomaticAttribute) 
		{
			String path;
			try 
			{
				// Without XPath output and for a node that is not a data node, the calculated
				// value is described in a pre-comment built from the node's AS path, and a warning
				// is added instead of writing a value.
				if ((!options.isWriteXPath()) && (!(node instanceof IDataNode))) 
				{
					try 
					{
						path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
					}
					catch (InvalidOperationException ioex) 
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
					CommentedValues comment = new CommentedValues();
					comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("AUTO", node));
					return comment;
				}
				// The calculated attribute is evaluated with InvalidNode.get() as its context; any
				// exception becomes a calculated-attribute error.
				cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
			}
			catch (Exception ex) 
			{
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("AUTO", node));
				return null;
			}
		} 
		else 
		{
			try 
			{
				// A non-calculated attribute is read relative to its own node; a read failure's
				// status is forwarded.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					
					// Rejected values are skipped; processing stops with null only if the status
					// is no longer ok.
					if (verifyValue(node, "AUTO", value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Only the verified values remain, possibly none, so write never sees a rejected
			// value.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if(options.isValidationEnabled() == false)
		{
			return true;
		}
		
		if(RESTRICTION.isValid(value) == false)
		{
			// Example: "2" does not match, so a restriction violation is added and the value is
			// rejected.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
    
    

	@Override 
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	@Override 
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		
        // IS-AUTO-VALUE has no handled child elements.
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
				// The hook receives the raw text and may alter it or return null, in which case no
				// attribute is created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if(status.isOk())
				{
					
					// Created only while the status is ok; a failed hook leaves the result null.
					ret = (value==null)	? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
				}			
			}
			catch(InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
			}
		}
		
	  	return ret;
	}

}

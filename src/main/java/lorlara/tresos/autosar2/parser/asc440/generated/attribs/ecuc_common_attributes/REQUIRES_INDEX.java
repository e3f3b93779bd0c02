/*
 * Reads and writes the single REQUIRES-INDEX attribute of a node. On write, getValues fetches the
 * attribute, skips it when it is absent or default, evaluates calculated attributes, and filters
 * each value through verifyValue against RESTRICTION; write then refuses more than one value and
 * wraps each one in a Content element that carries the stored comments. On read, startAttribute
 * maps the S and T XML attributes to the ignore reader, startElement admits no child elements, and
 * endElement turns the element text into a new attribute. The shared INSTANCE and the static
 * attribute map hold no per-call state.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes;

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

/**
 * Reader for attribute: REQUIRES-INDEX
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{
	/** the instance */
	public static final REQUIRES_INDEX INSTANCE=new REQUIRES_INDEX();

	/** tag name */
	public static final String TAG="REQUIRES-INDEX";
	/** attribute name */
	public static final String ATTR_NAME="REQUIRES-INDEX";
	/** restriction */
	public static final Restriction RESTRICTION=new Restriction("","0|1|true|false",-1);

	/** Contained attributes */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	/**
	 * Runs once at class load. Any XML attribute name other than S or T is absent from the map, so
	 * startAttribute returns null for it.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

   	/**
     * Writes the attribute.
     * @param node the node
     * @param options the options
     * @param status the status
     * @return the content
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		final CommentedValues attrValues=getValues(node,options,status);
		// getValues can record an error and still return values, so the status is checked before
		// the result.
		if(!status.isOk())
			return null;
		if(attrValues==null)
			return null;
		// The element may occur at most once. For example, values {"1","true"} record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
		if(attrValues.size()>1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							ATTR_NAME,1,node));
			return null;
		}
		
		final String[] values=attrValues.getValues();
		Content content = new Content();
		// Comments go on the outer container, so they are kept even when the value array is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values!=null)
		{
			for(final String attrValue:values)
			{
				// Each value becomes its own REQUIRES-INDEX element inside the container.
				Content attr = new Content(ATTR_NAME,attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(final INode node, final WriterOptions options, 
		final OperationStatus status)
	{
		final IAttribute attr=node.getAttribute(ATTR_NAME);
		// A null result means nothing is written, both for a missing attribute and for one still
		// holding its default.
		if(attr==null || attr.isDefault())
			return null;

		CommentedValues cValues;
		if(attr instanceof IAutomaticAttribute)
		{
			try
			{
				// When XPath writing is off and the node is not a data node, the calculated value
				// is not written as a value. A comment of the form " @Calculated <path>:
				// <attribute>" is returned instead, and a CALCULATED_ATTRIBUTE_WARNING is
				// recorded.
				if(!options.isWriteXPath() && !(node instanceof IDataNode))
				{
					try
					{
						final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						final CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
							ATTR_NAME, node));

						return comment;
					}
					catch(final InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}				
				}
				// Calculated values are evaluated against InvalidNode.get(), not against the node
				// itself.
				cValues=new CommentedValues(attr.getValues(InvalidNode.get()));
			}
			catch(final Exception ex)
			{
				// Any exception while evaluating a calculated attribute, including one from the
				// path lookup, is reduced to CALCULATED_ATTRIBUTE_ERROR and a null result.
				status.addStatus(
					ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try
			{
				// Plain attributes are evaluated against the node itself; an
				// InvalidOperationException passes its own status on.
				cValues=new CommentedValues(attr.getValues(node));
			}
			catch(final InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
	
		if(cValues!=null)
		{
			final List<String> verifiedValues=new ArrayList<String>();
			final String[] values=cValues.getValues();
			if(values!=null)
			{	
				for(final String value:values)
				{
					// A rejected value is dropped from the output. If the status is no longer ok
					// after a check, the whole result is abandoned.
					if(verifyValue(node,ATTR_NAME,value,options,status))
						verifiedValues.add(value);
					if(!status.isOk())
						return null;
				}
			}
			// The surviving values replace the originals; the array may be empty if every value
			// was rejected.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/** see IAttributeWriter */
	public static boolean verifyValue(final INode node, final String attribName,
		final String value, final AbstractWriterOptions options, final OperationStatus status)
	{
		// With validation disabled, every value passes unchecked.
		if(!options.isValidationEnabled())
			return true;
		
		if(!RESTRICTION.isValid(value))
		{
			// The report carries the node, the attribute name, the bad value and the restriction's
			// text.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
				node,attribName,value,RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}

	/** see IXMLElementReader */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/** see IXMLElementReader */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status)
	{
		return null;
	}

	/** see IXMLElementReader */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		if(ATTR_NAME.equals("")) 
		{
			return null;
		} 
		
		try
		{
			// Missing element text is treated as an empty string, so a one-value attribute is
			// created either way.
			String value=xmlNode.getContent();
			if(value==null)
				value="";
			return value==null?null:ASDataModelFactory.INSTANCE.createAttribute(
				ATTR_NAME,new String[]{value});
		}
		catch(final InvalidOperationException ex)
		{
			// If the data model refuses to create the attribute, its status is recorded and null
			// is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

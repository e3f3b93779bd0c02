/*
 * Reads and writes the REQUIRES-INDEX attribute of a container definition, mapping XML element
 * text to a data-model attribute of the same name and back. On writing, write calls getValues,
 * which fetches the node's attribute and skips it if default. For an automatic attribute it
 * produces either computed values or a "@Calculated" comment, and every value is filtered through
 * verifyValue against the 0|1|true|false restriction before write emits at most one REQUIRES-INDEX
 * element. On reading, startAttribute supplies XML attribute readers (S and T are ignored),
 * startElement returns no reader for any child, and endElement builds the attribute from the
 * element text; errors go into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Attribute REQUIRES-INDEX.
 * xs:boolean is used as a type hint, but for performance reasons it isn't checked if a value matches bool.
 * Inclosing element: AR:ECUC-CONTAINER-DEF
 * Original definition:
 * 
 * <xs:simpleType name="ECUC-CONTAINER-DEF.REQUIRES-INDEX.ATTRIB">
 *   <xs:annotation>
 *     <xs:documentation>AUTOSAR Attribute Type</xs:documentation>
 *     <xs:appinfo source="http://autosar.org/xmlschema/types/4_1_3;XML">REQUIRES-INDEX</xs:appinfo>
 *   </xs:annotation>
 *   <xs:restriction base="xs:boolean">
 *     <xs:enumeration value="0"/>
 *     <xs:enumeration value="1"/>
 *     <xs:enumeration value="true"/>
 *     <xs:enumeration value="false"/>
 *   </xs:restriction>
 * </xs:simpleType>
 * 
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance; the class has no instance fields, so every reader call works only from the
	 * static tables below.
	 */
	public static final REQUIRES_INDEX INSTANCE							= new REQUIRES_INDEX(); 
	
	//Attribute name
	public static final String TAG										= "REQUIRES-INDEX";
	
	//Internal name
	public static final String ATTR_NAME								= "REQUIRES-INDEX";
	
	/**
	 * Restriction checked by verifyValue; its pattern admits only 0, 1, true or false, so a value
	 * such as "yes" does not match.
	 */
	public static final Restriction RESTRICTION							= new Restriction("","0|1|true|false",-1);
	
	/**
	 * XML attribute name to reader, sized for its two entries; any name not present makes
	 * startAttribute return null.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes	= new HashMap<String, IXSDAttributeReader>(2);
	
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	
	/**
	 * Write attribute.
	 * 
	 * @param node
	 * @param status
	 */
	final static public Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// Checking status before the null result stops the write as soon as getValues has left the
		// status not ok.
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		
		// Only one REQUIRES-INDEX is allowed per element, so two values such as {"true","0"} add a
		// max-occurrence error and nothing is written.
		if (attrValues.size() > 1)		
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}		
		
		final String[] values	= attrValues.getValues();
		
		// The outer Content only carries the comments and one child element per value; if values
		// is null, as with a comment-only result, just the comments are written.
		final Content content	= new Content();
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null)
			for (String attrValue : values)
			{
				Content attr = new Content(TAG,attrValue);
				content.add(attr);
			}
		
		return content;
	}
	
	
	
	final static public CommentedValues getValues(final INode node, WriterOptions options, OperationStatus status)
	{
		// A missing or default attribute yields null, so write emits nothing for it.
		final IAttribute attr = node.getAttribute(ATTR_NAME);
		if ((attr == null) || (attr.isDefault())) return null;
		
		CommentedValues cValues;
		
		//automatic generated attributes
		if(attr instanceof IAutomaticAttribute)
		{
			try
			{
				//if writing XPath or a data node use the calculated values, otherwise generate a comment
				if(options.isWriteXPath() || (node instanceof IDataNode))
				{
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));	
				}
				else
				{
					try
					{
						// The path is the node's ASPath with its type part removed.
						final String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						final CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ex)
			{	
				// Any other exception while computing the values is reported as a
				// calculated-attribute error and nothing is written.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
				return null;
			}
		}
		else
		{
			try
			{
				// A plain attribute is evaluated against the node itself; an evaluation failure
				// passes its status on and returns null.
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		if (cValues != null)
		{		
			//verify if restriction matches the values
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			
			if(values != null)
				for(String value : values)
				{
					// A value failing verifyValue is dropped rather than written; if that also
					// left the status not ok, the whole result is discarded.
					if (verifyValue(node,ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			
			// If every value was rejected, the result holds an empty array rather than null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	
	/**
	 * With validation disabled every value passes; otherwise a mismatch adds a status naming the
	 * attribute, the value and the restriction text.
	 */
	final public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		//if not enabled - just return
		if (!options.isValidationEnabled()) return true;
		if (! RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
			return false;
		}
		else
			return true;		
	}


	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}


	/**
	 * REQUIRES-INDEX has no child elements, so no reader is offered for any.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}


	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		// TAG is a non-empty constant, so the try branch is always taken.
		if(TAG.equals(""))
			ret = null;
		else
			try
			{
				String value = xmlNode.getContent();
				
				//make sure to always have a value
				if(value == null) value = "";
				// The attribute is created under TAG, which is the same string as ATTR_NAME, so
				// reading and writing use one name.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{value});
			}
			catch (InvalidOperationException ex)
			{
				// A failure to create the attribute records its status and yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		return ret;
	}

}

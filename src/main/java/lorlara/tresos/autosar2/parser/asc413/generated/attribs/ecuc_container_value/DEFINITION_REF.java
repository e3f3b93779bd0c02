/*
 * Reads and writes the DEFINITION-REF element of a container value, which the data model stores
 * under the internal name DEF. Both directions go through the asc402 DEFINITION_REF customizing
 * hook: getValues takes its values from the hook and filters them through verifyValue against the
 * reference-path pattern, and endElement passes the element text and the built attribute through
 * the hook. write emits one DEFINITION-REF element whose DEST XML attribute comes from
 * getXSDAttributes via the DEST reader. When reading, startAttribute routes DEST to its reader,
 * ignores S, T and BASE, and sends INDEX to a separate handler; each step stops once the shared
 * status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value.definition_ref.DEST;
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

/**
 * Attribute DEFINITION-REF.
 * xs:string is used as a type hint, but for performance reasons it isn't checked if a value matches text.
 * Inclosing element: AR:ECUC-CONTAINER-VALUE
 * Original definition:
 * 
 * <xs:simpleType name="ECUC-CONTAINER-VALUE.DEFINITION-REF.ATTRIB">
 *   <xs:annotation>
 *     <xs:documentation>AUTOSAR Attribute Type</xs:documentation>
 *     <xs:appinfo source="http://autosar.org/xmlschema/types/4_1_3;XML">DEF</xs:appinfo>
 *   </xs:annotation>
 *   <xs:restriction base="xs:string">
 *     <xs:pattern value="/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*"/>
 *   </xs:restriction>
 * </xs:simpleType>
 * 
 */
 
@Customized 
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance; the class has no instance fields, so all calls rely on the static tables.
	 */
	public static final DEFINITION_REF INSTANCE							= new DEFINITION_REF(); 
	
	//Attribute name
	public static final String TAG										= "DEFINITION-REF";
	
	//Internal name
 
	public static final String ATTR_NAME								= "DEF";
	
	/**
	 * Pattern: an optional leading slash, then slash-separated segments that each start with a
	 * letter followed by up to 1024 letters, digits or underscores; "/Mod/Cont_1" matches, while
	 * "/1Mod" and "Mod//Cont" do not.
	 */
	public static final Restriction RESTRICTION							= new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	
	/**
	 * Holds the five XML attribute readers; startAttribute returns null for any other name.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes	= new HashMap<String, IXSDAttributeReader>(8);
	
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// INDEX is not ignored like S, T and BASE but handed to its own handler.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	
	
	/**
	 * Write attribute.
	 * 
	 * @param node
	 * @param status
	 */
	final static public Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// A status left not ok by getValues ends the write before the null check.
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		
		// At most one reference is written per element; the error names the XML tag rather than
		// DEF.
		if (attrValues.size() > 1)		
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}		
		
		final String[] values	= attrValues.getValues();
		
		final Content content	= new Content();
		
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null)
			for (String attrValue : values)
			{
				// DEST is looked up again for each value, and an error from that lookup stops the
				// write before the element is added.
				Content attr = new Content(TAG,attrValue, getXSDAttributes(node,attrValue,options,status));
				if (!status.isOk()) return null;
				content.add(attr);
			}
		
		return content;
	}
	
	
	
	final static public CommentedValues getValues(final INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The hook performs the lookup of DEF with the restriction passed in; this method adds
		// only the per-value filtering afterwards.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,ATTR_NAME,restriction,options,status);
		if (!status.isOk()) return null;
		
		if (cValues != null)
		{		
			//verify if restriction matches the values
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			
			if(values != null)
				for(String value : values)
				{
					// A rejected value is dropped; a status left not ok discards the whole result.
					if (verifyValue(node,ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	
	/**
	 * With validation disabled every value passes; otherwise a mismatch adds a status naming the
	 * attribute, the value and the pattern.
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

	
	/**
	 * Builds the element's XML attributes in insertion order; DEST is the only one, added when
	 * exactly one DEST value exists.
	 */
	final public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status)
	{
		Map<String,String> attributes = new LinkedHashMap<String,String>(); 
		
		CommentedValues values;
		
		values = DEST.getValues(node,options,status);
		// On error the partial map is returned, and write discards it after checking status.
		if (!status.isOk()) return attributes;
		if (values != null && values.size()>0)
		{
			if(values.size() > 1)
			{
				// Two or more DEST values add a max-occurrence error, and DEST is left out.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			else 
				attributes.put("DEST",values.getValues()[0]);
		}
		
		return attributes;
	}


	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}


	/**
	 * DEFINITION-REF has no child elements, so no reader is offered.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}


	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		// ATTR_NAME is "DEF", so the try branch always runs.
		if(ATTR_NAME.equals(""))
			ret = null;
		else
			try
			{
				String value = xmlNode.getContent();
				// The hook receives the raw text and returns the value to store; if it returns
				// null, no attribute is created and null is passed on.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,value,options,status);
				if (!status.isOk()) return null;
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		// The result handed back to the parser is whatever the hook's endElement returns for the
		// attribute built here or null.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret,xmlNode,options,status);
	}

}

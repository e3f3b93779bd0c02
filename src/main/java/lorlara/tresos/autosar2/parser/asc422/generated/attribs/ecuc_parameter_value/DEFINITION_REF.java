/*
 * Maps the DEFINITION-REF element to the node attribute DEF in both directions. On writing, write
 * asks getValues for the values, which come from the asc402 DEFINITION_REF hook and are filtered
 * through verifyValue. It then wraps each value in a DEFINITION-REF Content carrying the DEST
 * attribute built by getXSDAttributes. On reading, startAttribute picks a reader for each XML
 * attribute from the static s_attributes table, and endElement turns the element text into a DEF
 * attribute before handing it to the same hook. The methods that call others check the shared
 * OperationStatus after each call and stop with null or an empty map once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
 * This class is ca. representation of the complexType DEFINITION_REF.<br><br>
 * 
 * <b>Derived from type:</b><br>
 * <code>anonymus. derived from tag: DEFINITION-REF</code><br><br>
 * 
 * <b>Restriction:</b>: <i>/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*</i><br><br>
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The INSTANCE variable holds the default instance of this class
	 */
	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();	
	/**
	 * TAG names the XML element that is written and appears in max-occurrence reports, while
	 * ATTR_NAME is the node attribute that is read and created.
	 */
	public final static String TAG = "DEFINITION-REF";
	public final static String ATTR_NAME = "DEF";
	/**
	 * Under a whole-string match the pattern accepts slash-separated segments, each a letter
	 * followed by up to 1024 letters, digits or underscores, with an optional leading slash:
	 * "/Can/CanGeneral" and "Can" pass, "/Can/1x" fails because a segment starts with a digit, and
	 * "/Can/" fails because of the empty last segment.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	/**
	 * Attribute-name-to-reader table shared by all instances; it is filled once by the static
	 * initializer and afterwards only read by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
// ======================== 70 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_writer_body"/>
//$JUMPMARK_WRITE$
// ----------------------------------------------------
	/**
	 * @param node the node where from the attributes should be written on
	 * @return return xml content or null on error
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = DEFINITION_REF.getValues(node, options, status);
		
		// A status that was already not ok, or that getValues made so, ends writing here with no
		// output.
		if (!status.isOk())
			return null;		
		
		if (attrValues == null)
			return null;	
		
		// DEFINITION-REF may occur only once per node, so more than one value records
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and nothing is written.
		if (attrValues.size()>1)
		{
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						TAG, 1, node ));
			return null;
		}
	
		String values[] = attrValues.getValues();
		Content content = new Content();
		// The comments go on the wrapper Content, so they surround all value elements together
		// rather than each one.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for ( String attrValue : values )
			{
				// Each value becomes one DEFINITION-REF element whose text is the value and whose
				// XML attributes are the map from getXSDAttributes, holding DEST if the node has
				// it.
				Content attr = new Content(
								DEFINITION_REF.TAG,
								attrValue,
								DEFINITION_REF.getXSDAttributes(node,attrValue,options,status) );
				// getXSDAttributes reports DEST problems only through status, so the status is
				// checked after each element, and one failure discards the whole Content.
				if (!status.isOk())
					return null;
	
				content.add(attr);
			}
		}
		
		// custom method start ###END###
		return content;
	}
	
	
	// $JUMPMARK_GETVALUECOMMENT$
	public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = DEFINITION_REF.RESTRICTION;

		// The hook fetches the DEF values from the node and is given this class's attribute name
		// and pattern along with it.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
				node,
				DEFINITION_REF.ATTR_NAME,
				restriction,
				options,
				status);

		if (!status.isOk())
			return null;
		
		if (cValues != null)
		{
			// Values are collected again so that any value rejected by verifyValue is left out,
			// while all are kept when validation is disabled; e.g. with validation on, values
			// "/A/B" and "1x" keep only "/A/B", and "1x" leaves a VIOLATED_RESTRICTION status.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for( String value : values )
				{
					if (DEFINITION_REF.verifyValue(
						node,
						DEFINITION_REF.ATTR_NAME,
						value,
						options,
						status))
						{
						verifiedValues.add(value);
						}
					// If the status added for a rejected value makes the status not ok, the whole
					// result is dropped, not just that one value.
					if (!status.isOk())
						return null;
			    }			    
			}
			// A null value array from the hook is replaced here by an empty one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}				
		return cValues;
	}
	// $END$
// <END/>

// ======================== 60 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_verify_value"/>
	// $JUMPMARK_VERIFY_VALUE$
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
		// With validation disabled every value is accepted without matching, and no status is
		// added.
		if (!options.isValidationEnabled()) return true;
		// verifies that the attribute value is matching the regex in RESTRICTION
		if (!DEFINITION_REF.RESTRICTION.isValid(value))
		{
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEFINITION_REF.RESTRICTION.toString()));
			return false;
		}
		// custom method start ###END###
		return true;
	}
// <END/>

// ======================== 50 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_getxsd_attributes"/>
	// $JUMPMARK_GET_XSD_ATTRIBUTES$
	public static Map<String, String> getXSDAttributes (INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order for the written element; the map holds
		// at most the single DEST entry.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		
		values = DEST.getValues(node, options, status);
		
		if(!status.isOk())
			return attributes;
			
		// No DEST value leaves the map empty, while two or more record a max-occurrence status
		// with limit 1 and return the empty map.
		if (values != null && values.size()>0)
		{
			if (values.size() > 1)
			{
				status.addStatus(
						ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
								"DEST", 1, node ));
				return attributes;
			}
			// Only the first and sole DEST value is stored, under the XML attribute name DEST.
			attributes.put("DEST", values.getValues()[0]);		 
		}
		return attributes;
	}
// <END/>
//static initializer
	static {
		 
		// Only DEST gets its own reader, S, T and BASE share the ignore reader, and INDEX goes to
		// the not-supported reader; any name not in the table gives null from startAttribute.
		s_attributes.put("DEST", DEST.INSTANCE);	
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); // add the unsupported INDEX attribute
    }
/*-------------------- READER ----------------*/
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		 return s_attributes.get(attrName);
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// no attribute to be stored
		return null;
	}
/*--------------------------------------------*/
// <END/>

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_reader_endElement"/>
// $JUMPMARK_END_ELEMENT$

/*-------------------- READER ----------------*/
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;		
	
		if (!"".equals(DEFINITION_REF.ATTR_NAME))
		{
			try{
				// The element text passes through the hook's getValue, which may change it or
				// return null, and a null value yields no attribute.
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()){
					return null;
				}
				
				// If the hook leaves the text unchanged, content "/Can/CanGeneral" gives a DEF
				// attribute holding that single value.
				ret = value==null?null:ASDataModelFactory.INSTANCE
								.createAttribute(
									DEFINITION_REF.ATTR_NAME,
									new String[]{value});
			}catch(InvalidOperationException ex){
				// An InvalidOperationException from any call in the block carries its own status,
				// which is recorded before reading ends with null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}else{
			ret = null;
		}
        // custom method start ###END###
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
/*--------------------------------------------*/
// <END/>    

}

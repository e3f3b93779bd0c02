/*
 * Maps the IS-AUTO-VALUE element to the node attribute AUTO. write emits one IS-AUTO-VALUE element
 * for each value that getValues returns. getValues reads the attribute from the node, skips it
 * when absent or default, handles automatic attributes separately and filters the rest through
 * verifyValue against 0|1|true|false. On reading, startAttribute looks names up in s_attributes,
 * and endElement turns the element text into an AUTO attribute after the asc402 hook's getValue
 * and returns it directly without a closing hook call. Failures are reported through the shared
 * OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

/**
 * This class is ca. representation of the complexType IS_AUTO_VALUE.<br><br>
 * 
 * <b>Derived from type:</b><br>
 * <code>anonymus. derived from tag: IS-AUTO-VALUE</code><br><br>
 * 
 * <b>Restriction:</b>: <i>0|1|true|false</i><br><br>
 */
@Customized
public class IS_AUTO_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * The INSTANCE variable holds the default instance of this class
	 */
	public final static IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();	
	public final static String TAG = "IS-AUTO-VALUE";
	public final static String ATTR_NAME = "AUTO";
	/**
	 * e.g. "true" and "0" pass, while "yes" is rejected.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/**
	 * Filled only by the static initializer and read only by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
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
		CommentedValues attrValues = IS_AUTO_VALUE.getValues(node, options, status);
		
		if (!status.isOk())
			return null;		
		
		if (attrValues == null)
			return null;	
		
		// At most one IS-AUTO-VALUE is allowed per node, so more values record a max-occurrence
		// status and nothing is written.
		if (attrValues.size()>1)
		{
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						TAG, 1, node ));
			return null;
		}
	
		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for ( String attrValue : values )
			{
				// Unlike DEFINITION-REF, this element gets no XML attributes, only its text value.
				Content attr = new Content(
								IS_AUTO_VALUE.TAG,
								attrValue );
	
				content.add(attr);
			}
		}
		
		// custom method start ###END###
		return content;
	}
	
	
	// $JUMPMARK_GETVALUECOMMENT$
	public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status)
	{		
		IAttribute attr = node.getAttribute(IS_AUTO_VALUE.ATTR_NAME);
		
		// Returning null makes write return null, so an AUTO attribute that is still at its
		// default also produces no element.
		if (attr == null || attr.isDefault())// not existing attribute shall not be written
		{
			return null;
		}

		CommentedValues cValues;
		// Automatic attributes are computed, so their values come either from a comment or from
		// evaluation instead of being read as stored.
		if ( attr instanceof IAutomaticAttribute ) 
		{
			
			try
			{
				// Unless the options ask for XPath output or the node is an IDataNode, the
				// computed value is emitted only as a pre-comment and a
				// CALCULATED_ATTRIBUTE_WARNING is recorded.
				if (!options.isWriteXPath() && !(node instanceof IDataNode))
				{
					// calculated values are only written as a comment
					try
					{
						String path = PathPointer
								.getWithoutType(node.getPathOfNode("ASPath"));
						// The result comes from the no-argument constructor and is given only the
						// pre-comment " @Calculated <path>: <attribute text>", where the path is
						// the node's ASPath passed through PathPointer.getWithoutType; it returns
						// before verification.
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(IS_AUTO_VALUE.ATTR_NAME, node));
						return comment;
					}
					catch (InvalidOperationException ioex)
					{
						// A failure to build the path is reported with the exception's own status
						// instead of the calculated-attribute error.
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
				// The value is evaluated with InvalidNode.get() as the argument instead of the
				// node itself.
				cValues = new CommentedValues(attr.getValues(InvalidNode
						.get()));
			}
			catch (Exception ex)
			{    				
				// Any other exception during evaluation, whatever its type, is turned into one
				// CALCULATED_ATTRIBUTE_ERROR for AUTO, and no values are returned.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(IS_AUTO_VALUE.ATTR_NAME, node));
				return null;
			}			
		}
		else
		{
			try
			{
				// Stored attributes are read with the node itself as the argument, and an
				// InvalidOperationException is recorded through its own status.
				cValues = new CommentedValues(attr.getValues(node));				
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if (cValues != null)
		{
			// Values failing verifyValue are dropped; e.g. with validation on, values "true" and
			// "yes" keep "true" and record VIOLATED_RESTRICTION for "yes", unless that status
			// makes the call return null.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for( String value : values )
				{
					if (IS_AUTO_VALUE.verifyValue(
						node,
						IS_AUTO_VALUE.ATTR_NAME,
						value,
						options,
						status))
						{
						verifiedValues.add(value);
						}
					if (!status.isOk())
						return null;
			    }			    
			}
			// A null value array becomes an empty one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
		// $END$
	}
// <END/>

// ======================== 60 =============================== 

//$CUSTOMIZING$ <GENERATOR FILE="gen.asparser.default.wzd" TEMPLATE="attribs.xl_verify_value"/>
	// $JUMPMARK_VERIFY_VALUE$
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
		// With validation off every value passes unchecked.
		if (!options.isValidationEnabled()) return true;
		// verifies that the attribute value is matching the regex in RESTRICTION
		if (!IS_AUTO_VALUE.RESTRICTION.isValid(value))
		{
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, IS_AUTO_VALUE.RESTRICTION.toString()));
			return false;
		}
		return true;
	}
// <END/>

// ======================== 50 =============================== 

//static initializer
	static {
		 
		// Only S and T are mapped, both to the ignore reader, so any other attribute name gives
		// null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
	
		if (!"".equals(IS_AUTO_VALUE.ATTR_NAME))
		{
			try{
				String value = xmlNode.getContent();
				// The hook's getValue may change the text or return null, and null gives no
				// attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()){
					return null;
				}
				
				// If the hook leaves it unchanged, content "true" gives an AUTO attribute holding
				// the single value "true".
				ret = value==null?null:ASDataModelFactory.INSTANCE
								.createAttribute(
									IS_AUTO_VALUE.ATTR_NAME,
									new String[]{value});
			}catch(InvalidOperationException ex){
				// An InvalidOperationException from the block is recorded through its own status
				// and ends reading with null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}else{
			ret = null;
		}
        // custom method start ###END###
        return ret;
    }
/*--------------------------------------------*/
// <END/>    

}

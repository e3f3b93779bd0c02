/*
 * Converts one boolean-style setting between a data-model attribute and an XML element, both named
 * WITH-AUTO, in both directions. For output, write calls getValues, which reads the node's
 * attribute, evaluates or annotates calculated attributes and keeps the values that pass
 * verifyValue, and write then wraps at most one of them in Content. For input, the parser uses the
 * shared INSTANCE: startAttribute ignores the S and T XML attributes, startElement opens no
 * children, and endElement passes the element text through a WITH_AUTO hook before creating an
 * attribute. Failures go into the passed OperationStatus and are signalled by a null return.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def;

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

@Customized
public class WITH_AUTO implements IGenericReader, IXSDAttributeContainer 
{ 
	/**
	 * Single shared reader instance; calls keep no state on it, and the only other state is the
	 * static attribute map.
	 */
	public static final WITH_AUTO INSTANCE = new WITH_AUTO();
    
    public static final String TAG       = "WITH-AUTO";
    /**
     * Unlike similar readers, the data-model key equals TAG, so the attribute and the XML element
     * share one name.
     */
    public static final String ATTR_NAME = "WITH-AUTO";
    
	/**
	 * Allowed values follow the pattern 0|1|true|false; anything else fails verifyValue when
	 * validation is enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/** IXSDAttributeContainer */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader> (2);
    /**
     * S and T are skipped through the ignore reader; every other XML attribute name gets null from
     * startAttribute.
     */
    static 
    {
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = WITH_AUTO.getValues(node, options, status);
		// A failure reported by getValues must be caught here because getValues also returns null
		// when there is simply nothing to write.
		if ( !status.isOk() )
			return null;
		
		if ( attrValues == null )
			return null;
		
		// At most one occurrence is allowed, so a multi-valued attribute is reported and nothing
		// is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		
		// Comments attach to the outer Content and each value becomes its own WITH-AUTO child; for
		// the value "false" that is one child with text false.
		Content content = new Content();
		content.addPreComment( attrValues.getPreComment() );
		content.addPostComment( attrValues.getPostComment() );
		
		if (values != null)
		{
			for(String attrValue : values)
			{
				Content attr = new Content(WITH_AUTO.TAG, attrValue);
				content.add( attr );
			}
		}
		
		return content;
	}
	                            
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues cValues = null;
		
		// Absent or default attributes are skipped entirely.
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if (attr == null || attr.isDefault())
			return null;
		
		if (attr instanceof IAutomaticAttribute)
		{
			try {
				// Evaluation of a calculated attribute happens only for XPath output or data
				// nodes, using InvalidNode.get() as the context.
				if ( options.isWriteXPath() || (node instanceof IDataNode) )
				{
					cValues = new CommentedValues( attr.getValues(InvalidNode.get()) );
				}
				else
				{
					// For other nodes, the value is replaced by a @Calculated pre-comment naming
					// the node's path, plus a warning; returning here bypasses verification.
					try {
						String path = PathPointer.getWithoutType( node.getPathOfNode("ASPath") );
						cValues = new CommentedValues();
						cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
					}
					catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
					return cValues;
				}
			}
			catch (Exception ex) {
				// Any other exception during calculated handling is turned into a calculation
				// error for WITH-AUTO.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else
		{
			try {
				// Non-calculated attributes are resolved against the node itself.
				cValues = new CommentedValues( attr.getValues(node) );
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		if (cValues != null)
		{
			// values verification
			List<String> verifiedValues = new ArrayList<String>();
			String [] values = cValues.getValues();
			if (values != null)
			{
				for(String value : values)
				{
				   // Rejected values are dropped, and a not-ok status after any check discards the
				   // whole result.
				   if ( verifyValue(node, ATTR_NAME, value, options, status) )
						verifiedValues.add(value);  
				
				   if (!status.isOk())
					   return null;
				}
			}
			// Only the verified values remain for write.
			cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
		}
		return cValues;
	}
	
	public static boolean verifyValue( INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Disabled validation lets every value through without a check.
		if (!options.isValidationEnabled())
			return true; // no validation, keep the value
		
		// verify that the value complies with the restriction
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
											  OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
		
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;  // leaf
	}

	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		Object ret;
		if (!"".equals(ATTR_NAME))
		{
			try {
				// The content is handed to the WITH_AUTO hook from the asc402 hooks package, a
				// different class that shares this class's simple name, so it is fully qualified.
				String value = xmlNode.getContent();
				
				// hook
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.WITH_AUTO.INSTANCE.getValue(xmlNode, value, options, status);
				// hook end
					
				if (status.isOk())
				{
					// A null hook result gives no attribute; otherwise a single-valued attribute
					// is built, but only while the status is still ok.
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
					return ret;
				}
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
			return null;
		}
		else
		//No attribute: there is no content element representing the TAG. Return null.
		{
			ret = null;
		}
		
        return ret;
    }
}

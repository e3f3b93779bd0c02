package lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
import java.util.List;

/**
 * Reads and writes the CALCULATION-LANGUAGE element, whose values are checked against RESTRICTION.
 */
public class CALCULATION_LANGUAGE implements IGenericReader
{
	public static final CALCULATION_LANGUAGE INSTANCE =
			new CALCULATION_LANGUAGE();
	
	public static final String TAG = "CALCULATION-LANGUAGE";
	
	public static final String ATTR_NAME = "CALCULATION-LANGUAGE";
	
	/**
	 * Restriction listing the allowed language values FORMAL and INFORMAL; verifyValue rejects
	 * anything it does not accept.
	 */
	public static final Restriction RESTRICTION = 
				new Restriction(new String("["+
				          "FORMAL   "+
				          "INFORMAL   "+
				          "]"), "", -1);


		
	
							
	

	/**
	 * Write the Data Node to the content object
	 * 
	 * @param node the node to get the attribute value from
	 * @param options the writer options
	 * @param status the operation state
	 * 
	 * @return the filled Content object or null
	 */
	public static Content write (INode node, WriterOptions options, OperationStatus status) {
		
		CommentedValues attrValues = getValues (node, options, status);
		
		if (!status.isOk())
			return null;
		
		if (attrValues == null)
			return null;
				
		// At most one language value may be written; more than one is reported and nothing is
		// emitted.
		if (attrValues.size() > 1) {
			status.addStatus (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE ("CALCULATION-LANGUAGE",1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();

		Content content = new Content ();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
			for (String attrValue : values) {
				Content attr = new Content  ("CALCULATION-LANGUAGE", attrValue);
				
				content.add (attr);
			}
		return content;
	}
	

	/**
	 * The Attribute Value getter.
	 * Returns the verified attribute values.
	 * 
	 * @param node the node to get the attribute value from
	 * @param options the writer options
	 * @param status the operation state
	 * 
	 * @return the commented values or null
	 */
	public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute (ATTR_NAME);
		
		// Absent or default-valued attributes produce no output.
		if ((attr == null) || (attr.isDefault()))
			return null;
		
		CommentedValues cValues = null;
		
		if (attr instanceof IAutomaticAttribute) {
			try {
				// Calculated values are evaluated only with XPath writing on or for data nodes;
				// otherwise a path comment and warning are emitted instead.
				if (options.isWriteXPath () || (node instanceof IDataNode))
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				else  {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						
						return comment;
					}
					catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		}
		else {
			try {
				cValues  = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			
			String[] values = cValues.getValues();
			
			if (values != null)
				for (String value : values) { 
					// Values outside the restriction are dropped; a status that turns not ok stops
					// processing.
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
				
					if (!status.isOk())
						return null;
				}
			
			// Keeps only verified values; the result can be empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies the attribute's value.
	 * 
	 * @param node the node to get the attribute value from
	 * @param attribName the attributes' name
	 * @param value the attributes' value
	 * @param options the writer options
	 * @param status the operation state
	 * 
	 * @return true if valid
	 */
	public static boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off every value is accepted, including ones outside the restriction.
		if (!options.isValidationEnabled())
			return true;
		
		if (!RESTRICTION.isValid(value)){
			// The report includes the rejected value and the restriction text.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;				
		}
		
		return true;
	}
	
	
												

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// no handling
		return null;
	}
	
	/**
	 * Reads the xmlNode's content
	 * 
	 * @param xmlNode the Xml Node to read
	 * @param options the reader options
	 * @param status the operation state
	 * 
	 * @return the filled data object or null.
	 */
	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		
		// ret is still null, so this check never returns early.
		if ("".equals(ret))
			return null;
				
		try {
			String 	value = xmlNode.getContent ();
			
			// Missing content becomes an empty string; it is not checked against the restriction
			// when read.
			if (value == null)
				value = "";
							

				ret = value == null ? null :	
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value } );
			
							
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}
	
}

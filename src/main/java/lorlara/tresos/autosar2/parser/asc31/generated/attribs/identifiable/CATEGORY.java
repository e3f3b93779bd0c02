package lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the CATEGORY element. The tag name and the model attribute name are the
 * same.
 */
public class CATEGORY implements IGenericReader
{

	// Fields
	// ===========================================================================
	/** Implementation of Singleton . */
	public static final CATEGORY INSTANCE = new CATEGORY();
	/** Constant for tag CATEGORY */
	public static final String TAG = "CATEGORY";
	/** Constant for attribute CATEGORY */
	public static final String ATTR_NAME = "CATEGORY";

	// Methods
	// ===========================================================================
	/**
	 * Writes attribute CATEGORY.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The written XML content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = CATEGORY.getValues(node, options, status);
		if(!status.isOk()){
			return null;
		}
		if(attrValues==null){
			return null;
		}
		if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null){
			for(String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Gets the values as strings of the attributes of this node ordered by
	 * array of attribute name.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The array of attribute values or null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		CommentedValues cValues;
		
		// A default-valued attribute counts as absent, so CATEGORY is only written when it has
		// been set explicitly.
		if(attr != null && !attr.isDefault())
		{
			// A computed attribute is evaluated only when XPath output is requested or the node is
			// a data node. Otherwise only its expression is written, as a comment.
			if(attr instanceof IAutomaticAttribute) {			  
				try{
					if(options.isWriteXPath() || (node instanceof IDataNode)){
						 // InvalidNode.get() is passed instead of node when evaluating the
						 // computed value.
						 cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					}else{
						try{
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
							// The returned object has no values, only a pre-comment of the form "
							// @Calculated <path>: <attribute>". The caller writes the comment, and
							// because it has no values it does not count toward max-occurrence.
							comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
							status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
							return comment;	
						}catch(InvalidOperationException ioex){
							status.addStatus(ioex.getStatus());
							return null;
						}
					}
				}catch(Exception ex){
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
					return null;
				}
			}else{
				try{
					cValues = new CommentedValues(attr.getValues(node));
				} catch (InvalidOperationException ex) {
					status.addStatus(ex.getStatus());
					return null;
				}	
			}
			
			if(cValues != null){
				List<String> verifiedValues = new ArrayList<String>();
				String[] values = cValues.getValues();
				if(values!=null){
				for(String value : values)
					{
					if(CATEGORY.verifyValue(node, ATTR_NAME, value, options, status))
						{
							verifiedValues.add(value);
						}
						// Processing stops at the first value that leaves the status in error.
						// Values that fail the check without an error status are only dropped.
						if(!status.isOk()){
							return null;
						}
					}
				}
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}

			return cValues;
		}
		return null;
	}

	/**
	 * Checks the value regarding all restrictions of the attribute.
	 * @param node
	 *            The node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value to be checked.
	 * @param options
	 *            The options with validation flag.
	 * @param status
	 *            The operation status.
	 * @return True, if value passes all restrictions, else false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{	
		// With validation disabled, any string is accepted, including values that
		// Helper.isValidstring would reject.
		if(!options.isValidationEnabled()){
			return true;
		}		

		if(!Helper.isValidstring(value))
		{
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		try
		{
			Object attribute = null;
			if(!ATTR_NAME.equals("")){
				String value = xmlNode.getContent();
				// Missing element content becomes an empty string, so an empty <CATEGORY/> still
				// produces an attribute with the value "". The null branch below is therefore
				// never taken.
				value = (value != null) ? value : "";				
				if(value == null) {
					attribute = null;
				}
				else {
					attribute = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
						new String[]{ value });
				}
			}
			return attribute;
		}
		catch(InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

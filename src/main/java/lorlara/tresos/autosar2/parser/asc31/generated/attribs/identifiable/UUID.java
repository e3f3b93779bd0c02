package lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/** The unique universial identifier */
public class UUID implements IXSDAttributeReader
{

	// Fields
	// ===========================================================================
	/** Implementation of Singleton . */
	public static final UUID INSTANCE = new UUID();
	/** Constant for tag UUID */
	public static final String TAG = "UUID";
	/** Constant for attribute UUID */
	public static final String ATTR_NAME = "UUID";

	// Methods
	// ===========================================================================
	/**
	 * Gets the value of attribute UUID.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The attribute values or null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		IAttribute attr = node.getAttribute(ATTR_NAME);
		CommentedValues cValues;
		
		// A default-valued UUID counts as absent, and null is returned without adding any status.
		if(attr != null && !attr.isDefault())
		{
			if(attr instanceof IAutomaticAttribute) {			  
				try{
					// A computed UUID is evaluated only when XPath output is requested or the node
					// is a data node. Otherwise only its expression is returned, as a comment.
					if(options.isWriteXPath() || (node instanceof IDataNode)){
						 cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
					}else{
						try{
							// The comment text is the node's ASPath without its type part,
							// followed by the attribute's string form. A failure to resolve the
							// path is reported and nothing is returned.
							String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
							CommentedValues comment = new CommentedValues();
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
					if(UUID.verifyValue(node, ATTR_NAME, value, options, status))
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
				// With no valid values this becomes an empty array, not null.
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
		// With validation disabled, every value is accepted, even one Helper.isValidstring would
		// reject.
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
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		try
		{
			// Only an XML attribute named UUID with non-empty text produces a model attribute.
			// Other names, null and "" all yield null without any status entry.
			if(UUID.ATTR_NAME.equals(name) && (value != null) && !"".equals(value))
			{
				return ASDataModelFactory.INSTANCE.createAttribute(name,
					new String[]{value});
			}
			return null;
		}
		catch(InvalidOperationException ex)
		{
			// A failure to create the attribute is recorded in the status, and this XML attribute
			// yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}

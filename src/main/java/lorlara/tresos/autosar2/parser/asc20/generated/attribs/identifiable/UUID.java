package lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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

/**
 * Autosar 2.0 attribute reader for attribute
 *  'UUID'.
 *
 */
public class UUID implements IXSDAttributeReader{
	/**
	 * Singleton instance of this element
	 */
	public static final UUID INSTANCE = new UUID();
	/**
	 * Tag name of this attribute in AUTOSAR XML stream
	 */
	public static final String TAG = "UUID";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "UUID";


	/**
	 * Get the values set for the wanted attribute together with their comments.
	 * Exceptions are added to the status if a given operation fails.
	 * 
	 * @param node Node to get attributes from.
	 * @param options Writer options.
	 * @param status Operation status used to generate exceptions.
	 * @return Structure containing value and additional information. Null if an error occurred or attribute does not exist.
	 */
	public static final CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// get attribute from node
		IAttribute attr = node.getAttribute(ATTR_NAME);
		
		// if attribute is null or default
		if ((attr == null) || attr.isDefault())
			return null;
		
		// This stays null only if neither branch below assigns it. Each branch either assigns it
		// or returns.
		CommentedValues cValues = null;
		
		// calculated attributes are written as values only for XPath output or data nodes,
		// otherwise only as a comment with a warning
		if (attr instanceof IAutomaticAttribute) {
			
			try {
				// A calculated value is evaluated against InvalidNode rather than the node itself.
				// It is written as a real value only for XPath output or data nodes.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					try {
						// In other cases the calculated attribute is written only as a pre-comment
						// that names the node path, and a warning is raised. The value is never
						// validated on this path.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString() );
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
						return comment;
					}
					catch(InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch(Exception ex) {
				// Any exception from a calculated attribute, not only InvalidOperationException,
				// becomes a calculated-attribute error. The attribute is then skipped.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} else { 
		
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if(cValues == null)
			return null;
		
		List<String> verifiedValues = new ArrayList<String>(); 
		String[] values = cValues.getValues();
		
		// check for values
		if (values != null) {
			
			// for each value
			for (String value: values) {
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);

				// The first hard error stops processing, and null is returned instead of the
				// values verified so far.
				if(!status.isOk()) return null;
			}
		}
		
		// set values again
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		
		return cValues;
	}
	
	
	/**
	 * UUID has no restriction lookup. It only checks that the value is a valid string, and any
	 * invalid value adds a status error.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// check validation is enabled
		if(!options.isValidationEnabled()) {
			return true;
		}
		
		// check if it is a valid string
		if (!Helper.isValidstring(value)){
			
			// add error
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute
	 */
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		// check if the end attribute is called in correct context
		if (!ATTR_NAME.equals(name))
			return null;
		
		Object ret;
		
		// An empty or absent XML value yields no attribute at all, so the UUID stays unset instead
		// of being set to an empty string.
		if(value == null || "".equals(value)) {
			ret  = null;
		} else {
			try {
				ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
			} catch(InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} 
		
		return ret;
	}
}

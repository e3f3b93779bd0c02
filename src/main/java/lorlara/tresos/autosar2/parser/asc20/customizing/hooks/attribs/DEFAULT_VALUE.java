/*
 * Writes the DEFAULT data attribute of a node. It returns null when the attribute is absent or at
 * its default. A plain attribute is evaluated against the node itself. An automatic one is
 * evaluated against InvalidNode when XPath is written or the node is a data node. Otherwise it
 * returns an empty value with a @Calculated pre-comment carrying the ASPath and formula, and
 * records a warning.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEFAULT_VALUE implements IValuesHook {
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Single shared instance; the private constructor prevents others.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	private DEFAULT_VALUE() { 
	}
	
	@Override
	public CommentedValues getValues(INode node,String attrName,  Restriction restriction,AbstractWriterOptions options, OperationStatus status) {
		// The node must be an ISchemaNode, or the cast throws ClassCastException.
		IAttribute attr=((ISchemaNode)node).getDataAttribute(ATTR_NAME);
		if (attr == null || attr.isDefault())
			return null;
		if (attr instanceof IAutomaticAttribute) {
			try {
				if(options.isWriteXPath() || node instanceof IDataNode){
					return new CommentedValues(attr.getValues(InvalidNode.get()));
				}else {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						// With admin-data writing the pre-comment is left out, but the warning is
						// still recorded and the empty value returned.
						if(!options.isWriteCalculatedAttributesToAdminData()){
							comment.setPreComment(" @Calculated "+path+": "+attr.toString());
						}
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node));
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}	
				}	
			} catch (Exception ex) {
				// Any evaluation failure becomes a calculated-attribute error and writes nothing;
				// path failures are handled separately by the inner catch.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
				return null;				
			}			
		} else {
			try {
				return new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
	}
}

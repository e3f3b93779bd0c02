package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * This public interface is called in the AbstractDefaultWriter context to get Attribute values.
 * The calling method is
 * protected Map<String, String> getAttributeValues(
			INode n, Map<String, ICaseInsensitiveList> attlist,
			AbstractWriterOptions options, OperationStatus status) {
 * The second param of getValues is the xsi:uniqueId of the model Node.
 * if no hook is implemented the existing getValues method will be called.
 * if a ValueHook is implemented the getQualifiedName of the name prefix and name must contain the name of the attribute. 
 * An example can be find in the following code snipplet:
 * this shows a CaseCorrector to convert attribute name from xsi:_version mapped to _version  to schema specific xsi:version  
 * <code><pre>
 
		if (getName().equals("Values")) {
			// xsi:version must be written in small type. It seems 
			// that there is a bug in the datamodel nodemethods
			// so that xsi:Version or xsi:VERSION will not be returned in
			// method getAttributeValues
			final CommentedValues values = n.getValue(name, r, options, status);
			boolean isChanged = (restriction != null && values != null);
			boolean isAutosarVersionAttribute = false;
			if(isChanged)
			{
				if(name.getExpandedName().equals("http://www.autosar.org/schema/uri" + PROCESSDEF.autosarVersionAttribute )) {
					isAutosarVersionAttribute = true;
				}
			}
			if (isAutosarVersionAttribute)
				{
				// this si the bug
				final String v = name.getName();
				name.setName(schemaContext.getNamePrefix(), name.getUri(),
				v);
				v = name.getName();
				values.setValue(values.get(0).toLowerCase());
				values.getValue();
			}
			retStr.append(
					buildAttributeValues(name, values, indent, options, status).toString());
		}
 	
 * </pre></code>
 *
 */
public interface IValuesHook extends IAttributeHook {

	
	/**
	 * 
	 * returns the attribute values
	 * @param n INode node
	 * @param nodeId String uniqueID of Node 
	 * @param r Restriction restriction
	 * @param options AbstractWriterOptions options Writer Options
	 * @param status OperationStatus status
	 * @return CommentedValues the value with Comments set in CommentedValues
	 */
	
	public CommentedValues getValues(INode n, String nodeId, Restriction r,
			AbstractWriterOptions options, OperationStatus status);
}

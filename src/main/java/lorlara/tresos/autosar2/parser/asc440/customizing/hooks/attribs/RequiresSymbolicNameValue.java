/*
 * Writer hook that supplies an attribute's values. getReqSymbolicNameValue forces the boolean true
 * value for symbolic-name reference definitions. Otherwise it returns the attribute's explicitly
 * set values, or an empty array. getValues wraps these in CommentedValues and checks each value
 * against the restriction when validation is enabled. It returns null on the first violation or on
 * an InvalidOperationException, and records the reason in the status.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.converters.BooleanValues;

public class RequiresSymbolicNameValue implements IValuesHook {

  public static final RequiresSymbolicNameValue INSTANCE = new RequiresSymbolicNameValue();
  
  @Override
  public CommentedValues getValues(INode node, String attrName,
      Restriction restriction, AbstractWriterOptions options,
      OperationStatus status) {
    try
    {
      String[] values = getReqSymbolicNameValue(node, attrName);
      CommentedValues cValues = new CommentedValues(values);
      
      // Stops at the first invalid value, so one bad entry discards the whole set. An empty array
      // always passes.
      for (String value : values)
      {
        if (options.isValidationEnabled() && restriction != null && !restriction.isValid(value))
        {
          status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, restriction.toString()));
          return null;
        }
      }
      return cValues;
    }
    catch (InvalidOperationException ex)
    {
      // Passes the exception's status to the caller's status so the failure is reported without
      // propagating.
      status.addStatus(ex.getStatus());
      return null;
    }   
  }

  private String[] getReqSymbolicNameValue(INode node, String attrName) throws InvalidOperationException
  {
    // symbolic name reference definitions always require a symbolic name value
    if (node instanceof ReferenceSchemaNode)
    {
      String nodeType = node.getNodeType();
      // Both the plain and the label variant of the symbolic-name reference type get the forced
      // true value.
      if (IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF.equals(nodeType)
          || IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF_LABEL.equals(nodeType))
      {
        return new String[]{BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE};
      }
    }
    
    // Standard default behaviour
    IAttribute attr = node.getAttribute(attrName);
    // Absent or default-valued attributes give an empty array, so default values are not written.
    if (attr != null
      && !attr.isDefault())
    {
      return attr.getValues(node);
    }
    return new String[0];
  }
  
}

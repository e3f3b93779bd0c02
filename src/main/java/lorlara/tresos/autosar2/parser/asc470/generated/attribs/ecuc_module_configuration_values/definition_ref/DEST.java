/*
 * Converts the DEST attribute of a module definition reference between the data model and XML. For
 * writing, getValues asks the shared DEST_ECUC_MODULE_DEF hook for the values under the empty
 * attribute name and RESTRICTION, then keeps only those verifyValue accepts; for reading,
 * endAttribute turns the attribute text into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader  
{
  /** Instance of this invisible attribute. */
  public static final DEST INSTANCE = new DEST();
  /** XML tag name of this element. */
  public static final String TAG = "DEST";
  /** AS name of the attribute. */
  public static final String ATTR_NAME = "";
  /** Restriction on values of this attribute. */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction r = RESTRICTION;
    // The lookup itself happens in the hook; a null result means there is nothing to write and is
    // returned unchanged.
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    
    // Stopping here on a hook error means callers get null and the status entry rather than partly
    // checked values.
    if (!status.isOk()) return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A rejected value is dropped; if status is still OK the loop goes on, otherwise null is
          // returned at once. Example: values {a, b} with only b rejected and status still OK end
          // as {a}.
          if (DEST.verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      // The hook's object is updated in place; a null values array becomes an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
	// With validation off every value passes and no status is added.
	if (!options.isValidationEnabled()) return true;
	
    // check restriction
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }

  /**
   * Only the empty attribute name is handled; any other name, or a null or empty value, creates
   * nothing and returns null.
   */
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // check name attribute
    if(!"".equals(name)) return null;
    
    // empty value?
    if (value == null || "".equals(value)) return null;

    // save attribute
    try
    {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // Factory failures go into status instead of being thrown.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}

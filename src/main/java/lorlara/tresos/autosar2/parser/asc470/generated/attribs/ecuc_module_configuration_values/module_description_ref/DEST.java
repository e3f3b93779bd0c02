/*
 * Handles the DEST attribute of a module description reference in both directions between the data
 * model and XML. getValues takes its candidate values from the DEST_BSW_IMPLEMENTATION hook,
 * called with the empty attribute name and RESTRICTION, and passes each through verifyValue before
 * returning them; endAttribute builds a single-valued attribute from text read from XML.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
  public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction r = RESTRICTION;
    CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    
    // Stopping here keeps a hook failure from being hidden behind partially filtered values.
    if (!status.isOk()) return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // verifyValue is given TAG for its report. A value it rejects is left out; when the
          // status it adds makes status not OK, the whole result is discarded and null returned.
          if (DEST.verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      // If every value was rejected, the same object is returned with an empty values array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
	// Returning true here skips the restriction check entirely.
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
   * Reader callback: an attribute named anything other than the empty string, or a missing or
   * empty value, yields null.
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
      // Wraps the one value in an array and stores it under the empty name.
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is recorded and the caller receives null.
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}

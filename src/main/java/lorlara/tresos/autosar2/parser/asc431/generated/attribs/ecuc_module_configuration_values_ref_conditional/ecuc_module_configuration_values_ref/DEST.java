/*
 * Delivers the DEST values of a conditional module-configuration reference for writing and builds
 * the DEST attribute when reading. getValues obtains the raw values from the
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES hook, passing it ATTR_NAME and RESTRICTION. Each returned
 * value is then filtered through verifyValue. endAttribute, on the reading side, creates a
 * one-value attribute with ASDataModelFactory. All fields are static constants, so the shared
 * INSTANCE keeps no state between calls.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

/**
 * @AutoCodeAttributeWriter This class contains utility methods for the attribute DEST.
 * This class is automatically generated, modify only the customized part.
 */
@Customized
public class DEST implements IXSDAttributeReader {

  public static final DEST INSTANCE = new DEST();

public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION;

  static {
    // The restriction is created once at class load. The hook gets the same object in getValues
    // that verifyValue later checks each value against.
    RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES", ATTR_NAME, -1);
  }

 /** @AutoCodeAttributeContainerGetValuesHook */
  public  static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
  {

    // get value
    CommentedValues cValues = 
      DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    // If the hook left status not ok, the result is abandoned with null before any value is
    // checked.
    if (! status.isOk()) {
      return null;
    }
    
    // every value is checked before writing
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        // check for valid Entries
        for (String value : values) {  
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // A failing value is simply omitted unless the status it added makes status not ok; in
          // that case the whole result is null. Example: for {p, q} with q failing and status
          // still ok, the result is {p}.
          if (! status.isOk()) {
            // Fatal Error
            return null;
          }
        }
      }
      // The verified array is written back into the hook's object. When nothing passed, or the
      // array was null, an empty array is stored rather than null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }

  /** @AutoCodeCheckValueGeneratedHook */
  public static boolean verifyValue(INode node, 
                                    String attribName, 
                                    String value, 
                                    AbstractWriterOptions options,
                                    OperationStatus status) {
    
    // Without validation, every value the hook returned is kept.
    if (! options.isValidationEnabled()) {
      // no Validation
      return true;
    }
    
    if (! RESTRICTION.isValid(value)) {
      // value violates the restriction
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                                                                  .toString()));
      return false;
    }
    return true;
  }

  // reading part
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    
    // Nothing is created when the name is not ATTR_NAME or the value is null or empty.
    if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
      return null;
    }
    try {
      // now create attribute
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] 
        { value });      
    } catch (InvalidOperationException ex) {
      // A factory error is added to status, and null is returned instead of throwing.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

/*
 * Supplies the DEST reference values for writing and builds a DEST attribute when reading.
 * getValues fetches the raw values through the DEST_ECUC_MODULE_DEF hook, giving it ATTR_NAME and
 * RESTRICTION, and then keeps only the values that verifyValue accepts. endAttribute is the reader
 * side and creates the attribute through ASDataModelFactory. Every field is a static constant, so
 * the shared INSTANCE holds no per-call state.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
    // The restriction is created once at class load. The same object goes to the hook in getValues
    // and is checked again in verifyValue.
    RESTRICTION = new Restriction("ECUC-MODULE-DEF", ATTR_NAME, -1);
  }

 /** @AutoCodeAttributeContainerGetValuesHook */
  public  static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
  {

    // get value
    CommentedValues cValues = 
      DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    // A hook failure ends the call with null before any value is checked.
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
          // A rejected value is normally just dropped. The whole result becomes null only if a
          // status added here leaves status no longer ok. Example: for values {a, b} with b
          // rejected and status still ok, the result is {a}.
          if (! status.isOk()) {
            // Fatal Error
            return null;
          }
        }
      }
      // The filtered values replace the hook's array in place. A null array, or a list where every
      // value was rejected, leaves an empty array rather than null.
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
    
    // With validation off, getValues keeps every value the hook returned.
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
    
    // Nothing is created when the name differs from ATTR_NAME or the value is null or empty.
    if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
      return null;
    }
    try {
      // now create attribute
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] 
        { value });      
    } catch (InvalidOperationException ex) {
      // A factory failure is recorded in status, and the attribute is skipped instead of thrown.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

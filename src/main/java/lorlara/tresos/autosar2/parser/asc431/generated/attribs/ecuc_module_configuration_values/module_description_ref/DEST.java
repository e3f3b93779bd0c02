/*
 * Provides the DEST values of a module description reference for writing and turns the matching
 * XML attribute into a data-model attribute when reading. getValues asks the
 * DEST_BSW_IMPLEMENTATION hook for the raw values, passing ATTR_NAME and RESTRICTION. It then runs
 * each value through verifyValue and keeps only those that pass. endAttribute creates the
 * attribute through ASDataModelFactory. The class keeps only static constants, so one shared
 * INSTANCE serves every call.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
    // The restriction is built once when the class loads. The hook receives it in getValues, and
    // verifyValue tests each returned value against it.
    RESTRICTION = new Restriction("BSW-IMPLEMENTATION", ATTR_NAME, -1);
  }

 /** @AutoCodeAttributeContainerGetValuesHook */
  public  static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
  {

    // get value
    CommentedValues cValues = 
      DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    // Any failure the hook records ends the call with null before filtering begins.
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
          // A rejected value is usually only left out. The result is discarded entirely only when
          // a status added here makes status not ok. Example: for {x, y} with y failing and status
          // still ok, the result is {x}.
          if (! status.isOk()) {
            // Fatal Error
            return null;
          }
        }
      }
      // The hook's object is updated in place. A null array, or a list where every value failed,
      // becomes an empty array, not null.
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
    
    // When validation is disabled, every value passes unchanged.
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
    
    // The reader returns null without creating anything for a different name or for a null or
    // empty value.
    if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
      return null;
    }
    try {
      // now create attribute
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] 
        { value });      
    } catch (InvalidOperationException ex) {
      // Factory errors are added to status, and the attribute is dropped rather than thrown.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

/*
 * Handles the DEST attribute in both directions. On writing, the DEST_CONFIG_PARAMETER hook
 * supplies values for a node, and verifyValue filters them against RESTRICTION. On reading,
 * endAttribute turns a parsed value into a data-model attribute. Failures are recorded in the
 * shared OperationStatus rather than thrown, and each step checks that status so that a failure
 * yields null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_CONFIG_PARAMETER;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {

  /**
   * Shared instance for callers that need a reader object; every other member is static.
   */
  public static final DEST INSTANCE = new DEST();
  
  public static final String TAG = "DEST";
  public static final String ATTR_NAME = ""; //$NON-NLS-1$  
  public static final Restriction RESTRICTION = new Restriction("[BOOLEAN-PARAM-DEF   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   ENUMERATION-PARAM-DEF   FLOAT-PARAM-DEF   FUNCTION-NAME-DEF   INTEGER-PARAM-DEF   LINKER-SYMBOL-DEF   STRING-PARAM-DEF   ]",ATTR_NAME,-1); //$NON-NLS-1$
  
  /**
   * Returns null when the hook fails or supplies nothing. Otherwise it returns the hook's own
   * CommentedValues with its values replaced by those that passed, so the comments stay attached.
   * For example, hook values ["A","B","C"] with B rejected and the status still ok become
   * ["A","C"].
   */
  public static CommentedValues getValues(
        INode node,
        WriterOptions options,
        OperationStatus status) {
    CommentedValues cValues = null;
    Restriction restriction = RESTRICTION;
    
    // get values from hook
    cValues = DEST_CONFIG_PARAMETER.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // verify the values from the hook
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {        
          if(verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          // A rejected value only adds a status entry. The loop aborts only if that entry leaves
          // the status not ok; otherwise the value is simply dropped.
          if (!status.isOk())
            return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }

  public static boolean verifyValue(
        INode node,
        String attribName,
        String value,
        AbstractWriterOptions options,
        OperationStatus status) {
    // With validation off, every value is accepted and nothing is added to the status.
    if(!options.isValidationEnabled())
      return true;
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }

  public Object endAttribute(
        String name, 
        String value,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {

    // A null or empty value yields no attribute. A factory failure is copied into the status, and
    // null is returned.
    if (ATTR_NAME.equals(name)) { 
      if(value != null && !"".equals(value)) { //$NON-NLS-1$
        try {
          return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
        }
        catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
        }
      }
    }
        
    return null;
  }
  
}

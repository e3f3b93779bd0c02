/*
 * Checks and reads the DEST attribute of a destination reference definition. On the write side,
 * getValues gets the node's values from the DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps only
 * those that verifyValue accepts against RESTRICTION. On the read side, endAttribute turns a
 * matching XML attribute into a single-valued data-model attribute through ASDataModelFactory.
 * Errors in both directions go into the OperationStatus passed in and are signalled by a null
 * return, not thrown.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
  * Singleton instance of this attribute reader class
  */
  public static final DEST INSTANCE = new DEST();
  /**
  * Class values
  */
  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * The first argument lists three container-definition element names, and verifyValue tests every
   * written value against this restriction.
   */
  public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);
  

  public static CommentedValues getValues(INode node,
                                   WriterOptions options,
                                   OperationStatus status) {
     Restriction restriction = RESTRICTION;
                    
      CommentedValues cValues;
      
      // The hook receives ATTR_NAME and the restriction and supplies the values, and a non-OK
      // status after it aborts with null.
      cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) return null;
      
      if (cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
            for (String value : values) {
              // TAG is passed as the attribute name, so any violation is reported under DEST.
              if (verifyValue(node, TAG, value, options, status)) {
                verifiedValues.add(value);
              }
              // The status is checked after each value, so the first value that leaves it non-OK
              // returns null and discards the values kept so far.
              if (!status.isOk()) return null;
            }
         }
         // Rejected values are removed; for example, values A and B with only A accepted leave a
         // one-element array holding A.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
     }
     return cValues;
  }
  
  public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
    // With validation off, every value passes and nothing is added to the status.
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                    attribName,
                                                                    value,
                                                                    RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
  * Implements IXSDAttributeReader
  */
  public Object endAttribute(String name,
                             String value,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {
    Object ret;
    // An attribute is created only for a matching name with a non-null, non-empty value, and any
    // other input yields null without touching the status.
    if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) {
      ret = null;
    } else {
      try {
        ret =  ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A factory failure is recorded in the status and returned as null.
        status.addStatus(ex.getStatus());
        ret = null;
      }
    }
    return ret;
  }
}

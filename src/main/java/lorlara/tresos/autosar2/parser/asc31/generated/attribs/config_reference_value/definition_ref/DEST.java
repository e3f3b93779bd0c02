/*
 * Checks the values of a definition-reference DEST attribute when writing, and builds a data-model
 * attribute from it when reading. getValues asks the shared DEST_CONFIG_REFERENCE hook for the
 * node's values, then passes each one through verifyValue against RESTRICTION and keeps only those
 * that pass. endAttribute is the reading side: it turns a non-empty XML attribute value into a
 * single-valued model attribute and reports factory failures through the status.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_CONFIG_REFERENCE;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * Generated reader for attribute "DEST".
 */
@Customized
public class DEST implements IXSDAttributeReader {

  /**
   * Shared instance given out as this attribute's reader; the class has no instance fields, so one
   * object serves every caller.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String     TAG      = "DEST";
  public static final String     ATTR_NAME      = "";
  public static final Restriction RESTRICTION =
      new Restriction("[CHOICE-REFERENCE-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   INSTANCE-REFERENCE-PARAM-DEF   REFERENCE-PARAM-DEF   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   ]", "", -1);

  public static CommentedValues getValues(
      INode node, WriterOptions options, OperationStatus status) {
    // get values of base class
    
    Restriction restriction;
    
    restriction = RESTRICTION;
    
    // The hook receives ATTR_NAME and RESTRICTION and may add its own errors to status; a failed
    // status and a null result both end with null, so callers get no values.
    CommentedValues cValues = 
          DEST_CONFIG_REFERENCE.INSTANCE.getValues(node,
                           ATTR_NAME, 
                           restriction,
                           options,
                           status);
    if (!status.isOk()) {
      return null;
    }    
    if (cValues == null) {
      return null;
    }
    
    // verify result values of base class
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
      for (String value : values) {
        // Status entries for rejected values name TAG, not ATTR_NAME. A failing value is left out,
        // and if recording that failure leaves status not ok, the whole call returns null instead
        // of a partial list.
        if (verifyValue(node, TAG, value, options, status)) {
          verifiedValues.add(value);
        }
        if (!status.isOk()) {
          return null;
        }
      }
    }
    // The hook's CommentedValues object is reused so its comments are kept; with values {"A","B"}
    // where only "A" passes and status stays ok, it ends up holding {"A"}.
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation switched off, every value is accepted and nothing is added to status.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value) ) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String attribName;
    // Only a name equal to ATTR_NAME is handled; any other name, and a null or empty value, give
    // null and no attribute.
    if (ATTR_NAME.equals(name)) {
      attribName = name;
      if (value == null || "".equals(value)) return null;
      try {     
        return ASDataModelFactory.INSTANCE.createAttribute(attribName, new String[] { value });
      }
      catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }  else {
      return null;
    }
  }
}

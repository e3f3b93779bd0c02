/*
 * Handles a module reference destination attribute and accepts only the value named in
 * RESTRICTION. getValues asks the DEST_ECUC_MODULE_DEF hook for candidate values and filters them
 * through verifyValue. verifyValue records a restriction violation in the status for each value it
 * rejects. endAttribute goes the other way, building a one-value data model attribute from a
 * non-empty attribute string. Errors travel through the shared OperationStatus, and a null return
 * marks a dropped value or a failed step.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * Automatically generated class to read XMLSchema attributes.
 * This class MAY be customized.
 */
@Customized
public class DEST implements IXSDAttributeReader {
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * Holds a single allowed value, which verifyValue checks only while validation is enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

  public static CommentedValues getValues(INode parentDOM, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook receives both the attribute name and the restriction. A null result from it is
    // returned unchanged below.
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(parentDOM,ATTR_NAME,restriction, options, status);
    // Any problem reported during the fetch ends the call with null.
    if(!status.isOk())
      return null;

    if(cValues!=null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values!=null) {
        for(String value:values) {
          // Violation messages report TAG, not ATTR_NAME, as the attribute name.
          if(verifyValue (parentDOM,TAG,value,options,status)) {
            verifiedValues.add(value);
          }
          // Stops at the first value after which the status is no longer ok, returning null rather
          // than a partial result.
          if(!status.isOk())
            return null;
        }
      }
      // A null value array from the hook ends up as an empty array here. Rejected values are left
      // out and the rest keep their order.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verify that a given value is formally valid.
   * @param parentDOM parent DOM
   * @param attribName Attribute name
   * @param value Attribute value
   * @param options Writer options
   * @param status Operation status
   * @return True if value is acceptable else false.
   */
  public static boolean verifyValue(INode parentDOM,String attribName,String value,AbstractWriterOptions options,OperationStatus status) {
    // When validation is disabled, every value is accepted without touching the restriction.
    if(!options.isValidationEnabled()) return true;
    if(!RESTRICTION.isValid(value)) {
      // The violation is recorded, not thrown, and the method reports the rejection through its
      // false result.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parentDOM, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endAttribute(String localName, String attributeValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Names other than ATTR_NAME, and absent values, produce no attribute.
    if ((!ATTR_NAME.equals(localName)) || attributeValue == null)
      return null;
    // Empty strings are treated like absent values.
    if ("".equals(attributeValue))
      return null;
    try {
      return ASDataModelFactory.INSTANCE.createAttribute(localName, new String[] { attributeValue });
    } catch (InvalidOperationException e) {
      // The factory's failure status is copied into the caller's status, and null signals that no
      // attribute was built.
      status.addStatus(e.getStatus());
      return null;
    }
  }
}

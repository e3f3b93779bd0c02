/*
 * Reads and writes a reference destination attribute whose accepted values come from RESTRICTION.
 * On the write side, getValues fetches candidate values from the DEST_ECUC_CONTAINER_DEF hook. It
 * then keeps only the values that verifyValue accepts, and each rejected value adds a restriction
 * violation to the shared status. On the read side, endAttribute turns a non-empty attribute value
 * into a single-valued data model attribute. Both paths report problems through the
 * OperationStatus passed in rather than by throwing.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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
  /**
   * A single shared instance is enough because the reader keeps no per-call state.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * Lists the three container definition kinds that verifyValue checks against while validation is
   * enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

  public static CommentedValues getValues(INode parentDOM, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The same restriction goes to the hook, so the hook sees the allowed set that verifyValue
    // enforces afterwards.
    CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(parentDOM,ATTR_NAME,restriction, options, status);
    // If the fetch leaves the status not ok, the result is null even when the hook returned
    // values.
    if(!status.isOk())
      return null;

    if(cValues!=null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      // When the hook gives no value array, the loop is skipped and setValues below stores an
      // empty array rather than null.
      if(values!=null) {
        for(String value:values) {
          if(verifyValue (parentDOM,TAG,value,options,status)) {
            verifiedValues.add(value);
          }
          // This is checked after every value, so a status that is no longer ok aborts with null
          // instead of returning a partly filtered list.
          if(!status.isOk())
            return null;
        }
      }
      // Replaces the values with the accepted ones in their original order. For example, if
      // verifyValue accepts the first of two values and rejects the second, a one-element array
      // remains.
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
    // With validation switched off, every value passes and the restriction is never consulted.
    if(!options.isValidationEnabled()) return true;
    if(!RESTRICTION.isValid(value)) {
      // The report names the attribute, the offending value and the restriction text.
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
    // Only the attribute whose local name equals ATTR_NAME is handled; any other name, or a
    // missing value, yields null.
    if ((!ATTR_NAME.equals(localName)) || attributeValue == null)
      return null;
    // An empty value creates no attribute.
    if ("".equals(attributeValue))
      return null;
    try {
      // The single value is wrapped in a one-element array for the factory.
      return ASDataModelFactory.INSTANCE.createAttribute(localName, new String[] { attributeValue });
    } catch (InvalidOperationException e) {
      // Factory failures are recorded in the status instead of being thrown, and the caller gets
      // null.
      status.addStatus(e.getStatus());
      return null;
    }
  }
}

package lorlara.tresos.autosar2.parser.asc21.generated.attribs.choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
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
 * Same as the vendor-specific DEST, but the only allowed value is "PARAM-CONF-CONTAINER-DEF", as
 * used by the DEST attribute of DESTINATION-REF.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  /**
   * The instance for class {@link DEST}.
   */
  public static final DEST INSTANCE = new DEST();

  /**
   * The TAG for class {@link DEST}.
   */
  public static final String TAG = "DEST";

  /**
   * The ATTR_NAME for class {@link DEST}.
   */
  public static final String ATTR_NAME = "";
  
  /**
   * The RESTRICTION for class {@link DEST}.
   */
  public static final Restriction RESTRICTION =  new Restriction("PARAM-CONF-CONTAINER-DEF", "", -1);

  /**
   * Get all defined values for class {@link DEST} of the given node <code>node</code>.
   * 
   * @param node        the instance node to get the values for
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            the defined values for the <code>node</code> of type {@link DEST}; <code>null</code> in case of errors
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // The hook receives the empty ATTR_NAME together with RESTRICTION; any error it adds makes
    // this method return null.
    CommentedValues cValues = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    if (! status.isOk()) return null;
    
    if (cValues != null)
    {
      // Values that fail the check are dropped, so the caller's single-value check counts only the
      // values that passed.
      List<String> verifiedValues = new ArrayList<String>();
  
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // TAG is passed so that any restriction error is reported against DEST.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (! status.isOk()) return null;
        }
      }
      
      // A missing or fully rejected value list becomes an empty array, and the caller then writes
      // no DEST attribute.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }
  
  /**
   * Verify a defined value for class {@link DEST} against the restriction of this class.
   * Log information using the usual errors framework.
   * 
   * @param node        the node to get the values from
   * @param attribName  the attribute name to get the values from
   * @param value       the value to check
   * @param options     the options for the {@link lorlara.tresos.autosar2.parser.asc21.Parser}
   * @param status      the operation status to add all errors encountered
   * 
   * @return            <code>true</code> if the value is useful; <code>false</code> otherwise
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // When validation is off, every value passes the check, including values outside the
    // restriction.
    if (!options.isValidationEnabled()) return true;
    
    if (! RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }
  
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A value is accepted only if the attribute name is empty and the value is non-empty; a
    // failure in the factory is added to status and the method returns null.
    if (ATTR_NAME.equals(name) && value != null && ! "".equals(value)) try
    {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
    }
    catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
    }
    return null;
  }
}

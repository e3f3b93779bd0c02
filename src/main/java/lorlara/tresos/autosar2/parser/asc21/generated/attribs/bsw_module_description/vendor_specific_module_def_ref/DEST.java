package lorlara.tresos.autosar2.parser.asc21.generated.attribs.bsw_module_description.vendor_specific_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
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
 * Reads and writes the DEST XML attribute of a vendor-specific module definition reference; the
 * only allowed value is the fixed string "MODULE-DEF", given as the first argument of RESTRICTION.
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
  public static final Restriction RESTRICTION =  new Restriction("MODULE-DEF", "", -1);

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
    // The hook receives the empty ATTR_NAME together with RESTRICTION, so it may pick or filter
    // values itself before they are checked here.
    CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
    // Any error added by the hook ends the call with null, even if it returned values.
    if (! status.isOk()) return null;
    
    if (cValues != null)
    {
      // Values that fail the check are dropped, not kept, so the written output never holds a
      // value that breaks RESTRICTION while validation is on.
      List<String> verifiedValues = new ArrayList<String>();
  
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // TAG, not the empty ATTR_NAME, is passed so that a restriction error names the DEST
          // attribute.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (! status.isOk()) return null;
        }
      }
      
      // An absent or fully rejected value list becomes an empty array; callers then see size zero
      // instead of null.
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
    // With validation off every value passes unchecked and no status is added.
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
    // Only an attribute whose name equals the empty ATTR_NAME and whose value is non-empty becomes
    // a model attribute; any other call returns null.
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

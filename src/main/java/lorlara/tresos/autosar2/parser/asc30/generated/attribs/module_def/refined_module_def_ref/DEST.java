/*
 * Handles the DEST reference of a refined module definition. For writing, getValues fetches the
 * parent node's values through the DEST_MODULE_DEF hook and drops each value that verifyValue
 * rejects under RESTRICTION. For reading, endAttribute wraps a matching attribute value as a
 * data-model attribute. All errors flow into the caller's OperationStatus, and getValues gives
 * null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader
{
  /**
   * The class has only static final fields, so every caller can use this one instance.
   */
  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction("MODULE-DEF", "", -1);

  public static CommentedValues getValues(INode parentNode, WriterOptions options,
      OperationStatus status)
  {
    // A null CommentedValues from the hook skips filtering and is returned as is.
    CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(parentNode, ATTR_NAME,
        RESTRICTION, options, status);
    if (!status.isOk()) return null;
    if (cValues != null)
    {
      // verify all values, values violating the restriction are dropped
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Violations are reported under TAG. Example: [M1, M2] with M1 rejected yields [M2], if
          // the status is still ok after the violation is added.
          if (verifyValue(parentNode, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // Any status error ends the loop and discards the values collected so far.
          if (!status.isOk()) return null; // abort on status errors
        }
      }
      // This updates cValues in place, and a null values array becomes an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode parentNode, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status)
  {
    // If validation is off, every value is accepted without any check.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parentNode,
          attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode currElement,
      AbstractReaderOptions options, OperationStatus status)
  {
    // No attribute is built for a null or empty value or a different name.
    if (!ATTR_NAME.equals(name) || value == null || "".equals(value)) return null;
    try
    {
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
    }
    catch (InvalidOperationException e)
    {
      // The exception's status is recorded, and null is returned.
      status.addStatus(e.getStatus());
    }
    return null;
  }
}

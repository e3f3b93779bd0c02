/*
 * Reads and writes the DEST attribute of an ECU software composition reference, and checks its
 * values against a restriction on ECU-SW-COMPOSITION. On write, getValues asks the
 * DEST_ECU_SW_COMPOSITION hook for candidate values. It keeps each value that verifyValue accepts
 * and puts the kept list back into the same CommentedValues object. On read, endAttribute turns a
 * non-empty attribute value into a data model attribute with one value. Failures are reported
 * through the shared OperationStatus, and getValues returns null once that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_configuration.ecu_sw_composition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_ECU_SW_COMPOSITION;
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
 * Attribute reader for ECU-SW-COMPOSITION.
 *
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  /**
   * Shared instance for the parser; the class keeps no per-call state, so one instance serves
   * every call.
   */
  public static final DEST INSTANCE = new DEST();
  
  public static final String TAG = "DEST"; //$NON-NLS-1$
  public static final String ATTR_NAME = ""; //$NON-NLS-1$
  /**
   * Passed to the hook and applied again in verifyValue, so both stages judge values against the
   * same rule.
   */
  public static final Restriction RESTRICTION = new Restriction("ECU-SW-COMPOSITION", "", -1); //$NON-NLS-1$ //$NON-NLS-2$
  
  /**
   * gets the values and keeps only the valid ones
   */
  public static CommentedValues getValues(final INode context,
                                          WriterOptions options,
                                          final OperationStatus status)
  {
    final Restriction restriction = RESTRICTION;

    CommentedValues cValues = DEST_ECU_SW_COMPOSITION.INSTANCE
        .getValues(context,
                   ATTR_NAME,
                   restriction,
                   options,
                   status);
    // A hook failure ends the call with null rather than with partly gathered values.
    if (!status.isOk())
    {
      return null;
    }

    if (cValues!=null)
    {
      final List<String> verifiedValues = new ArrayList<String>();

      String[] values = cValues.getValues();
      if (values!=null)
      {
        for (final String value : values)
        {
          // TAG, not the empty ATTR_NAME, is the attribute name given in any violation report.
          if (verifyValue(context, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // Checked after every value, so the first check that leaves the status not OK ends the
          // call with null. For example, with values "a" and "b" where only "b" fails and the
          // status stays OK, the result holds just "a".
          if (!status.isOk())
          {
            return null;
          }
        }
      }

      // Overwrites the values in the object the hook returned, keeping their order and its
      // comments; if nothing passes, the array is empty rather than null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * verifies the attribute value.
   */
  public static boolean verifyValue(final INode context,
                                    final String attribName,
                                    final String value,
                                    final AbstractWriterOptions options,
                                    final OperationStatus status)
  {
    // With validation off every value passes unchecked; options must not be null because it is
    // read first.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    if (!RESTRICTION.isValid(value))
    {
      // Reports the value together with the restriction's text, so the message shows what was
      // expected.
      status
          .addStatus(ParserOperationStatus
              .VIOLATED_RESTRICTION(context,
                                    attribName,
                                    value,
                                    RESTRICTION.toString()));
      return false;
    }

    return true;
  }
  
  /**
   * parse values.
   */
  @Override
  public Object endAttribute(final String name,
                             final String value,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status)
  {
    // ATTR_NAME is empty, so only an attribute reported with an empty name and a non-empty value
    // gives a result; every other case returns null.
    if (ATTR_NAME.equals(name) && value!=null&&!"".equals(value)) //$NON-NLS-1$
    {
      try
      {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      }
      catch (final InvalidOperationException e)
      {
        // A factory error is recorded on the status, and the attribute is dropped.
        status.addStatus(e.getStatus());
        return null;
      }
    }
    return null;
  }
}

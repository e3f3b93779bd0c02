package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * This class does parsing according to following XML fragment
 * <pre>
 * &lt;xsd:attribute name="" type="AR:ECUC-MODULE-DEF-REF" use="optional"/&gt;
 * </pre>
 *
 */
@Customized
public class DEST
  implements IXSDAttributeReader
{
  /** singleton instance*/
  public static final DEST INSTANCE = new DEST();

  /** name of element */
  public static final String TAG = "DEST";

  /** name of xml attribute */
  public static final String ATTR_NAME = "";

  /**
   * Restriction on the referenced element's type, checked by verifyValue on every value before it
   * is written.
   */
  public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", ATTR_NAME, -1);

  /**
   * write attribute with tag DEST (non element context)
   * 
   * @param node
   *          data model structure
   * @param options
   *          writer options
   * @param status
   *          operation status, will be filled on errors
   * @return attribute content
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    // Values come from the shared ECUC-MODULE-DEF destination hook; an error there aborts writing
    // and returns null instead of partial values.
    CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();

      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Values are checked against the attribute tag DEST, so violation reports name the tag
          // rather than the empty attribute name.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // A failed check that sets an error status stops the loop, while a value that only fails
          // the check is dropped and the rest are kept.
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // The kept values replace the originals, so an all-rejected list is written as an empty
      // array, not null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Verifies a single value.
   * @param node Node to which the value belongs.
   * @param attribName Name of the attribute to which the value is written
   * @param value Value, which should be verified
   * @param options the writer options
   * @param status the operation status, filled by in case of errors
   * @return <code>true</code> if verification was successful, otherwise <code>false</code>
   */
  public static boolean verifyValue(final INode node,
                                    final String attribName,
                                    final String value,
                                    final AbstractWriterOptions options,
                                    final OperationStatus status)
  {
    // skip validation if it is not enabled
    if (!options.isValidationEnabled()) {
      // With validation off every value is accepted and status is never touched.
      return true;
    }

    // RESTRICTION
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  /** public constructor for default instantiation */
  public DEST()
  {
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // ATTR_NAME is empty, so only an attribute reported with an empty name and a non-empty value
    // creates a data model attribute; anything else yields null.
    if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
      }
      catch (InvalidOperationException ex) {
        // The factory error is recorded in status and the method falls through to return null.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }

}

/*
 * Reads and writes the DEST value of a destination reference. On the write side, getValues hands
 * the lookup of values on a node to the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook, passing
 * the empty ATTR_NAME and RESTRICTION. It then runs each returned value through verifyValue and
 * keeps only the values that pass. On the read side, the parser calls endAttribute on the single
 * INSTANCE and receives a data-model attribute holding exactly one value.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Generated implementation of XSD attribute reader for @DEST attribute.
 **/
@Customized
public class DEST implements IXSDAttributeReader {
  public static final DEST INSTANCE = new DEST();

  /** Name of the XML element. */
  public static final String TAG = "DEST";

  /** Name of the XSD attribute. */
  public static final String ATTR_NAME = "";

  /** The restriction for the values. */
  public static final Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);


  /** Get values for the attribute. */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook records any problem in status, and the check below turns a failed status into a
    // null result before any filtering takes place.
    CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that fails verification is dropped without failing the whole call. If the
          // restriction entry it added makes status not OK, the loop stops at that value and null
          // is returned instead.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      // The filtered array replaces the values inside the same CommentedValues object, so any pre-
      // and post-comments it carries are kept for the writer.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /** Verifies the passed value. */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation switched off every value is accepted, so getValues keeps everything the hook
    // returned.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only a name equal to ATTR_NAME is handled; any other name yields null without adding
    // anything to status.
    if (!ATTR_NAME.equals(name)) return null;
    // Null or empty text creates no attribute at all, so the factory is only reached with a
    // non-empty value.
    if (value == null || "".equals(value)) return null;
    try {
      String[] values = new String[] { value };
      return ASDataModelFactory.INSTANCE.createAttribute(name, values);
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }


}

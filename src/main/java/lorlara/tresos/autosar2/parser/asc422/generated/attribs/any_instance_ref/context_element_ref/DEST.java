/*
 * Handles the DEST attribute of context-element references inside any-instance references. On
 * write, getValues fetches the values through the asc402 DEST_ANY_INSTANCE_REF_CONTEXT hook,
 * passing RESTRICTION, and then runs each value through verifyValue. Only the values that pass
 * stay in the returned CommentedValues. On read, endAttribute turns an unnamed, non-empty
 * attribute into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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

@Customized
public class DEST
  implements IXSDAttributeReader {


  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";
  public static final String ATTR_NAME = "";
  /**
   * The first argument lists the element type names that are accepted as a DEST; the same
   * restriction is given to the hook and used again in verifyValue.
   */
  public static final Restriction RESTRICTION = new Restriction(
    "[ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   IDENT-CAPTION   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",
    "", -1);

  public static CommentedValues getValues(final INode node,
                                          final WriterOptions options,
                                          final OperationStatus status) {

    Restriction restriction = RESTRICTION;


    // The empty attribute name matches ATTR_NAME and the name that endAttribute accepts.
    CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, "", restriction, options, status);
    if (!status.isOk()) return null;

    // A null result from the hook is passed through unchanged.
    if (cValues != null){
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      // For example, if values are A and B and only B fails the restriction, the values become
      // just A and a violation is recorded; if that makes the status not ok, null is returned
      // instead. A null array leaves an empty array.
      if ( values != null) {
        for (String value : values) {
          if (verifyValue(node, TAG, value, options, status)){
            verifiedValues.add(value);
          }
          if (!status.isOk()) return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  /**
   * Returning true when validation is disabled keeps every value; false tells getValues to drop
   * the value.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }


  @Override
  public Object endAttribute(final String name,
                             final String value,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) {

    // Only an attribute with an empty name and a non-empty value is turned into a data-model
    // attribute; if creation fails, the exception's status is recorded and null is returned.
    if (("").equals(name) && (value != null) && (!"".equals(value))) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
    }

    return null;
  }

}

/*
 * Writes and reads DEST values for references. When writing, getValues fetches the values through
 * the DEST_ANY_INSTANCE_REF_CONTEXT hook, passes each one through verifyValue and keeps only those
 * that pass. When reading, endAttribute turns a matching attribute value into a single-value
 * data-model attribute. Problems from either path are recorded in the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {

    /**
     * Single shared instance used as the attribute reader.
     */
    public static final DEST INSTANCE =
            new DEST();

    public static final String TAG = "DEST";

    /**
     * Serves both as the name that the hook and endAttribute match against and as the value that
     * endAttribute treats as absent.
     */
    public static final String ATTR_NAME = "";

  /**
   * Built from a bracketed, space-separated list of element type names; it is handed to the hook
   * in getValues and also checked by verifyValue.
   */
  public static final Restriction RESTRICTION =
    new Restriction(
"[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",
    "", -1);


    public static CommentedValues getValues(INode node,
            WriterOptions options,
            OperationStatus status) {

  Restriction restriction = RESTRICTION;

  // Delegates the lookup to the shared hook, passing ATTR_NAME and the restriction; a status that
  // is no longer ok ends the call with null.
  CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
  if (!status.isOk()) {
            return null;
        }

  // A null result from the hook is returned unchanged; otherwise its values are replaced by the
  // filtered list, and a null value array becomes an empty one.
  if (cValues != null) {
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
      for (String value : values) {
        // A value that fails the restriction is dropped: with three values where the second fails,
        // the stored array holds the first and third, provided the status stays ok.
        if(verifyValue(node,
                TAG,
                value,
                options,
                status)) {
          verifiedValues.add(value);
            }
        // Checked after every value because verifyValue may have added a status that ends the
        // whole call with null.
        if (!status.isOk()) {
            return null;
            }
        }
    }
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
  }

        return cValues;
    }

    /**
     * Returns whether the value may be kept, and every value passes when validation is switched
     * off. A failure adds a VIOLATED_RESTRICTION status naming the attribute, the value and the
     * restriction text.
     */
    public static boolean verifyValue(INode node,
                                String attribName,
                                String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {

  if (!options.isValidationEnabled()) {
        return true;
    }

  if (!RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                attribName,
                value,
                RESTRICTION.toString()));
        return false;
    }

  return true;
    }


    /**
     * Only an attribute whose name equals ATTR_NAME is converted; any other name yields null, so
     * nothing is created.
     */
    @Override
    public Object endAttribute(String name,
                               String value,
                               XMLNode xmlNode,
                               AbstractReaderOptions options,
                               OperationStatus status) {

  if (!ATTR_NAME.equals(name)) {
        return null;
    }

  // A null value, or one equal to ATTR_NAME, is treated as absent.
  if ((value == null) || ATTR_NAME.equals(value)) {
        return null;
    }

  // The value is wrapped in a one-element array; if the factory rejects it, the exception's status
  // is copied to the caller and null is returned.
  try {
  return ASDataModelFactory.INSTANCE.createAttribute(name,
          new String[]{value});
    } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
    }
    }
}

/*
 * Converts the UUID XML attribute to and from the data model. getValues reads the node's UUID
 * attribute and either computes calculated values or returns only a path comment with a warning.
 * It then passes each value through verifyValue, which checks RESTRICTION only when validation is
 * enabled. endAttribute turns a parsed attribute value into a single-valued data model attribute.
 * Errors go into the caller's OperationStatus, and the caller checks it after each call.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * attributes used from: /lorlara/tresos/autosar2/parser/asc402/generated/attribs/identifiable/UUID.java
 */


public class UUID
    implements
      IXSDAttributeReader {

  public static final UUID INSTANCE = new UUID();

  public static final String TAG = "UUID";
  public static final String ATTR_NAME = "UUID";
  /**
   * This is the only restriction verifyValue checks.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1); //$NON-NLS-1$

  /**
   * get method for attribute: UUID
   * @return possible null {@code CommentedValues} attribute values
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(TAG);
    // A missing or default attribute yields null without adding a status.
    if (attr == null || attr.isDefault()) return null;
    CommentedValues cValues;
      if (attr instanceof IAutomaticAttribute) {
        try {
          // A calculated value is produced only for XPath output or for data nodes. In every other
          // case the result is a comment of the form " @Calculated <path>: <attribute>" plus
          // CALCULATED_ATTRIBUTE_WARNING.
          if (options.isWriteXPath() || node instanceof IDataNode) {
            // write the calculated values
            cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
          } else {
            try {
              String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
              CommentedValues comment = new CommentedValues();
              comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
              status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
              return comment;
            } catch (InvalidOperationException ioex) {
              // A failure to build the node's path is reported with its own status rather than as
              // a calculation error.
              status.addStatus(ioex.getStatus());
              return null;
            }
          }
        } catch (Exception ex) {
          // Any other exception raised while the value is calculated becomes
          // CALCULATED_ATTRIBUTE_ERROR for this node.
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
          return null;
        }
      } else {
        try {
          // A plain attribute is resolved against the node itself.
          cValues = new CommentedValues(attr.getValues(node));
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return null;
        }
      }
      // filter attribute values
      if (cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
          for (String value : values) {
            // A rejected value is left out, and the values that pass keep their order.
            if (verifyValue(node, TAG, value, options, status)) {
              verifiedValues.add(value);
            }
            // Filtering stops at the first value whose check leaves status not OK, and the whole
            // result is then null.
            if (!status.isOk()) return null;
          }
        }
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
    return cValues;
  }

  /**
   * verify method for attribute: UUID
   * @return {@code boolean} <code>true</code> if restriction could be verified and value is valid or verification is disabled in <code>options</code>
   */
  public static boolean verifyValue(INode node, String attribName, String value,  final AbstractWriterOptions options, OperationStatus status) {
    // When validation is disabled, every value passes without a check.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * @return data model object corresponding to <code>value</code>
   */
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only an attribute named exactly UUID with a non-empty value produces an object. For example,
    // the name "uuid" or an empty value returns null without adding any status.
    if (!TAG.equals(name) || value == null || "".equals(value)) return null;
    try {
      // The value is wrapped in a one-element array. A creation failure is moved into status, and
      // the call returns null.
      return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

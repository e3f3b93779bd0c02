package lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Attribute for the definition of the 'UUID' Attribute.
 */
public class UUID implements IXSDAttributeReader {

  /**
   * Shared instance registered as the reader for the UUID XML attribute.
   */
  public final static UUID INSTANCE = new UUID();

  /**
   * 'UUID'
   */
  public static final String TAG = "UUID";

  /**
   * Name of the 'UUID' attribute.
   */
  public static final String ATTR_NAME = "UUID";

  /**
   * Returns the values of the specified attribute. This method differs to the {@link INode#getAttribute(String)}-method
   * in a way, that in some cases the value(s) of this attribute could be calculated with the help of a XPath-Expression.
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding ContentDefinitions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An object with the values that contains the attribute. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {
    // A missing or default-valued UUID produces no values and no error.
    IAttribute attr = node.getAttribute(ATTR_NAME);
    if (attr == null || attr.isDefault()) {
      return null;
    }

    CommentedValues cValues = null;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // Calculated UUIDs are only evaluated when XPath writing is on or for data nodes;
        // otherwise the expression is emitted as a comment with a warning.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            String path = node.getPathOfNode("ASPath");
            path = PathPointer.getWithoutType(path);

            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();

      if (values != null) {
        for (String value : values) {
          // Invalid values are dropped; a failed status during verification discards the whole
          // result.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // The stored values are replaced by the verified subset, possibly empty.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Validates the value of the Attribute using this Attribute definition.
   *
   * @param node       The Node that contains the attribute value to validate.
   * @param value      the attribute value that have to be validated.
   * @param attribName The Name of the attribute. Could be used to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rule for this
   *                   attribute.
   * @param options    The Writer options to find eventually specified {@link lorlara.tresos.lib2.util.Restriction}-rules.
   * @param status     An object to report the operationStatus back.
   *
   * @return true If the value is according to the specified {@link lorlara.tresos.lib2.util.Restriction} for this attribute. Otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                    OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!Helper.isValidstring(value)) {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return false;
    }

    return true;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only the UUID attribute is accepted, and a null or empty value creates no attribute rather
    // than an empty one.
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // Creation failures are reported through the status and the attribute is skipped.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }

}

/*
 * Reads the UUID XML attribute into a data-model attribute of the same name and, for writing,
 * collects the node's UUID values. endAttribute creates the attribute only for a non-empty value.
 * getValues fetches the stored attribute, evaluates a calculated one or reduces it to a comment,
 * and keeps only the values verifyValue accepts. The class has no write method, so callers turn
 * the collected values into output.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

public class UUID implements IXSDAttributeReader {

  public static final UUID INSTANCE = new UUID();

  public static final String TAG = "UUID";
  public static final String ATTR_NAME = "UUID";
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues cValues;
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An absent or default attribute gives null, meaning no UUID is written.
    if ((attr == null) || (attr.isDefault())) return null;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // With XPath writing on or a data node, the calculated value is evaluated against the
        // InvalidNode context.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else { // write the calculated value as a comment only
          try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            // Otherwise only a comment of the form " @Calculated <path>: <attribute text>" is
            // returned, together with a warning status.
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Any other exception during evaluation becomes a calculated-attribute error and null.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else try {
      // A plain attribute is resolved against this node, and an InvalidOperationException is
      // passed into the status.
      cValues = new CommentedValues(attr.getValues(node));
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    // verify values
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // Rejected values are left out. Once the status is no longer OK, the method stops and
          // returns null instead of a partial list.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      // Replaces the values with only the accepted ones, in their original order.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, any value is accepted without consulting RESTRICTION.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    // A different attribute name, or a null or empty value, yields null, so UUID="" creates no
    // attribute. For example, UUID="abc" yields an attribute named UUID with the single value
    // "abc".
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) try {
      ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
    } catch (InvalidOperationException ex) {
      // A failure to create the attribute is recorded in the status and yields null.
      status.addStatus(ex.getStatus());
      return null;
    }
    else ret = null;
    return ret;
  }
}

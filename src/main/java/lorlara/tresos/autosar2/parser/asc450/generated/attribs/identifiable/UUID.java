/*
 * Converts the UUID XML attribute to and from a data-model attribute. On writing, getValues reads
 * the node's UUID attribute, handles calculated attributes and keeps only the values that pass
 * verifyValue, which checks RESTRICTION when validation is enabled. On reading, endAttribute turns
 * a non-empty value of the attribute named UUID into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Acts as the reader for the UUID XML attribute itself; it has no write method and no element
 * handling.
 */
public class UUID implements IXSDAttributeReader {

  public static final UUID INSTANCE = new UUID();

  public static final String TAG = "UUID";

  public static final String ATTR_NAME = "UUID";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
   * Returns all values of attribute independent of its cardinality
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);

    // Absent or default-valued attributes produce null, so nothing is written for them.
    if ((attr == null) || attr.isDefault()) return null;

    CommentedValues cValues;

    if (attr instanceof IAutomaticAttribute) try {
      // Without XPath writing, a calculated UUID on a non-data node is returned as a " @Calculated
      // <path>: <attr>" pre-comment with a warning, not as a value. A failure to build the path
      // adds its status and yields null.
      if (!options.isWriteXPath() && !(node instanceof IDataNode))
        try {
          String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
          CommentedValues comment = new CommentedValues();
          comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("UUID", node));
          return comment;
        } catch (InvalidOperationException ioex) {
          status.addStatus(ioex.getStatus());
          return null;
        }
      // Any other exception while computing the automatic value becomes a calculated-attribute
      // error and null.
      cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
    } catch (Exception ex) {
      status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("UUID", node));
      return null;
    }
    else
      try {
        // Stored attributes are read against the node itself; a failure adds its status and yields
        // null.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();

      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // Failed values are dropped one by one. If the status is no longer OK afterwards, the
          // whole result is null rather than a partial list.
          if (verifyValue(node, "UUID", value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verifies attribute value
   */
  public static boolean verifyValue(INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status) {
    if (!options.isValidationEnabled()) return true;

    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only the attribute named UUID is built: name UUID with value abc yields an attribute, while
    // another name, or a null or empty value, yields null.
    if (ATTR_NAME.equals(name))
      if ((value != null) && !"".equals(value)) try {
        return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    return null;
  }
}

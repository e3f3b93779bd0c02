/*
 * Maps the UUID XML attribute between XML and a node attribute of the same name. On read,
 * endAttribute builds the node attribute from the XML attribute's text. On write, getValues
 * fetches and evaluates the node attribute and keeps only the values that verifyValue accepts
 * under RESTRICTION. Unlike the element readers, the class has no write method and only supplies
 * values. Every problem is recorded on the shared OperationStatus, and a status that is not ok
 * ends getValues with null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An attribute that is absent or at its default gives null, and nothing is produced.
    if ((attr == null) || attr.isDefault()) {
      return null;
    }
    CommentedValues cValues; 
    if (attr instanceof IAutomaticAttribute) {
      try {
        // An automatic attribute gets real values only when XPath writing is on or the node is a
        // data node. Otherwise the result is just a path comment plus a warning.
        if (options.isWriteXPath() || (node instanceof IDataNode)) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": "+attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Catches failures from evaluating an automatic attribute; a failed path lookup is caught
        // by the inner handler and reports its own status instead.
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
          // A rejected value is dropped. Once status is no longer ok, null replaces the partial
          // result.
          if (UUID.verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, every value passes, including ones RESTRICTION would reject.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  /**
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // For example, name "UUID" with value "abc" gives a one-value attribute, while a different
    // name, a null value or an empty value gives null and creates nothing.
    if ((ATTR_NAME.equals(name))&&(value != null && !"".equals(value))) {
      try {
        return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A failure in the factory is recorded on status instead of being thrown.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }
}

/*
 * Converts the CATEGORY attribute of a data-model node to and from its XML element. On writing,
 * write calls getValues, which reads the node's attribute, handles calculated attributes and
 * filters each value through verifyValue. write then rejects more than one value and emits one
 * CATEGORY element per remaining value, together with the collected comments. On reading,
 * endElement turns the element text into a CATEGORY attribute, while the S and T attributes are
 * ignored and nested elements get no reader.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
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
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CATEGORY implements IGenericReader, IXSDAttributeContainer {

  public static final CATEGORY INSTANCE = new CATEGORY();

  public static final String TAG = "CATEGORY";

  public static final String ATTR_NAME = "CATEGORY";

  /**
   * The second argument is a regular expression for a letter followed by letters, digits or
   * underscores, so ECU_1 fits while 1ECU or A-B do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    // An error recorded while collecting values stops writing before any content is built.
    if (!status.isOk()) return null;

    // Null means the attribute is absent, still at its default, or could not be read; nothing is
    // written then.
    if (attrValues == null) return null;

    // The element may occur once: two values such as A and B add a max-occurrence error and yield
    // null.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CATEGORY", 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // Guarded because the values may be null; the content then carries only the comments.
    if (values != null)
      for (String attrValue : values) {
        Content attr = new Content("CATEGORY", attrValue);
        content.add(attr);
      }
    return content;
  }

  /**
   * Returns all values of attribute independent of its cardinality
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);

    if ((attr == null) || attr.isDefault()) return null;

    CommentedValues cValues;

    // Automatic attributes are computed. Any exception during that, other than the path failure
    // handled inside, is reported as a calculated-attribute error.
    if (attr instanceof IAutomaticAttribute) try {
      // When XPath writing is off and the node is not a data node, the computed value is not
      // emitted as data. Instead a pre-comment of the form " @Calculated <path>: <attr>" is
      // returned together with a warning.
      if (!options.isWriteXPath() && !(node instanceof IDataNode))
        try {
          String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
          CommentedValues comment = new CommentedValues();
          comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
          status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("CATEGORY", node));
          return comment;
        } catch (InvalidOperationException ioex) {
          status.addStatus(ioex.getStatus());
          return null;
        }
      cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
    } catch (Exception ex) {
      status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("CATEGORY", node));
      return null;
    }
    else
      try {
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
          // A rejected value is dropped and the loop continues, unless the violation leaves the
          // status not OK, in which case the whole result becomes null.
          if (verifyValue(node, "CATEGORY", value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      // The surviving values replace the originals in their original order.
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
    // With validation off every value is let through unchecked.
    if (!options.isValidationEnabled()) return true;

    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /* reader interface implementation */

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    // ATTR_NAME is CATEGORY, so this branch is not taken and the text content is always turned
    // into an attribute.
    if (ATTR_NAME.equals("")) ret = null;
    else try {
      String value = xmlNode.getContent();
      // An element with no text content is stored as a single empty-string value rather than
      // skipped.
      if (value == null) value = ""; //$NON-NLS-1$

      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }
}

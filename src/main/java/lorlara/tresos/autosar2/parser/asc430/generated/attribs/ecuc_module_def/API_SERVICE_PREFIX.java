/*
 * Writes and reads the single API-SERVICE-PREFIX element of a module definition. write calls
 * getValues, which fetches the node's attribute and either evaluates a calculated attribute or
 * turns it into a comment. getValues then filters the values through verifyValue against
 * RESTRICTION, and write rejects more than one value before wrapping each one in a Content
 * element. When reading, startAttribute ignores the listed XML attributes, no child elements are
 * accepted, and endElement builds an attribute from the element text. Every method reports through
 * the caller's OperationStatus, and all of them share the static INSTANCE and attribute map.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer {

  public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

  public static final String TAG = "API-SERVICE-PREFIX";

  public static final String ATTR_NAME = "API-SERVICE-PREFIX";

  /**
   * The pattern demands a letter or underscore first, then only letters, digits or underscores.
   * verifyValue applies it when validation is enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*",
    -1);

  /**
   * Lookup table for startAttribute: the three XML attribute names put in below map to the
   * ignoring reader, and any other name gives null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Returns null when the status is not OK or getValues gives nothing, as for an absent or default
   * attribute. Otherwise it returns one Content container holding the comments and one TAG child
   * per value.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    // The element may occur only once. For example, two values produce
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and no content.
    if (attrValues.size() > 1) {
      status.addStatus(
        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // When values is null, the container holds only the pre- and post-comments.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options,
    OperationStatus status) {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // An unset attribute, or one still at its default, is not written at all.
    if (attr == null || attr.isDefault()) {
      return null;
    }
    CommentedValues cValues;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // A calculated attribute is evaluated to real values only when XPath output is requested
        // or the node is a data node. InvalidNode.get() is passed as the evaluation context
        // instead of the node.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          // calculated attribute is written only as a comment
          try {
            // Otherwise the attribute is described only in a pre-comment that gives its AS path
            // without type and its text form, and a CALCULATED_ATTRIBUTE_WARNING is added. This
            // result returns before verification.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(
              ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            // A failure to build the path is reported with its own status, because this inner
            // catch handles it before the outer one.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Any other exception while evaluating the calculated attribute becomes
        // CALCULATED_ATTRIBUTE_ERROR, and nothing is written.
        status
          .addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // A plain attribute is evaluated in the context of its own node, and its read errors are
        // passed on as they are.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          // A value outside RESTRICTION is left out. Because the status is checked after each
          // value, any entry that makes it not OK discards the whole result.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
    AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }

    // Validate constraints
    // -------------------------------------------------------------------------------
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
        RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status) {
    // Names not in s_attributes return null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
    OperationStatus status) {
    // The element takes no child elements, so every nested element gets null.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status) {
    if (ATTR_NAME.equals("")) {
      return null;
    }
    try {
      // Missing text is treated as empty, so an empty element still yields an attribute with one
      // empty value.
      String value = xmlNode.getContent();
      if (value == null) {
        value = "";
      }
      return value == null ? null
        : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
          value });
    } catch (InvalidOperationException ex) {
      // A factory failure is reported with its own status, and no attribute is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

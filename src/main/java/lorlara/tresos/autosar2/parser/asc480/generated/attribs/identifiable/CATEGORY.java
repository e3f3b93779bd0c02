/*
 * Maps the CATEGORY element to and from a single-valued data-model attribute named CATEGORY. On
 * read, endElement turns the element's text into that attribute, S and T are routed through the
 * lookup table, and no child readers exist. On write, write calls getValues, which fetches the
 * node's attribute and either evaluates a calculated one or turns it into a comment. getValues
 * filters each value through verifyValue, and write then emits at most one CATEGORY entry with its
 * comments.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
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

/**
 * TAG: CATEGORY
 */
public class CATEGORY implements IGenericReader, IXSDAttributeContainer {

  /**
   * The static block fills this map. It is declared before that block, so it exists when the block
   * runs.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  public static final CATEGORY INSTANCE = new CATEGORY();
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static final String TAG = "CATEGORY";
  public static final String ATTR_NAME = "CATEGORY";
  /**
   * The pattern is a regular expression for a letter followed by letters, digits or underscores.
   * For example, "Ecu_1" fits it, while "1Ecu" and "a-b" do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", -1);

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    // If the status is no longer OK after getValues, nothing is written for this attribute.
    if (!status.isOk()) return null; // dont write attr. on error
    if (attrValues == null) return null; // null value -> dont write attr.
    // CATEGORY allows one occurrence. Two stored values such as "A" and "B" add a max-occurrence
    // violation with limit 1, and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments attach to the wrapper content, so they are kept even when there are no values to
    // write.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // Each remaining value becomes a child entry named CATEGORY that holds that value.
    if (values != null)
      for (String attrValue : values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues cValues;
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default value, produces no output.
    if ((attr == null) || (attr.isDefault())) return null;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // A calculated attribute is evaluated only when XPath writing is on or the node is a data
        // node. Evaluation uses the InvalidNode context rather than this node.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else { // write the calculated value as a comment only
          try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            // Otherwise the result carries only a comment of the form " @Calculated <path>:
            // <attribute text>", plus a warning status.
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Path failures are caught by the inner handler first. Any other exception during
        // evaluation is reported as a calculated-attribute error and yields null.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else try {
      cValues = new CommentedValues(attr.getValues(node));
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    // verify values
    if (cValues != null) {
      // Values that fail verifyValue are dropped. After each value, a status that is no longer OK
      // aborts with null, so later values are not checked.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, every value is accepted and RESTRICTION is not consulted.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only S and T have readers, and other names return null.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // CATEGORY has no child elements to read.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    if (ATTR_NAME.equals("")) ret = null; // no attribute
    else try {
      String value = xmlNode.getContent();
      // Null content is replaced by "", so the element still yields an attribute holding one empty
      // string.
      if (value == null) value = "";
      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    } catch (InvalidOperationException ex) {
      // A failure to create the attribute is recorded in the status, and the element produces
      // null.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }
}

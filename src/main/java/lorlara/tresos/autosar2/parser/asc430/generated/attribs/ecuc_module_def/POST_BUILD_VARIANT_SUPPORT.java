/*
 * Writes and reads the single POST-BUILD-VARIANT-SUPPORT element of a module definition, stored in
 * the data model under a different attribute name. getValues fetches that attribute, handles a
 * calculated value by evaluating it or turning it into a comment, and keeps only values that
 * satisfy RESTRICTION. write then refuses more than one value and emits one TAG element per value,
 * carrying over the comments. When reading, the S and T XML attributes are ignored, child elements
 * are not accepted, and endElement creates the attribute from the element text.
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

public class POST_BUILD_VARIANT_SUPPORT
  implements IGenericReader, IXSDAttributeContainer {

  public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

  public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";

  /**
   * Unlike TAG, this name has no hyphens. getValues and endElement use it for the data-model
   * attribute, while write emits TAG in the XML.
   */
  public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";

  /**
   * The pattern lists 0, 1, true and false as alternatives. verifyValue checks each written value
   * against it when validation is on.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false",
    -1);

  /**
   * Used by startAttribute; the two names below map to the ignoring reader, and any other name
   * returns null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Returns null when the status is not OK or getValues gives no result, as happens for an unset
   * or default attribute. Otherwise it returns a Content container with the comments and a TAG
   * child per value.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    // Only one occurrence is allowed. For example, a list of two values records
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(
        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // A null value array leaves a container that carries only the comments.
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
    // Nothing is written for an attribute that is absent or still at its default.
    if (attr == null || attr.isDefault()) {
      return null;
    }
    CommentedValues cValues;
    if (attr instanceof IAutomaticAttribute) {
      try {
        // Calculated values are produced when XPath output is enabled or the node is a data node,
        // and they are evaluated against InvalidNode.get() rather than the node itself.
        if (options.isWriteXPath() || node instanceof IDataNode) {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        } else {
          // calculated attribute is written only as a comment
          try {
            // Otherwise only a pre-comment with the type-free AS path and the attribute text is
            // returned, along with a CALCULATED_ATTRIBUTE_WARNING. This path skips verifyValue.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(
              ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          } catch (InvalidOperationException ioex) {
            // The path lookup's own failure status is reported here instead of the
            // calculated-attribute error.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      } catch (Exception ex) {
        // Any other exception during evaluation records CALCULATED_ATTRIBUTE_ERROR and gives null.
        status
          .addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    } else {
      try {
        // A non-calculated attribute is read against its own node, and its
        // InvalidOperationException status is passed on.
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
          // Values that fail the check are dropped. The status test after each value discards the
          // whole result as soon as the status is not OK.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      // Surviving values keep their order, and an empty array replaces the values when none pass.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
    AbstractWriterOptions options, OperationStatus status) {
    // Disabled validation accepts every value silently. Otherwise a value outside RESTRICTION adds
    // VIOLATED_RESTRICTION and is rejected.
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
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
    OperationStatus status) {
    // No child elements are accepted, so every nested element gets null.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status) {
    if (ATTR_NAME.equals("")) {
      return null;
    }
    try {
      // Absent text becomes an empty value, so the factory always receives a one-element array.
      String value = xmlNode.getContent();
      if (value == null) {
        value = "";
      }
      return value == null ? null
        : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
          value });
    } catch (InvalidOperationException ex) {
      // Errors from the factory are passed on as their status, and no attribute is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

}

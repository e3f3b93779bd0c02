/*
 * Writes the CONFIG-VARIANT element from the data model, getting its values from the asc30
 * CONFIG_VARIANT customizing hook, which is called with an empty attribute name. write relies on
 * getValues, which takes the hook's values and keeps each one that verifyValue accepts against
 * RESTRICTION. write then emits no more than one CONFIG-VARIANT element plus the comments. The
 * parser callbacks skip the S and T attributes, offer no child reader and return null from
 * endElement, so reading produces no data-model value through this class. Problems are reported in
 * the OperationStatus argument and signalled by returning null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Name:        CONFIG-VARIANT
 * </p>
 * @see lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT
 */
@Customized
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
  /** The shared instance of the attribute reader/writer. */
  public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

  /** The tag name */
  public static final String TAG = "CONFIG-VARIANT";

  /** The attribute name */
  public static final String ATTR_NAME = "";

  /** Available restrictions */
  public static final Restriction RESTRICTION = new Restriction(
      "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "",
      -1);

  /** Attributes */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // Both S and T XML attributes are handled by the ignore reader. startAttribute returns null
    // for anything else.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Generate content object for node element.
   * @param node The data model node with data for the attribute.
   * @param options Option set for writing.
   * @param status Status object.
   * @return The content object containing all attribute values or null if an error occurs.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // A status that is not OK after getValues stops the write with null, even if values were
    // returned.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // CONFIG-VARIANT may occur once. If more than one value survives filtering, a max-occurrence
    // error for this node is added and null is returned.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIG-VARIANT", 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      // One CONFIG-VARIANT child is added per value. With no values left, the container carries
      // only the comments.
      for (String attrValue : values) {
        Content attr = new Content("CONFIG-VARIANT", attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Reads the values of the node and keeps only those passing validation.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook class shares the simple name CONFIG_VARIANT with this class, so it must be named in
    // full.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, "", restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // The label passed here is used only in the restriction error message. A rejected value
          // is omitted, and a status that is no longer OK makes the method return null instead of
          // a partial result.
          if (verifyValue(node, "CONFIG-VARIANT", value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Overwrites the hook's result in place with the accepted values in their original order, so
      // write counts only those.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Checks the value against the restriction if validation is enabled.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, values skip the restriction check and always pass.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns the ignore reader for S or T and null for any other attribute name.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This element has no nested elements to read.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This class reads no value from the element, so the parser always gets null back.
    return null;
  }
}

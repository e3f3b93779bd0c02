/*
 * Reads and writes the default value of an enumeration parameter definition as the DEFAULT
 * attribute. Writing runs write and then getValues, which fetches commented values from the
 * DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook and keeps only those that verifyValue accepts
 * against RESTRICTION. write then emits at most one DEFAULT-VALUE element together with the pre-
 * and post-comments. Reading ignores the S, T and NAME-PATTERN attributes, offers no child
 * readers, and endElement builds the attribute straight from the element text. A non-OK status
 * after any step makes write and getValues return null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  public static final String TAG = "DEFAULT-VALUE";

  public static final String ATTR_NAME = "DEFAULT";

  /**
   * Passed both to the hook in getValues and to isValid in verifyValue, so both stages check
   * against the same restriction.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    /* attributes */
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * writes attribute
   *
   * @param node The Parent of this attribute
   * @param options WriterOptions to be used to write this attribute
   * @param status Status to be used for recording any detected errors
   * @return the new Content or null
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // No values means nothing is written. More than one value is an error because the element may
    // occur only once, and it is reported with the limit 1.
    if (attrValues == null) {
      return null;
    } else if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFAULT_VALUE.TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    // Comments around the values are attached to the container Content, and each value becomes one
    // DEFAULT-VALUE child.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // A null values array still yields a Content that carries only the comments.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(DEFAULT_VALUE.TAG, attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = RESTRICTION;
    CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    // Values are re-checked one by one. A rejected value is left out of the result, and the loop
    // stops with null as soon as the status is no longer OK.
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // The verified array replaces the hook's values in the same CommentedValues object, which is
      // then returned to write.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(
      INode node,
      String attribName,
      String value,
      AbstractWriterOptions options,
      OperationStatus status) {

    // With validation off every value is accepted, so getValues keeps all hook values.
    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return null;
  }

  @Override
  public Object endElement(
      IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret;
    if (!"".equals(ATTR_NAME)) {

      try {
        // Null content is turned into an empty string, so the attribute is always built; for
        // example, getContent returning null gives DEFAULT with values {""}.
        String value = xmlNode.getContent();
        if (value == null) {
          value = "";
        }
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        // Attribute creation failures are merged into status and end reading with null.
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null; // by convention, if attrName is the empty String, just
      // return null
    }

    // The attribute is returned to the parser as is, with no hook step afterwards.
    return ret;
  }
}

/*
 * Converts the POST-BUILD-VARIANT-VALUE element to and from the POSTBUILDVARIANTVALUE node
 * attribute, with values checked against RESTRICTION. On write, write calls getValues, which
 * obtains the values through the shared WRITE_DEFAULT_ATTRIBUTE hook and keeps those that pass
 * verifyValue; write then emits at most one element. On read, startAttribute maps the S and T
 * attributes to the ignore reader, and endElement passes the element text through the same hook
 * before creating the attribute. The element name (TAG) is used for XML output and size errors,
 * and the attribute name (ATTR_NAME) for storage and restriction errors.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

/**
 * Generated implementation of XSD element reader for POST-BUILD-VARIANT-VALUE.
 **/
@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader, IXSDAttributeContainer {
  public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();

  /** Name of the XML Element. */
  public static final String TAG = "POST-BUILD-VARIANT-VALUE";

  /** The name of the XSD attribute. */
  public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";

  /** The restriction for the values. */
  public static final Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction("", "0|1|true|false", -1);

  /* Maps the XML attribute names to their readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // More than one value cannot be written as a single element, so a max-occurrence error naming
    // TAG is recorded and null is returned.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        // Each surviving value is emitted as an element named by TAG. For example, "0" becomes
        // Content("POST-BUILD-VARIANT-VALUE", "0").
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /** Get the values for the attribute. */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // Which values to write, including whether a default is written, is left to the hook. Its null
    // result leads to no output, and a status it marks as failed makes this method return null.
    CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Each value is checked against RESTRICTION, and errors name ATTR_NAME. A rejected value
          // is skipped unless the recorded entry makes status not OK, which aborts the loop with
          // null.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /** Verify the passed value. */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation disabled, every value counts as valid and nothing is added to status.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown XML attribute names return null from the map; S and T return the ignore reader.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No nested elements are expected, so no child reader is returned.
    return null;
  }

  /** {@inheritDoc} */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    if (ATTR_NAME.equals("")) return null;
    try {
      String value = xmlNode.getContent();
      // The element text, possibly null, is replaced by whatever the hook returns. A null from the
      // hook means no attribute is created.
      value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk()) return null;
      // The stored attribute uses ATTR_NAME, matching the name getValues passes to the hook on the
      // write side.
      return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}

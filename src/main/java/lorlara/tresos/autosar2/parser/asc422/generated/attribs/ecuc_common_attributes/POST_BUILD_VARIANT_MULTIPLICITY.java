/*
 * Converts the POST-BUILD-VARIANT-MULTIPLICITY element to and from the
 * POSTBUILDVARIANTMULTIPLICITY node attribute, whose values are checked against RESTRICTION. write
 * asks getValues for the values, which come from the shared
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and are then filtered by verifyValue, and emits at
 * most one element. Reading goes through startAttribute, which maps the S and T attributes to the
 * ignore reader, and through endElement, where the element text also passes through the same hook
 * before it becomes an attribute. The XML element name (TAG) and the stored attribute name
 * (ATTR_NAME) differ, so each method uses the name that matches its side.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
 * Generated implementation of XSD element reader for POST-BUILD-VARIANT-MULTIPLICITY.
 **/
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {
  public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

  /** Name of the XML Element. */
  public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";

  /** The name of the XSD attribute. */
  public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";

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
    // A node with more than one value is reported under TAG as a max-occurrence error, and nothing
    // is written.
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
        // Each value becomes an element named by TAG. For example, the value "true" gives
        // Content("POST-BUILD-VARIANT-MULTIPLICITY", "true").
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /** Get values for the attribute. */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The hook decides which values, if any, are written for the attribute. A null result means
    // nothing is written, and a failure it reports in status ends the call with null.
    CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Restriction errors here name ATTR_NAME rather than the XML tag used by write. A
          // failing value is dropped unless its status entry makes status not OK.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /** Verify passed values. */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // When validation is disabled, any value is accepted without consulting RESTRICTION.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /** {@inheritDoc} */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only S and T resolve to a reader, and both map to the ignore reader.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The element has only text content, so no child reader is returned.
    return null;
  }

  /** {@inheritDoc} */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    if (ATTR_NAME.equals("")) return null;
    try {
      String value = xmlNode.getContent();
      // The raw text, which may be null, goes through the hook before use. Whatever the hook
      // returns is stored, and a null from it means no attribute is created.
      value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
      if (!status.isOk()) return null;
      // The attribute is stored under ATTR_NAME, the same name getValues passes to the hook when
      // writing.
      return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
  }
}

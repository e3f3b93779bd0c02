/*
 * Converts a multi-valued attribute of a data-model node to and from XML elements. On write,
 * getValues fetches the values through the delegate of the same name in the asc30 customizing
 * package and filters each one through verifyValue against RESTRICTION. write then emits every
 * remaining value as its own element, together with the fetched pre- and post-comments. On read,
 * startAttribute handles XML attributes, startElement handles children, and endElement builds a
 * single-value attribute from the element text. All steps share one OperationStatus, and a not-ok
 * status after any step ends the call with null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

  /**
   * The instance methods read only static constants, so one shared instance can serve every read.
   */
  public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

  public static final String TAG = "SUPPORTED-CONFIG-VARIANT";
  public static final String ATTR_NAME = "RANGE";
  /**
   * verifyValue checks every fetched value against this restriction, and its text is also placed
   * in the violation message.
   */
  public static final Restriction RESTRICTION = new Restriction(
      "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]",
      "", -1);

  /**
   * The XML attributes S and T are routed to IGNORE_ELEMENT, and startAttribute returns null for
   * any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // -----------------------------------------------------------------------------------------------
  // WRITE
  // -----------------------------------------------------------------------------------------------

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // When getValues yields nothing, no Content is produced at all, not even an empty container
    // with comments.
    if (attrValues == null) {
      return null;
    }

    final String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // No occurrence limit applies here, so for example two valid values become two sibling
    // elements under one Content.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The delegate reads the node's values under ATTR_NAME. A not-ok status after this call
    // discards whatever it returned.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node,
        ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      final String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // With validation on and values {VARIANT-PRE-COMPILE, X}, the first value passes and X
          // adds a violation. If that violation leaves the status not ok, the whole result is
          // null; otherwise X is just left out.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The filtered values replace the fetched ones, so a null array from the delegate becomes an
      // empty array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    // With validation off, every value is accepted unchecked and nothing is reported.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(
          ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  // -----------------------------------------------------------------------------------------------
  // READ
  // -----------------------------------------------------------------------------------------------

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Names other than S and T get null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // There are no child elements to descend into.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    Object ret = null;

    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // The delegate may change the text or return null. An InvalidOperationException from it is
        // recorded in status instead of propagating.
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode,
            value, options, status);
        if (status.isOk()) {
          // A null value or a not-ok status gives no attribute. Otherwise the result is one
          // attribute named RANGE holding exactly one value.
          ret = (value == null) ? null
              : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
    }
    return ret;
  }
}

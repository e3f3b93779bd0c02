/*
 * Converts one AFFECTED-REF XML element to and from a data-model attribute named AFFECTED. To
 * write, write asks getValues for the node's values, which an asc30 hook supplies and verifyValue
 * filters against RESTRICTION. It then emits one AFFECTED-REF element per remaining value, with
 * XSD attributes from the same hook. To read, the parser calls startAttribute for each XML
 * attribute, startElement for child elements and endElement once the text is known. Every step
 * reports through the shared OperationStatus and returns null once the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance used where a reader object is needed; the class holds no per-instance state.
   */
  public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

  public static final String TAG = "AFFECTED-REF";
  public static final String ATTR_NAME = "AFFECTED";
  /**
   * The pattern describes slash-led path segments, each a letter followed by up to 1024 letters,
   * digits or underscores; for example /Pkg/Mod_1 fits, while /Pkg/1Mod does not because its
   * second segment starts with a digit.
   */
  public static final Restriction RESTRICTION = new Restriction("",
      "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // The DEST XML attribute goes to the factory's IGNORE_ELEMENT reader, so its value is not
    // stored on reading; any other attribute name finds no reader and gets null.
    s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Returns null on a failed status or when there are no values, otherwise a container holding the
   * comments around the values and one AFFECTED-REF child per value; no upper bound on the number
   * of values is checked here.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Gets the node's values from the asc30 hook and keeps only those verifyValue accepts, replacing
   * the array inside the returned CommentedValues; a null array becomes an empty one.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(
        node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          // If recording a violation leaves the status not ok, the whole call yields null;
          // otherwise the rejected value is simply left out.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    // With validation off every value passes, so getValues keeps them all unchanged.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node,
        value, options, status);
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  /**
   * Builds the AFFECTED attribute from the element's text after the asc30 hook has had the chance
   * to rewrite it; a null from the hook yields null, and an InvalidOperationException raised in
   * the try records its status and also yields null.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode,
            value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
            new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }

}

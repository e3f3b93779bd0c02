/*
 * Maps the L-2 element to the DESC attribute of a data node and back, using the asc402 customizing
 * hook's L_2 singleton to look up, convert and attribute the values. When writing, write calls
 * getValues, which fetches the DESC values through the hook and keeps those verifyValue accepts.
 * It then emits one L-2 element per value, with attributes from getXSDAttributes. When reading,
 * inline child tags are ignored and attribute L goes to L.INSTANCE, while endElement turns the
 * element text, after the hook's getValue, into a DESC attribute. Every step returns null as soon
 * as the shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.language_specific.L;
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
public class L_2 implements IGenericReader, IXSDAttributeContainer
{
  public static final L_2 INSTANCE = new L_2();
  public static final String TAG = "L-2";
  public static final String ATTR_NAME = "DESC";
  /**
   * Attribute readers keyed by XML attribute name, filled once by the static block at the end of
   * the class.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

  /**
   * Returns null if status goes bad or the hook finds no values. The value list's pre and post
   * comments go on the outer Content, and each value becomes its own L-2 child; for example,
   * values {a, b} give one container holding two L-2 elements.
   */
  public static Content write(INode node, WriterOptions wopts, OperationStatus status) {
    CommentedValues attrValues = getValues(node, wopts, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null)
    {
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
        for (String attrValue : values) {
          // Attributes are computed per value, so each L-2 element can carry different ones; a
          // failure for any single value discards the whole content.
          Content attr = new Content("L-2", attrValue, getXSDAttributes(node, attrValue, wopts, status));
          if (!status.isOk())
          {
            return null;
          }
          content.add(attr);
        }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions wopts, OperationStatus status) {
    // No restriction is passed to the hook; the per-value check happens in verifyValue below.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, "DESC", restriction, wopts, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that verifyValue rejects is dropped from the list without failing the call;
          // only a status that is no longer OK aborts, and then null is returned.
          if (verifyValue(node, "DESC", value, wopts, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // The filtered array is stored back into the same CommentedValues object the hook returned,
      // and that object is what the caller receives.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions wopts, OperationStatus status)
  {
    if (!wopts.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions wopts, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, wopts, status);
  }

  /**
   * An attribute name with no entry in the map yields null.
   */
  public IXSDAttributeReader startAttribute(String attr, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attr);
  }

  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // The inline markup tags listed below are skipped through the shared ignore reader; any other
    // child tag returns null.
    String tag = node.getLocalName();

    if (tag.equals("BR")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("FT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("TRACE-REF")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("TT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("XREF")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("XREF-TARGET")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("E")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUP")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("SUB")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("IE")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }

    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    if (!"".equals("DESC")) {
      try {
        Object ret = null;
        // The element's text content is the raw value, and it is passed through the hook's
        // getValue before use.
        String value = node.getContent();

        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(node, value, options, status);
        // If the hook returns null, no attribute is created and null is returned. Otherwise a
        // single-valued DESC attribute is built; for example, if the hook returns "Hello", DESC
        // holds the one-element array {"Hello"}.
        if (status.isOk())
          ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("DESC", new String[] { value });
        else {
          return null;
        }
        return ret;
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }

  /**
   * Runs once at class initialisation: S, T and BLUEPRINT-VALUE are ignored, while L is read by
   * the language attribute reader.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("L", L.INSTANCE);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
  }
}

/*
 * Maps the REGULAR-EXPRESSION element between the data model and XML in both directions. On
 * writing, write calls getValues, which fetches the node's values through the asc402
 * REGULAR_EXPRESSION hook under RESTRICTION and keeps only those that verifyValue accepts. write
 * then emits at most one REGULAR-EXPRESSION element, carrying the fetched pre- and post-comments.
 * On reading, startAttribute supplies readers for the S and T attributes, startElement gives no
 * child readers, and the element's end is delegated to the hook. The write path checks the shared
 * OperationStatus after each call and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance; all state of the class is static, so this one object serves every parse.
   */
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();
  
  public static final String TAG = "REGULAR-EXPRESSION";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction(ATTR_NAME, "", -1);
  
  /**
   * Both S and T are skipped through IGNORE_ELEMENT; startAttribute returns null for any other
   * attribute name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // A failure while fetching values stops the write before any Content is built, so a partly
    // verified set never reaches the output.
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // The element may occur only once per node; with two values, for example, the max-occurrence
    // error is recorded and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REGULAR-EXPRESSION", 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // If every value was filtered out, the returned Content holds only the comments.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content("REGULAR-EXPRESSION", attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // read attribute content with restriction verification
    Restriction restriction = RESTRICTION;
    // The asc402 hook does the actual lookup on the node, and its status is checked before the
    // values are filtered.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null)
    {
      // if cValues with restriction verification
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Rejected values are dropped. If recording a violation leaves the status not ok, the
          // whole fetch returns null instead of a filtered set.
          if (verifyValue(node, "REGULAR-EXPRESSION", value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }

      }

      // The hook's CommentedValues object is updated in place, so callers see only the accepted
      // values together with the original comments.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value is accepted and nothing is added to the status.
    if (!options.isValidationEnabled()) {
      return true;
    }

    boolean ok = true;
    if (!RESTRICTION.isValid(value)) {
      // The violation is reported under whatever name the caller passes, and the restriction's
      // text is included for context; getValues passes the tag name here.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));

      ok = false;
    }

    return ok;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Reading the element's content is left entirely to the asc402 hook, and its result goes back
    // to the parser unchanged.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(parser, xmlNode, options, status);
  }
}

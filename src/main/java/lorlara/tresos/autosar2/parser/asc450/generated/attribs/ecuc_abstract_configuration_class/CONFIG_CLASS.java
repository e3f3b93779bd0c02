/*
 * Writes and reads the CONFIG-CLASS element, a single value that RESTRICTION limits to the names
 * it lists. write calls getValues, which fetches the parent node's values from the asc30
 * CONFIG_CLASS hook and filters them through verifyValue. write then enforces at most one value
 * and wraps it as XML content along with the hook's comments. The reading callbacks only route the
 * S and T attributes to IGNORE_ELEMENT, while child elements and element completion return null.
 * write and getValues share one OperationStatus and return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{
  public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
  public static final String TAG = "CONFIG-CLASS";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

  /**
   * Returns null when the status is not ok, when there are no values at all, or when more than one
   * value remains. Otherwise the returned Content holds the pre- and post-comments plus one
   * CONFIG-CLASS entry per value.
   */
  public static Content write(INode parentNode, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(parentNode, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (attrValues == null) return null;
    if (attrValues.size() > 1)
    { // VIOLATED max occurence constraint
      // The violation records TAG, the limit 1 and the parent node, and no content is produced for
      // the node.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // An empty values array yields Content carrying only the comments. For example, a single value
    // PRE-COMPILE gives one child Content with tag CONFIG-CLASS and that text.
    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * The asc30 hook supplies the values, and each is checked against RESTRICTION. The hook's own
   * CommentedValues is returned with its array replaced by the accepted ones, or null if the
   * status turns bad during either step.
   */
  public static CommentedValues getValues(INode parentNode, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(parentNode, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          if (verifyValue(parentNode, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Consults RESTRICTION only when validation is enabled. A failed check records
   * VIOLATED_RESTRICTION with the offending value and the allowed list before returning false.
   */
  public static boolean verifyValue(INode parentNode, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled()) return true;

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parentNode, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // ---------------------------------------------------------------------------

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only S and T are recognised, both to be ignored; any other attribute name gets null.
    return s_attributes.get(attrName);
  }

  // ---------------------------------------------------------------------------

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // No child element is handled; every one yields null.
    return null;
  }

  // ---------------------------------------------------------------------------

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Finishing the element yields no object.
    return null;
  }
}

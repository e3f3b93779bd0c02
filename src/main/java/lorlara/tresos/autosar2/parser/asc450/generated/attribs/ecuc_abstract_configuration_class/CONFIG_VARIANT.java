/*
 * Reads and writes the CONFIG-VARIANT element, whose single value RESTRICTION limits to the listed
 * variant names. For writing, write takes the values produced by getValues, which asks the asc30
 * CONFIG_VARIANT hook for them and keeps those that pass verifyValue. write then allows at most
 * one and emits it as XML content along with the hook's comments. For reading, S and T attributes
 * are routed to IGNORE_ELEMENT, while children and the element end yield null. The write steps
 * report through one shared OperationStatus and return null once it is not ok.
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
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
  public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
  public static final String TAG = "CONFIG-VARIANT";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

  /**
   * The result is null on a bad status, on missing values, or on more than one value, and with
   * zero values only the comments remain. With exactly one value, say VARIANT-PRE-COMPILE, the
   * Content holds the comments and one CONFIG-VARIANT child with that text.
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
      // Exceeding the limit of one is reported against TAG and the parent node, and nothing is
      // written for that node.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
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
   * The returned object is the one from the asc30 hook, with its values overwritten by the
   * accepted subset. A null array from the hook becomes an empty one, and a null hook result is
   * passed on as null.
   */
  public static CommentedValues getValues(INode parentNode, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(parentNode, ATTR_NAME, restriction, options, status);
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
          // A value failing the check is left out, and the loop aborts only if the status is no
          // longer ok afterwards. In that case the values already accepted are discarded too.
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
   * Without validation every value is accepted. With it, a value outside RESTRICTION adds a
   * VIOLATED_RESTRICTION entry listing the allowed values and gives false.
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
    // The map holds only S and T, each mapped to the ignoring reader, so other names return null.
    return s_attributes.get(attrName);
  }

  // ---------------------------------------------------------------------------

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // No child element is read; each returns null.
    return null;
  }

  // ---------------------------------------------------------------------------

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Ending the element produces no object.
    return null;
  }
}

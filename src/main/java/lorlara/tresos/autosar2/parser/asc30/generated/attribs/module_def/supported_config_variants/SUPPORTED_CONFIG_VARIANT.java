/*
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements, which carry the RANGE attribute. For
 * writing, write calls getValues, which gets the node's values from the customizing hook class of
 * the same name and drops any that verifyValue rejects. write then emits one
 * SUPPORTED-CONFIG-VARIANT child per remaining value, together with the hook's pre- and
 * post-comments. For reading, endElement passes the element text through the hook's getValue and
 * wraps the result as a RANGE attribute. Every step shares one OperationStatus, and each step
 * returns null once that status fails.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
import java.util.List;

@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader
{
  public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

  public static final String TAG = "SUPPORTED-CONFIG-VARIANT";
  public static final String ATTR_NAME = "RANGE";
  public static final Restriction RESTRICTION = new Restriction(
      "[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]", "", -1);

  /**
   * Returns null when the status fails or the hook gives no values. An empty values array gives
   * content that holds only the comments.
   */
  public static Content write(INode parentNode, WriterOptions options,
      OperationStatus status)
  {
    CommentedValues attrValues = null;
    String[] values = null;
    attrValues = getValues(parentNode, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    values = attrValues.getValues();

    Content nodeContent = new Content();
    // The comments of the value list are attached to the enclosing content, not to the individual
    // elements.
    nodeContent.addPreComment(attrValues.getPreComment());
    nodeContent.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (String attrValue : values)
      {
        // Each value becomes its own element in the original order, so two accepted values produce
        // two sibling SUPPORTED-CONFIG-VARIANT entries.
        Content attr = new Content(TAG, attrValue);
        nodeContent.add(attr);
      }
    }
    return nodeContent;
  }

  public static CommentedValues getValues(INode parentNode, WriterOptions options,
      OperationStatus status)
  {
    // A null result from the hook passes straight through, and write then returns null.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(
        parentNode, ATTR_NAME, RESTRICTION, options, status);
    if (!status.isOk()) return null;
    if (cValues != null)
    {
      // verify all values, values violating the restriction are dropped
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Violations are reported under ATTR_NAME, that is RANGE, not under TAG. For [V1, V2,
          // V3] with V2 rejected, the values become [V1, V3], if the status is still ok
          // afterwards.
          if (verifyValue(parentNode, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          // A status error after any value makes getValues return null, which also makes write
          // return null.
          if (!status.isOk()) return null; // abort on status errors
        }
      }
      // cValues is updated in place, so write sees only the filtered values.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  public static boolean verifyValue(INode parentNode, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status)
  {
    // With validation disabled, every value is kept and no violation is recorded.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parentNode,
          attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IGenericReader startElement(XMLNode currElement, AbstractReaderOptions options,
      OperationStatus status)
  {
    // No nested readers are returned, so the element is handled entirely in endElement.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret = null;
    // ATTR_NAME is RANGE, so this branch runs for every element.
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        String value = node.getContent();
        // The hook may replace the raw element text. If it returns null, no attribute is created.
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(
            node, value, options, status);
        // If the hook recorded an error, ret stays null.
        if (status.isOk())
        {
          ret = value == null ? null
              : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                  new String[] { value });
        }
      }
      catch (InvalidOperationException e)
      {
        // The factory's failure is recorded in status, and null is returned.
        status.addStatus(e.getStatus());
      }
    }
    return ret;
  }
}

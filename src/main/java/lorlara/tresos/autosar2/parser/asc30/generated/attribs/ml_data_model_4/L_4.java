/*
 * Reads and writes the LONG-NAME attribute as XML elements tagged L-4, delegating value handling
 * to the asc21 L_4 hook's INSTANCE. When writing, write calls getValues, which fetches commented
 * values from the hook and passes each through verifyValue. write then turns every kept value into
 * one L-4 element with XSD attributes from getXSDAttributes. When reading, startAttribute looks up
 * nested attributes in s_attributes, and endElement converts the element content into a
 * single-valued LONG-NAME attribute. Writing and value reading stop with null once the shared
 * OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.ml_data_model_4;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
  public static final L_4 INSTANCE = new L_4();

  public static final String TAG = "L-4";
  public static final String ATTR_NAME = "LONG-NAME";

  /**
   * Maps nested attribute names to readers: S and T map to IGNORE_ELEMENT, and the l_4 L TAG maps
   * to that reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put(lorlara.tresos.autosar2.parser.asc30.generated.attribs.l_4.L.TAG, lorlara.tresos.autosar2.parser.asc30.generated.attribs.l_4.L.INSTANCE);
  }

  public static Content write(INode container, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(container, options, status);
    // Status is tested before the null check because getValues returns null both on failure and
    // when the hook supplies nothing; in either case no element is written.
    if (!status.isOk())
    {
      return null;
    }
    if (attrValues == null)
    {
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // The comments go on the enclosing Content even when the value array is null or empty, so they
    // are kept without any L-4 element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (String attrValue : values)
      {
        // Builds one element per value; for example, two values yield two sibling L-4 elements in
        // array order. A failed XSD attribute lookup discards every element built so far.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(container, attrValue, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  
  public static CommentedValues getValues(INode container, WriterOptions options, OperationStatus status)
  {
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE
        .getValues(container, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          if (verifyValue(container, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // The survivors replace the hook's values in place, so the same CommentedValues object, with
      // its comments, is returned.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode container, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode container, String value, WriterOptions options,
      OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(container,
        value, options, status);
  }

  public IXSDAttributeReader startAttribute(String attributeName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // Returns null for names with no entry in s_attributes.
    return s_attributes.get(attributeName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Child elements get no reader from this class; null is returned for every element.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        // The raw element text passes through the hook's getValue before use, and a null result
        // from the hook produces no attribute.
        String value = xmlNode.getContent();
        value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value,
            options, status);
        if (status.isOk())
        {
          // The attribute holds exactly one value, wrapped in a one-element array.
          return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
        return null;
      }
      catch (InvalidOperationException ex)
      {
        // An InvalidOperationException from the hook has its status merged into status rather than
        // being propagated, and reading yields null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return null;
  }

}

/*
 * Converts between the DEFAULT-VALUE XML element of an integer parameter definition and the
 * data-model attribute DEFAULT. The asc402 hook DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF does the
 * value work in both directions. For writing, write calls getValues, which fetches commented
 * values from the hook and filters them through verifyValue; write then wraps at most one value in
 * Content. For reading, endElement passes the element text through the hook before building the
 * attribute. Each step stops once the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{

  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
  public static final String TAG = "DEFAULT-VALUE";
  /**
   * Data-model name used by endElement; TAG is the XML element name used by write.
   */
  public static final String ATTR_NAME = "DEFAULT";

  private static final Map<String, IXSDAttributeReader> s_attributes;

  static
  {
    // S and T are ignored, while the four variation-related attributes are routed to the
    // VARIATION_NOT_SUPPORTED reader.
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
    * Generated method publishing XML attribute <code>DEFAULT</code> from the
    * given data model node.
    */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // A failed status from getValues aborts writing before any Content is built.
    if(!status.isOk())
    {
      return null;
    }

    // A null result means there is nothing to write. Only one DEFAULT-VALUE may be written, so
    // more than one value is reported as a max-occurrence violation with limit 1 and nothing is
    // emitted.
    if(attrValues == null)
    {
      return null;
    }
    else if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    // The outer Content carries the pre- and post-comments, and each value becomes a child
    // element. For example, the single value "5" gives one DEFAULT-VALUE child with text "5"; a
    // zero-length array adds no child.
    final Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (final String attrValue : values)
      {
        final Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
  {
    Restriction restriction = null;
    // The hook receives DEFAULT as the attribute name and a null restriction.
    CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, "DEFAULT", restriction, options, status);
    if(!status.isOk())
    {
      return null;
    }

    if(cValues != null)
    {
      final List<String> verifiedValues = new ArrayList<String>();
      // A value is kept only when verifyValue returns true, and original order is preserved. A
      // status failure during the loop discards everything and returns null.
      final String[] values = cValues.getValues();
      if(values != null)
      {
        for(final String value : values)
        {
          if(verifyValue(node, "DEFAULT", value, options, status))
          {
            verifiedValues.add(value);
          }
          if(!status.isOk())
          {
            return null;
          }
        }
      }
      // The verified list replaces the hook's values, so a null array comes back as an empty one.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
    * @param node - node to be written (can be null)
    * @param attribName - corresponding AUTOSAR attribute name (not the name in the data model)
    * @param value - attribute value to be checked
    * @param options - parser options
    * @param status - parser status object
    * @return false if node will not be published as XML because of invalid value
    */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
  {
    if(!options.isValidationEnabled())
    {
      return true;
    }
    return true;
  }

  /** {@inheritDoc} */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Returns null for any name not put into the map above.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Only SYSC-STRING-REF and SYSC-REF children get a reader, the VARIATION_NOT_SUPPORTED one;
    // any other child gets null.
    final String tag = xmlNode.getLocalName();
    if(tag.equals("SYSC-STRING-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if(tag.equals("SYSC-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    return null;
  }

  /** {@inheritDoc} */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    if (ATTR_NAME.equals(""))
    {
      return null;
    }

    Object ret = null;
    try
    {
      String value = xmlNode.getContent();
      // The hook may rewrite the raw text or report on status, and its result, not the raw
      // content, becomes the attribute value.
      value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);

      // An attribute is created only while status is ok and the hook returned a non-null value;
      // otherwise ret stays null.
      if (status.isOk())
      {
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      }
    }
    catch (InvalidOperationException ex)
    {
      // A failed creation is reported through the exception's own status, and null means no
      // attribute was produced.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }
}

package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Reads and writes DEFAULT-VALUE of ECUC-INTEGER-PARAM-DEF, stored under the attribute name
 * "DEFAULT". Value retrieval and content conversion are delegated to the asc402 hook.
 */
@Customized
public class DEFAULT_VALUE
implements IGenericReader, IXSDAttributeContainer
{
  public DEFAULT_VALUE()
  {
  }

  /**
   * shared instance
   */
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  /**
   * this element may appear as sub-element to the following elements: <br>
   * <li> ECUC-INTEGER-PARAM-DEF <br>
   * <br>
   * Attributes may be added to this element for the used writer options or
   * byte-order dependent content.
   * 
   * @param node : the node from which the value is read
   * @param options : the preference to be used
   * @param status : status object collecting encountered problems
   * @return a Content object, otherwise null in case of problems
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // get all definition values

    CommentedValues attrValues = getValues(node, options, status);
    // The status is checked before the null test, so an error from getValues is never hidden
    // behind a plain null result.
    if (!status.isOk()) { return null; }

    // check number of attributes is valid
    if (attrValues == null) { return null; }
    // At most one DEFAULT-VALUE is allowed. For example, two stored values produce a
    // max-occurrence error and nothing is written.
    if (attrValues.size() > 1)
    {
      // ERROR: too many values for the attribute
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
      return null;
    }

    String[] values = attrValues.getValues();
    // create virtual element
    Content content = new Content();

    // Comments attached to the stored values are carried over to the written element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (String attrValue : values)
      {
        // One DEFAULT-VALUE element is written per value. After the size check above, that means
        // zero or one element.
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * This method returns the value specified by the given node. If no
   * attribute is found, it is also allowed to return null and not only an
   * empty array.
   * <p>
   * This method will verify the values against their restrictions and will
   * ignore all allowed, but violating, values!
   * <p>
   * The XSD-attribute documentation of the DEFAULT-VALUE attribute: <br>
   * Defines the default value for this parameter. This value will only be used
   * if the value is not set explicitly.
   * 
   * @param node : the node
   * @param options : e.g. used to verify if the values shall be checked
   * @param status : holds errors and warnings
   * @return the array of values, otherwise null if no values are defined
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // No restriction is given to the hook. Any checking happens only in verifyValue.
    Restriction restriction = null;
    CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(
      node,
      DEFAULT_VALUE.ATTR_NAME,
      restriction,
      options,
      status);

    // The status is checked before null, so an error from the hook is never hidden behind a plain
    // null result.
    if (!status.isOk()) { return null; }
    if (cValues != null) // copy the values to a verified array
    {
      // Values that fail verification are dropped from the list, not reported back to the caller.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          if (DEFAULT_VALUE.verifyValue(node, DEFAULT_VALUE.ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }

          // Any status error stops the loop at once, so a partly verified list is never returned.
          if (!status.isOk()) { return null; }
        }
      }
      // The values in cValues are replaced with the verified ones. With no input values, this
      // leaves an empty array instead of null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return (cValues);
  }

  /**
   * verifies if the value is an instance of one of the valid types, according
   * to the writer options.
   * 
   * @param node : the node from which the value is read
   * @param attribName : the attribute name
   * @param value : the string value
   * @param options : to query whether validation is enabled
   * @param status : holds detected problems
   */
  public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
  {
    // if no verification shall be performed
    if (!options.isValidationEnabled()) return true;
    // No restriction applies, so every value passes whether or not validation is enabled.
    return true;
  }

  /**
   * XML tag associated with this object
   */
  public final static String TAG = "DEFAULT-VALUE";

  /**
   * Attribute name associated with this object
   */
  public static final String ATTR_NAME = "DEFAULT";

  /**
   * Room for the six registered attributes.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  public IXSDAttributeReader startAttribute(
    String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  static
  {
    // calculate the attribute values
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T are ignored. The variation attributes below are registered as not supported.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  // element SYSC-STRING-REF
  // element SYSC-REF

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // SYSC-STRING-REF and SYSC-REF children are routed to VARIATION_NOT_SUPPORTED. Any other child
    // gets no reader.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    } else if (tag.equals("SYSC-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    return null;
  }

  public Object endElement(
    IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status)
  {
    Object ret;
    // ATTR_NAME is "DEFAULT", so this branch is never taken.
    if ("".equals(DEFAULT_VALUE.ATTR_NAME))
    {
      ret = null;
    } else
    {
      // parsing an attribute
      try
      {
        // retrieving the content
        String value = xmlNode.getContent();
        // The hook converts the raw content and may return null. In that case no attribute is
        // created.
        value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
        // A conversion error ends reading here with null.
        if (!status.isOk()) { return null; }
        // creating the node for the value (this is the final step)
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE
          .createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex)
      {
        // The exception's status is added to the shared status so the caller sees why the
        // attribute could not be created.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}

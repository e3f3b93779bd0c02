/*
 * Converts a boolean parameter's DEFAULT-VALUE element between the node's DEFAULT attribute and
 * XML, with the DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook doing the value lookup and parsing.
 * Writing runs getValues, which pulls values from the hook without a restriction and passes each
 * one through verifyValue; write then emits at most one DEFAULT-VALUE child along with the
 * collected comments. Reading routes XML attributes through startAttribute, gives the
 * SYSC-STRING-REF and SYSC-REF children the VARIATION_NOT_SUPPORTED reader, and in endElement
 * turns the element text into a DEFAULT attribute. The shared OperationStatus carries every error,
 * and each step returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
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
  public static final String ATTR_NAME = "DEFAULT";

  /**
   * S and T map to the ignore reader and the other four names map to VARIATION_NOT_SUPPORTED;
   * startAttribute returns null for any name not listed.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  // WRITE

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // The status is tested first so that a hook failure is reported as an error rather than
    // treated as "no value".
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;

    // More than one value breaks the single-occurrence limit: the status entry names TAG and the
    // node, and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // The comments are already attached, so a null values array still returns a Content holding
    // only comments, not null.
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
   * Returns all written values inclusive comments and xsd attributes (if any)
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // Get all values
    Restriction restriction = null;
    // No Restriction is passed to the hook, and none is checked in this class either.
    CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // Verify values
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<> ();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // A value that fails verification is left out, but the whole lookup is aborted only when
          // the status is no longer ok.
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }

      // Set the new values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Verifies a specified values and return true if this value is verified.
   * If it is not verified, and there is NO exception, a status entry is added through the status object.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Both paths return true, so every value the hook returns is kept and no status entry is added
    // here.
    if (!options.isValidationEnabled())
      return true;
    return true;
  }

  // READ

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only the two SYSC reference children get a reader, VARIATION_NOT_SUPPORTED; any other child
    // element gets null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    else if (tag.equals("SYSC-REF"))
    {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    else
    {
      return null;
    }
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // ATTR_NAME is DEFAULT, so the first branch always runs and the null else branch is not
    // reached.
    Object ret;
    // Get 'this' value
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        // The raw element text goes through the hook's getValue; a null result gives a null
        // attribute rather than an error.
        String value = xmlNode.getContent();
        // Read this value
        value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
        // Example: for element text true that the hook returns unchanged, the result is a DEFAULT
        // attribute holding the one-element array [true].
        if (!status.isOk())
          return null;

        // Create Attribute
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // An InvalidOperationException carries its own status, which is merged into the caller's
        // status before null is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    else
      ret = null;

    return ret;
  }
}

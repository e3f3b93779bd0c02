/*
 * Reads and writes the UPPER-MULTIPLICITY element of a data-model node, using the same name for
 * the data-model attribute. Fetching the values for writing, and the reader hooks that run once
 * the parent element is parsed, are handed to the matching asc402 customizing hook. This class
 * adds the single-occurrence check in write, the per-value pass through verifyValue, and the
 * element-to-attribute conversion in endElement. The variation-related XML attributes and the
 * SYSC-REF and SYSC-STRING-REF children are routed to a reader for unsupported variation content,
 * while the S and T attributes are ignored.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element;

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
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/** customized class **/
@Customized
public class UPPER_MULTIPLICITY 
  implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
  public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
  
  public static final String TAG = "UPPER-MULTIPLICITY";
  
  /**
   * The element tag and the attribute name are the same string, unlike
   * UPPER_MULTIPLICITY_INFINITE, which reads a different tag into this attribute.
   */
  public static final String ATTR_NAME = TAG;
  
  /**
   * Fixed after the static block; any name not listed returns null from startAttribute.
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
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // Only one UPPER-MULTIPLICITY element is allowed, so two or more entries are reported and
    // nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.
          VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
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
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // The delegate receives a null restriction together with this class's attribute name, and its
    // result is then filtered here.
    Restriction restriction = null;
    
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
          UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    
    // An error recorded by the delegate discards its result, even if it returned one.
    if (!status.isOk()) return null;
    
    if (cValues == null) return null;
      
    List<String> verifiedValues = new ArrayList<>();
    String[] values = cValues.getValues();
    if (values != null)
    {
      for (String value : values)
      {
        // verifyValue accepts every value in both of its branches, so the values are copied
        // unchanged into a new array.
        if (verifyValue(node, ATTR_NAME, value, options, status))
        {
          verifiedValues.add(value);
        }
        if (!status.isOk()) return null;
      }
    }
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    return cValues;
  }
  
  public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled()) return true;
    
    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    String tag = xmlNode.getLocalName();
    // SYSC-STRING-REF and SYSC-REF children go to the unsupported-variation reader; any other
    // child returns null.
    if (tag.equals("SYSC-STRING-REF")) return ASParserFactory.VARIATION_NOT_SUPPORTED;
    if (tag.equals("SYSC-REF")) return ASParserFactory.VARIATION_NOT_SUPPORTED;
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    Object ret;
    if ("".equals(ATTR_NAME))
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        // An empty element becomes an attribute holding one empty string; unlike
        // UPPER_MULTIPLICITY_INFINITE, the content is not passed through a hook first.
        if (value == null) value = "";
        ret = value == null ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
  
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    // Both parent-parsed hooks pass the result straight to the asc402 hook and return whatever it
    // returns.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
          UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
          UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
  
}

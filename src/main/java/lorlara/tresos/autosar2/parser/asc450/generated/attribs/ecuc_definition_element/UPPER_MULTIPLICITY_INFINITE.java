/*
 * Maps the UPPER-MULTIPLICITY-INFINITE XML element onto the data-model attribute
 * UPPER-MULTIPLICITY, so reading and writing use two different names. On write, getValues asks the
 * asc402 customizing hook for the UPPER-MULTIPLICITY values and passes each through verifyValue.
 * write then emits them under the TAG name after a single-occurrence check. On read, endElement
 * lets the same hook convert the element text before creating the attribute, and the parent-parsed
 * hooks are forwarded to that hook as well. XML attributes and child elements are dispatched the
 * same way as in UPPER_MULTIPLICITY.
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
public class UPPER_MULTIPLICITY_INFINITE
  implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = 
      new UPPER_MULTIPLICITY_INFINITE();
  
  /**
   * The name used in XML, both when reading and when write emits elements.
   */
  public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";
  
  /**
   * The name of the data-model attribute; it matches UPPER_MULTIPLICITY.ATTR_NAME, so both classes
   * create attributes with the same name.
   */
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
  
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
    // The occurrence error and each written element use TAG, so the output carries the XML name
    // while the values come from the UPPER-MULTIPLICITY attribute.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.
          VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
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
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // The delegate gets the attribute name, not the tag, together with a null restriction.
    Restriction restriction = null;
    
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
        UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    
    // A recorded error discards whatever the delegate returned.
    if (!status.isOk()) return null;
    
    if (cValues == null) return null;
    
    List<String> verifiedValues = new ArrayList<>();
    String[] values = cValues.getValues();
    if (values != null)
    {
      for (String value : values)
      {
        // verifyValue accepts every value, so this loop copies the values into a new array unless
        // an error is already in the status.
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
    // Both branches accept the value, so no restriction is applied to this attribute.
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
        // the customizing hook maps the element content to the attribute value
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
                  UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode, value, options, status);
        // Unlike the other readers here, null content is not replaced by an empty string. If the
        // hook returns null, no attribute is created and null is returned, and any error the hook
        // records also yields null.
        if (!status.isOk()) return null;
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
    // Both parent-parsed hooks forward unchanged to the asc402 hook and return its result.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
              UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.
              UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}

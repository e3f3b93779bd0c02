/*
 * Reads and writes the MAX element of an integer parameter definition, mostly through the asc402
 * MAX_ECUC_INTEGER_PARAM_DEF hook. For writing, getValues gets the values from that hook, passing
 * an empty ATTR_NAME and no restriction, and keeps those that verifyValue accepts. write then
 * emits at most one MAX element. For reading, this class handles only attribute and child-element
 * dispatch itself. endElement and both parent-parsed callbacks are forwarded unchanged to the
 * hook, so the hook decides what a parsed MAX produces. One OperationStatus is shared throughout,
 * and any error reported in it makes the write path return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 * ECUC.MAX
 */
@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
  /**
   * S and T are ignored, and the variant attributes map to VARIATION_NOT_SUPPORTED. Names that are
   * not listed give null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  public static final MAX INSTANCE = new MAX();
  
  public static final String TAG = "MAX";
  /**
   * This is empty, unlike DEFAULT_VALUE. The empty name is what getValues hands to the hook.
   */
  public static final String ATTR_NAME = "";
  

    
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // The status is checked first, because getValues may have recorded an error even when it
    // returned something.
    if (!status.isOk())
      return null;
    
    if (attrValues == null)
      return null;
        
    // MAX may occur only once. Two values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and
    // nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    // The pre and post comments go on the wrapping Content, with one MAX child for each value.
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
    Restriction restriction = null;
    CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // TAG, "MAX", is passed as the attribute name because ATTR_NAME is empty.
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          
          // The first error recorded while checking ends the loop, and the whole result is
          // dropped.
          if (!status.isOk())
            return null;
        }
      }
      // The accepted values replace the old ones inside the same CommentedValues object.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
    
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // This returns true whether or not validation is enabled, so the filter in getValues keeps
    // every value.
    if (!options.isValidationEnabled())
      return true;
    
    
    return true;
  }
    
  /***** IXSDAttributeContainer *****/
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  /***** IGenericReader *****/
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    String tag = xmlNode.getLocalName();
    // References to system constants, in either form, give VARIATION_NOT_SUPPORTED. Every other
    // child gives null.
    if (tag.equals("SYSC-STRING-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    if (tag.equals("SYSC-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    return null;
  }
  
  public Object endElement
    (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The hook builds the result for a finished MAX element, and this class adds nothing to it.
    return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
  }
  
  /***** IParentParsedHook *****/
  
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Forwarded so that the hook can act before the parent element's result is completed.
    return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  public Object parentParsedPost
    (Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Forwarded so that the hook can act after the parent element's result is completed.
    return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}

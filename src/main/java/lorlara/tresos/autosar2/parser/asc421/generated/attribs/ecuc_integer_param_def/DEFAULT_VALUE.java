/*
 * Reads and writes the DEFAULT-VALUE element of an integer parameter definition, kept in the data
 * model as the attribute DEFAULT. For writing, getValues fetches the node's values through the
 * asc402 DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF hook and keeps those that verifyValue accepts. write
 * then turns them into DEFAULT-VALUE elements, allowing at most one. For reading, S and T are
 * ignored, while variant attributes and the SYSC-STRING-REF and SYSC-REF children go to
 * VARIATION_NOT_SUPPORTED. endElement passes the text through the same hook before it creates the
 * attribute. Every step shares one OperationStatus and returns null as soon as that status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * ECUC.DEFAULT-VALUE
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Attribute name to reader: S and T are skipped, and the four variant attributes go to
   * VARIATION_NOT_SUPPORTED. Any other name gives null.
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
  
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
  
  public static final String TAG = "DEFAULT-VALUE";
  public static final String ATTR_NAME = "DEFAULT";
  
    
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // getValues may already have recorded an error, so the status is checked before its result is
    // used.
    if (!status.isOk())
      return null;
    
    if (attrValues == null)
      return null;
        
    // Only one default is allowed. If there are two values, the code adds
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and writes nothing.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    // The outer Content holds the comments, and each value becomes a child element named
    // DEFAULT-VALUE. With no values, only the comments are returned.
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
    // No restriction is passed to the hook, so all checking here is left to verifyValue.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
          // The check is made with ATTR_NAME, "DEFAULT", as the attribute name.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          
          // The status is tested after each value, so the first error ends the loop and discards
          // the whole result.
          if (!status.isOk())
            return null;
        }
      }
      // The same CommentedValues object is updated to hold only the accepted values, and its
      // comments are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
    
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Both paths return true, so every value fetched in getValues is kept.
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
    // Child elements are matched by local name. Both system-constant reference forms map to
    // VARIATION_NOT_SUPPORTED, and every other child gives null.
    if (tag.equals("SYSC-STRING-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    if (tag.equals("SYSC-REF"))
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    return null;
  }
  
  public Object endElement
    (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    
    // ATTR_NAME is "DEFAULT", so this branch is always taken.
    if (!ATTR_NAME.equals(""))
    {
      try
      {
        String value = xmlNode.getContent();
        // The raw text, which may be null, goes to the hook, and the hook's result decides the
        // value. A null result means no attribute is created.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
        
        if (!status.isOk())
          return null;
            
        ret = value == null ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex) 
      {
        // The exception's status is copied into the caller's status, and null is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    
    return ret;
  }
}

/*
 * Reads and writes the DEFAULT-VALUE element of a boolean parameter definition, mapping it to the
 * node attribute DEFAULT. write calls getValues, which takes the values from the asc402
 * DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF hook with no restriction and passes each through
 * verifyValue. write then emits at most one DEFAULT-VALUE element with the hook's comments. When
 * reading, S and T attributes are ignored, while the variant-related attributes and the
 * SYSC-STRING-REF and SYSC-REF children are answered with VARIATION_NOT_SUPPORTED. endElement
 * converts the element text through the same hook into a DEFAULT attribute, and every method
 * reports problems through the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
      
  //-------------------------------------------------------------------------------
  
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

  //-------------------------------------------------------------------------------

  public static final String TAG = "DEFAULT-VALUE";
  
  /**
   * Node attribute that holds the value. getValues reads it when writing, and endElement creates
   * it when reading.
   */
  public static final String ATTR_NAME = "DEFAULT";

  /**
   * Attribute readers for this element, looked up by name in startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  
  static 
  {
      s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      // These four attributes are answered with VARIATION_NOT_SUPPORTED instead of being silently
      // ignored like S and T.
      s_attributes.put("BINDING-TIME", lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("BLUEPRINT-VALUE", lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SD", lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SHORT-LABEL", lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  //-------------------------------------------------------------------------------

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    
    // Checked first, because getValues returns null both on failure and when the hook finds
    // nothing.
    if (!status.isOk()) 
    {
      return null;
    }
    
    if (null==attrValues) 
    {
      return null;
    }

    // check max occurence
    if (attrValues.size() > 1) 
    {
      // A boolean default may occur only once; for example, two values yield
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and a null result.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String values[] = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (null!=values)
    {
      // write single contents
      for(String attrValue : values)
      {
        // Each value is emitted as a DEFAULT-VALUE element containing the value text.
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // The hook receives a null restriction, so it applies no pattern of its own.
    Restriction r = null;
    
    // get all values using the hook of the previous version
    CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // now verify by this AUTOSAR parser
    // set only verified values
    if (null!=cValues)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (null!=values)
      {
        for (String value : values)
        {
          // verifyValue accepts every value here, so the filter keeps them all; the status check
          // after it still stops on an earlier-reported error.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Writes the filtered list back so the returned object keeps the hook's comments.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    // then return all values from node
    return cValues;
  }  

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) 
  {
    boolean valid = true;
    
    // Both paths return true; no value check is made in either case.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    
    return valid;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Child elements are matched by local name, without any namespace prefix.
    String tag = xmlNode.getLocalName();
    
    // Variant-condition children of the default value are routed to the not-supported reader.
    if (tag.equals("SYSC-STRING-REF"))
    {
      return lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    
    if (tag.equals("SYSC-REF"))
    {
      return lorlara.tresos.autosar2.parser.ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    
    // Any other child element gets no reader.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // ATTR_NAME is "DEFAULT", so the else branch is the one that runs.
    if ("".equals(ATTR_NAME))
    {
      return null;
    }
    else
    {
      Object attribute = null;

      try
      {
        String content = xmlNode.getContent();

        // The hook turns the raw element text into the stored value and may report problems to
        // status.
        String value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, content, options, status);
        if (status.isOk())
        {
          // A null value from the hook gives a null attribute instead of an attribute holding
          // null.
          attribute = (null==value) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value });
          return attribute;
        }
      }
      catch (InvalidOperationException ex) 
      {
        // The exception's status is recorded and the method falls through to return null.
        status.addStatus(ex.getStatus());
      }
    }
    return null;
  }
  
}

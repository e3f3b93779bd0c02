/*
 * Reads and writes the REGULAR-EXPRESSION element of a string parameter definition, handing value
 * lookup and parsing to the asc402 hook of the same name. On the write path, write calls
 * getValues, which fetches the node's values through that hook and keeps those that pass
 * verifyValue against RESTRICTION. write then wraps the single allowed value in a Content carrying
 * the hook's pre- and post-comments. On the read path, S and T attributes are ignored, no child
 * elements are handled, and endElement passes the element back to the asc402 hook. Problems go
 * into the caller's OperationStatus, and each step returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{
  //-------------------------------------------------------------------------------
  
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

  //-------------------------------------------------------------------------------

  public static final String TAG = "REGULAR-EXPRESSION";
  
  /**
   * Passed to the asc402 hook as the attribute name to look up on the node.
   */
  public static final String ATTR_NAME = "";
  
  /**
   * Checked by verifyValue against every value, but only while validation is enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
   * Maps XML attribute names on this element to their readers; startAttribute answers null for any
   * name not listed here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  static {
      s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
  }

  //-------------------------------------------------------------------------------
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    
    // Status is tested before the null check so that a failure inside getValues, which also yields
    // null, is not taken for "no value".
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
      // At most one REGULAR-EXPRESSION is allowed per node: for example, two values from the hook
      // give a max-occurrence status with limit 1 and no output.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String values[] = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // With no values the result is a Content holding only the comments.
    if (null!=values)
    {
      // write single contents
      for(String attrValue : values)
      {
        // Each value becomes its own element named by TAG whose text is the value.
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction r = RESTRICTION;
    
    // get all values using the hook of the previous version
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
    // A hook failure ends the call before any verification.
    if (!status.isOk())
    {
      return null;
    }
    // now verify by this AUTOSAR parser
//  set only verified values
    if (null!=cValues)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (null!=values)
      {
        for (String value : values)
        {
          // A value that fails verification is left out, and its status entry is reported under
          // TAG. If that entry makes the status not ok, the loop stops and null is returned.
          if (verifyValue(node, TAG, value, options, status)) 
          {
            verifiedValues.add(value);           
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Replaces the hook's values in place, so the returned object keeps the hook's comments but
      // holds only verified values.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()])); 
    } 
    // then return all values from node
    return cValues;
  }  

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) 
  {
    boolean valid = true;
    
    // With validation off, every value is accepted without looking at RESTRICTION.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) 
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      valid = false;
    }
  
    return valid;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returns null for attribute names that have no reader in s_attributes.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
      // This element takes no child elements.
      return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // delegate to the hook of the previous version
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(parser, xmlNode, options, status);
  }
  
}

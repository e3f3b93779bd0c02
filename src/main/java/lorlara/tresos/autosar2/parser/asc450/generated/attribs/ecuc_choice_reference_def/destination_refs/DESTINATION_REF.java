/*
 * Reads and writes DESTINATION-REF elements of a choice reference definition, stored on the node
 * as the REF attribute alongside a DEST XML attribute. getValues obtains the reference paths from
 * the asc402 DESTINATION_REF hook and keeps those matching RESTRICTION. write then emits one
 * DESTINATION-REF element per value, each carrying the DEST attribute that getXSDAttributes builds
 * from the DEST reader's values. When reading, startAttribute sends DEST to its own reader,
 * ignores S, T, BASE and BLUEPRINT-VALUE, and answers INDEX with INDEXED_REF_NOT_SUPPORTED.
 * endElement turns the element text into a REF attribute through the hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
  //-------------------------------------------------------------------------------
  
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

  //-------------------------------------------------------------------------------

  public static final String TAG = "DESTINATION-REF";
  
  /**
   * Node attribute holding the reference paths, used both by getValues and by endElement.
   */
  public static final String ATTR_NAME = "REF";
  
  /**
   * Paths consist of an optional leading slash, then slash-separated segments that each start with
   * a letter followed by up to 1024 letters, digits or underscores. For example, "/Pkg/Ecuc_1"
   * matches, while "/1Pkg" and "/Pkg//X" do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  
  static {
      // DEST is the one attribute with a dedicated reader; its value is kept, not ignored.
      s_attributes.put("DEST", 
              lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST.INSTANCE);
      s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      // An INDEX attribute is answered with the indexed-reference not-supported reader.
      s_attributes.put("INDEX", lorlara.tresos.autosar2.parser.ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  //-------------------------------------------------------------------------------

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    
    if (!status.isOk()) 
    {
      return null;
    }
    
    if (null==attrValues) 
    {
      return null;
    }

    // Unlike single-valued elements, no max-occurrence check is made: a node may carry several
    // destination references.
    String values[] = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (null!=values)
    {
      // write single contents
      for(String attrValue : values)
      {
        // Each element gets the attribute map from getXSDAttributes; a failure there stops the
        // whole write with null.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk())
        {
          return null;
        }
        content.add(attr);
      }
    }
    
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    Restriction r = RESTRICTION;
    
    // get all values using the hook of the previous version
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, r, options, status);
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
          // Paths that fail the pattern are dropped. If the reported status is not ok, the loop
          // stops and null is returned.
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
      // Writes the filtered paths back into the hook's object so its comments are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()])); 
    } 
    // then return all values from node
    return cValues;
  }  

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) 
  {
    boolean valid = true;
    
    // With validation off, any string is accepted as a path.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    
    // For example, "Pkg/1X" fails because a segment starts with a digit, and the status names the
    // attribute and the pattern.
    if (!RESTRICTION.isValid(value)) 
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      valid = false;
    }
    
    return valid;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps attributes in insertion order.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    CommentedValues values = lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST.getValues(node, options, status);
    if (!status.isOk())
    {
      // On failure the empty map is returned; the caller, write, detects the error through status.
      return attributes;
    }
    
    if (null!=values)
    {
      // With no DEST value the element is written without attributes.
      if (values.size() > 0)
      {
        // check max occurence
        if (values.size() > 1) 
        {
          // Two DEST values yield a max-occurrence error with limit 1, and the map stays empty.
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
          return attributes;
        }
        // Only the single DEST value is written, under the XML attribute name DEST.
        attributes.put("DEST", values.getValues()[0]);
      }
    }
    
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // ATTR_NAME is "REF", so the else branch is the one that runs.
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

        // The asc402 hook converts the raw element text into the reference path.
        String value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, content, options, status);
        if (status.isOk())
        {
          // A null value from the hook gives a null attribute instead of an empty REF.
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

/*
 * Reads and writes the DEFINITION-REF element, whose text maps to a data-model attribute named DEF
 * and whose DEST XML attribute is handled by the definition_ref DEST reader. For writing, write
 * calls getValues, which fetches values from an asc402 hook and filters them through verifyValue
 * against RESTRICTION. It then builds a single element with a DEST attribute from
 * getXSDAttributes. For reading, startAttribute uses the static s_attributes table, and endElement
 * builds the attribute from the element text and hands it to the same hook's endElement for
 * post-processing. Every step shares one OperationStatus and returns early once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.definition_ref.DEST;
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

/**
 * Parser for attribute DEF.<br>
 * Version 4.2.2.<br>
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Singleton.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
  
  public static final String TAG = "DEFINITION-REF";
  
  public static final String ATTR_NAME = "DEF";
  /**
   * The pattern admits an optional leading slash, then slash-separated identifiers of a letter and
   * at most 1024 further letters, digits or underscores, such as "EcucModule/Container1".
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static{
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    // List of all attributes in this element.
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    // INDEX maps to a reader that reports indexed references as unsupported, whereas S, T and BASE
    // are read and dropped.
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  
  /**
   * Write.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    
    CommentedValues attrValues = getValues(node, options, status);
    if(status.isOk() == false)return null;
    
    if(attrValues == null)return null;
    
    // At most one DEF value may be written: two or more record a max-occurrence error for TAG and
    // nothing is written, while zero values still yield a Content with only the comments.
    if(attrValues.size() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if(values != null)
      for(String attrValue : values)
      {
        // After the check above, this runs at most once; the status is checked again because
        // getXSDAttributes can record an error and still return a map.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if(status.isOk() == false)return null;
        
        content.add(attr);
      }
    
    return content;
  }
  
  /**
   * Get values from node.<br>
   * 
   * @param node to search for attribute.
   * @param options of writing.
   * @param status to conserve errors.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues cValues = null;
    Restriction restriction = RESTRICTION;
    cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if(!status.isOk())return null;
    
    if(cValues != null){
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if(values != null){
        for(String value : values){
          // Invalid values are dropped; the VIOLATED_RESTRICTION entry added by verifyValue ends
          // the call with null only if it leaves the status not ok.
          if(verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if(!status.isOk())return null;
        }
      }
      // With validation on and the status still ok, hook values {"A/B", "1x"} become {"A/B"} here,
      // stored back into the hook's CommentedValues so its comments survive.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Verify given value.<br>
   * Returns false, if not valid.<br>
   * Occuring Exceptions will be added to status.
   * 
   * @param node which holds the value.
   * @param attribName for error message.
   * @param value to verify.
   * @param options.
   * @param status for error messages.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Disabled validation accepts any value, even one the pattern rejects, and adds nothing to the
    // status.
    if(!options.isValidationEnabled()) return true;
    
    if(!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
   * Get XSD attributes for writer.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {

    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
    
//-------------------destination--------------------
    values = DEST.getValues(node, options, status);
    // On failure the still-empty map is returned, and the caller detects the error through the
    // status.
    if(!status.isOk())return attributes;
    
    //--Write built in attribute.
    if(values != null && values.size() > 0){
      // Only one DEST is allowed; more record an error and the map comes back without DEST.
      if(values.size() > 1){
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      attributes.put(DEST.TAG, values.getValues()[0]);
    }
    
    return attributes;
  }
  
  /**
   * Start Attribute.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {

    return s_attributes.get(attrName);
  }

  /**
   * Start Element.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                OperationStatus status)
  {
    // no more elements supported.
    return null;
  }

  /**
   * End Element.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                                 OperationStatus status)
  {
    Object ret = null;
    // own element
    if(ATTR_NAME.equals("")==false)
    {
      // ATTR_NAME is non-empty, so this block always runs; the text passes through the asc402
      // hook's getValue, which may change it or return null, and null leaves ret null.
      try
      {
        String value = xmlNode.getContent();

        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if(!status.isOk())return null;
        
        // Even a null ret reaches the hook's endElement below, which decides the final result; a
        // failing hook status or an InvalidOperationException returns null before that call is
        // made.
        ret = (value==null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      }
      catch(InvalidOperationException ex) {status.addStatus(ex.getStatus());return null;}
    }
    
    // let the hook post-process the result
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}

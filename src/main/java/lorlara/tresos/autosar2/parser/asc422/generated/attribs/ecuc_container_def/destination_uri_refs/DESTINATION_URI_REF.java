/*
 * Reads and writes the DESTINATION-URI-REF element, whose text maps to a data-model attribute
 * named DESTINATION-URI and whose DEST XML attribute goes to the DEST reader. For writing, write
 * calls getValues, which gets values from an asc421 hook and filters each one through verifyValue
 * against RESTRICTION. It then emits one element per value, with a DEST attribute built by
 * getXSDAttributes. For reading, startAttribute picks a reader from the static s_attributes table,
 * and endElement turns the element text, after that hook adjusts it, into an attribute. Every step
 * shares one OperationStatus and stops as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
 * Parser for attribute DESTINATION-URI.<br>
 * Version 4.2.2.<br>
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Singleton.
   */
  public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();
  
  public static final String TAG = "DESTINATION-URI-REF";
  
  public static final String ATTR_NAME = "DESTINATION-URI";
  /**
   * The pattern admits an optional leading slash, then slash-separated segments, each a letter
   * followed by up to 1024 letters, digits or underscores: "/Can/CanConfigSet" fits, while
   * "Can//Set" and "1Can" do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /**
   * Filled once in the static block and only read afterwards; keys are XML attribute names, and
   * startAttribute returns null for any name not listed.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static{
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    // List of all attributes in this element.
    s_attributes.put(DEST.TAG, DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    // S, T and BASE are accepted and skipped, while INDEX gets a reader that reports indexed
    // references as unsupported.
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
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    // Several values are allowed here, each becoming its own sibling element; an empty array
    // yields a Content holding only the comments.
    if(values != null)
      for(String attrValue : values)
      {
        // getXSDAttributes can record an error and still return a map, so the status is checked
        // right after building each element and the whole write is abandoned.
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
    cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if(!status.isOk())return null;
    
    if(cValues != null){
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if(values != null){
        for(String value : values){
          // A value that breaks RESTRICTION is left out; if the status entry added for it makes
          // the status not ok, the whole call returns null, otherwise the remaining values are
          // kept.
          if(verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if(!status.isOk())return null;
        }
      }
      // The filtered array goes back into the same CommentedValues, so the hook's pre- and
      // post-comments are kept.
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
    if(!status.isOk())return attributes;
    
    //--Write built in attribute.
    if(values != null && values.size() > 0){
      // At most one DEST is written; with two or more, an error is recorded and the map is
      // returned without it.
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
    // own element
    if(ATTR_NAME.equals("")==false)
    {
      // ATTR_NAME is a non-empty constant, so this block always runs; an InvalidOperationException
      // from creating the attribute is moved into the status and null is returned.
      try
      {
        String value = xmlNode.getContent();

        // The hook may rewrite the raw text or return null; a null value produces no attribute,
        // and a hook that leaves the status not ok also yields null.
        value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if(!status.isOk())return null;
        
        return value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      }
      catch(InvalidOperationException ex) {status.addStatus(ex.getStatus());return null;}
    }
    
    return null;
  }

}

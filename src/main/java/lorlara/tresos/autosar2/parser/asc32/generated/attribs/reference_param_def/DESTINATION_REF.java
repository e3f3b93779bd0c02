/*
 * Writes and reads the DESTINATION-REF element, whose text is a reference path and which carries
 * one DEST attribute. write asks getValues for the element text, which comes from the asc20 hook
 * and is filtered by verifyValue. It rejects more than one value and wraps the value in a Content
 * element whose attributes come from getXSDAttributes, which asks DEST for its value. When
 * reading, startAttribute hands DEST to its reader through s_attributes, startElement accepts no
 * children, and endElement turns the element text into a REF attribute after the hook's getValue.
 * Errors travel in the shared OperationStatus, which is checked after each call.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_param_def.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
  
  public static final String TAG = "DESTINATION-REF";
  public static final String ATTR_NAME = "REF"; //$NON-NLS-1$  
  public static final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1); //$NON-NLS-1$
  
  /**
   * Attribute readers keyed by XML attribute name. Only DEST is registered, so startAttribute
   * returns null for any other name.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put(DEST.TAG, DEST.INSTANCE); 
  }
      
  /**
   * Returns null if the status is not ok, if there are no values, or if there are two or more
   * values, since the element may appear only once. With one value such as "/Ecu/Can", the result
   * holds the value's comments and one DESTINATION-REF child with that text and a DEST attribute.
   * An empty value array gives a Content holding only comments.
   */
  public static Content write(
        INode node,
        WriterOptions options,
        OperationStatus status) {

    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,node));
      return null;
    }
  
    String values[] = attrValues.getValues();

    Content content = new Content();
    
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());    
   
    if(values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status) );
        if (!status.isOk())
          return null;
        content.add(attr);
      }  
    }    
    return content; 
  }
  
  /**
   * Uses the same filtering as DEST, but the values come from the asc20 DESTINATION_REF hook, and
   * rejections are reported under ATTR_NAME rather than TAG.
   */
  public static CommentedValues getValues(
        INode node,
        WriterOptions options,
        OperationStatus status) {
    CommentedValues cValues = null;
    Restriction restriction = RESTRICTION;

    // get values from hook
    cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    // verify the values from the hook
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          if(verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    
    return cValues;
  }

  public static boolean verifyValue(
        INode node,
        String attribName,
        String value,
        AbstractWriterOptions options,
        OperationStatus status) {
    if(!options.isValidationEnabled())
      return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
   * Collects the xsd attributes that are defined for this document-node.
   */
  public static Map<String,String> getXSDAttributes(
      INode node,
      String value,
      WriterOptions options,
      OperationStatus status) {
      
    // A LinkedHashMap keeps the attributes in insertion order for output.
    Map<String,String> attributes = new LinkedHashMap<String, String>();
  
    CommentedValues values = null;
    values = DEST.getValues(node, options, status);
    // On failure an empty map is returned rather than null, so the Content constructor in write
    // still receives a map; write checks the status right after.
    if (!status.isOk())
      return attributes;
    if(values != null && values.size() > 0) {
      // DEST may occur only once. A second value is reported, and the attribute is left out.
      if(values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG,1,node));
        return attributes;
      }
      attributes.put(DEST.TAG, values.getValues()[0]);
    }    
      
    return attributes;    
  }
  
  public IXSDAttributeReader startAttribute(
      String attrName, 
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {    
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
    // No child elements are expected, so no nested reader is returned.
    return null;
  }
  
  public Object endElement(
        IXMLParser parser,         
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status) {
    
    if (!ATTR_NAME.equals("")) { //$NON-NLS-1$
      try {
        String value = xmlNode.getContent();
        // The hook may rewrite the text or return null; a null result creates no attribute.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
          return null;
        return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
      }
      catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
      }
    }
        
    return null;
  }
  
}

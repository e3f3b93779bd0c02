/*
 * Maps a node's REF attribute to and from a DESTINATION-REF XML element that carries a DEST
 * attribute. For writing, write calls getValues, which asks the customizing hook for commented
 * values and keeps those that pass verifyValue. getXSDAttributes then collects the DEST attribute
 * through the DEST class, and each value becomes a content entry with those attributes. For
 * reading, startAttribute hands XML attributes to readers from a fixed table, startElement returns
 * no child reader, and endElement turns the element text into a REF attribute once the hook has
 * seen it. Every step reports problems into the shared OperationStatus and stops as soon as it is
 * no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
  /**
   * Shared instance; the class has no instance fields, so everything used while reading or writing
   * arrives through parameters.
   */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
  public static final String TAG = "DESTINATION-REF";
  public static final String ATTR_NAME = "REF";
  /**
   * The pattern string means an optional leading slash, then slash-separated segments that each
   * start with a letter followed by up to 1024 letters, digits or underscores, so "/Pkg/Cont_1"
   * fits it while "/1Pkg" and "Pkg//Cont" do not.
   */
  public static final Restriction RESTRICTION = 
    new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * Whitelist of XML attribute names accepted on this element, read by startAttribute; it is
   * filled once in the static block and not changed afterwards.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);

  static {
    s_attributes.put(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.INSTANCE);
    // S, T and BASE are accepted but routed to the shared ignore reader, so they yield no data;
    // any name not in the map gets null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    
  }
    
  /**
   * Returns null in three cases: the status fails, the hook supplies no values (the tag is then
   * left out), or more than one value survives verification (the element is limited to one
   * occurrence).
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
    // get values (default + overwritings)
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // no values provided ==> tag will be ignored
    if (null == attrValues) {
      return null;
    }
    
    // violated max occurence
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    // convert values to content object
    String[] values = attrValues.getValues();
    // Comments are attached before any value is checked, so an entry holding only pre and post
    // comments can be returned.
    Content content = new Content();
    
    // add pre / post comment
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    // return if no values provided
    if (null == values) {
      return content;
    }

    // add tag values
    for (String attrValue : values) {
      
      // get xsd attributes linked with this tag
      Map<String, String> attributes = getXSDAttributes(node, attrValue, options, status);
      // A failure while building the DEST attribute discards the whole content rather than writing
      // the element without it.
      if (!status.isOk()) {
        return null;
      }

      // create content for this attribute
      Content attr = new Content(TAG, attrValue, attributes);
      
      // add this attribute to attribs content
      content.add(attr);
    }
  
    // return content object
    return content;  
  }


//  Verify / read given values 
  public static CommentedValues getValues(
      INode node, 
      WriterOptions options,
      OperationStatus status
  ) {

    // get restriction
    Restriction restriction = RESTRICTION;

    // calculate values of this attributes (commented values!)
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    // if values provided ...
    if (null != cValues) {
      
      // read given values
      List<String> verifiedValues = new ArrayList<String>();
      // Values are filtered, not rejected outright: only those passing verifyValue are written
      // back with setValues, so cValues keeps its comments but may end up with an empty value
      // array.
      String[] values = cValues.getValues();
      if (null != values) {
        // verifiy given values
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          // verifyValue may have added a restriction error; if that leaves the status not OK the
          // whole call yields null, otherwise the failing value is simply dropped.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // set verified values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      
    }

    // return commented values
    return cValues;
  }

  /**
   * Returns true unchecked when validation is disabled in the options; otherwise a value failing
   * RESTRICTION adds a VIOLATED_RESTRICTION entry naming the attribute and the restriction text,
   * and returns false.
   */
  public static boolean verifyValue(
      INode node, 
      String attribName, 
      String value, 
      AbstractWriterOptions options,
      OperationStatus status
  ) {
    
    // check restriction if validation mode is enabled
    if (options.isValidationEnabled()) {
      if (!RESTRICTION.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        return false;
      }
    }
    
    // everything is fine
    return true;
  }
  
  /**
   * Only DEST is gathered, through DEST.getValues; on a failed status or more than one DEST value
   * the map comes back early without DEST, so callers must check the status to tell this from a
   * plain absence.
   */
  public static Map<String, String> getXSDAttributes(
      INode node, 
      String value, 
      WriterOptions options, 
      OperationStatus status
  ) {
    
    // temp map
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // get values
    CommentedValues values = null;
    
    // DEST
    values = lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    if (null!=values && values.size()>0) {
      if (values.size()>1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, 
         1, 
         node));
        return attributes;
      }
      // With exactly one DEST value, it is stored under the DEST tag name, which serves as the XML
      // attribute key.
      attributes.put(lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST.TAG, values.getValues()[0]);
    }
    
    // return attributes
    return attributes;
  }

  // start tag
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    
    // check white list
    // Returns null for any attribute not in the whitelist.
    return s_attributes.get(attrName);
  
  }

  // start element
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No nested elements are handled here.
    return null;
  }
  
  // end element
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    
    // create attribute
    if (!"".equals(ATTR_NAME)) {
      try {
        // The element text is the reference path; the hook can rewrite it or return null, and null
        // means no attribute is created.
        String value = xmlNode.getContent();
        
        // analyse value by hook
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        
        // create attribute
        return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        // A failure to create the attribute is recorded in the status, and the method falls
        // through to return null.
        status.addStatus(ex.getStatus());
      }      
    }
    return null;
  }

}

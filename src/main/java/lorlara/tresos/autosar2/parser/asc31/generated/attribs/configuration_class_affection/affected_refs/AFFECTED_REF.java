/*
 * Converts AFFECTED-REF reference elements between the data model and XML. getValues takes the
 * node's AFFECTED values from the asc30 AFFECTED_REF hook and keeps those that pass verifyValue
 * against RESTRICTION. write then emits one AFFECTED-REF Content per value, each with XML
 * attributes that the same hook supplies through getXSDAttributes. Reading runs through
 * startAttribute, which looks up attribute handlers in s_attributes, and endElement, which passes
 * the element text through the hook's getValue and turns it into a model attribute named AFFECTED.
 * All steps report through one OperationStatus and stop with null when it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * Generated reader for element "AFFECTED-REF".
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

  public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

  public static final String     TAG      = "AFFECTED-REF";
  public static final String     ATTR_NAME      = "AFFECTED";
  /**
   * The pattern string allows slash-separated segments, each a letter followed by up to 1024
   * letters, digits or underscores, as in /Ecu/Can0.
   */
  public static final Restriction RESTRICTION =
      new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);


  // Attributes

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2); 

  static {
    	// A DEST attribute on the element is mapped to the factory's IGNORE_ELEMENT reader;
    	// startAttribute returns null for any name not put here.
    	s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
  }



  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
     if (!status.isOk()) {
      return null;
    }    
    if (attrValues == null) {
      return null;
    }
    
    // No occurrence limit is checked here: each verified value becomes its own AFFECTED-REF
    // element.
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        // Child elements use TAG, while the model attribute uses ATTR_NAME. The attribute map is
        // fetched for each value, and a failure there aborts the whole write instead of skipping
        // just that reference.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues(
      INode node, WriterOptions options, OperationStatus status) {
    // get values of base class
    
    Restriction restriction;
      
    restriction = RESTRICTION;
      
    // A not-ok status or a null result from the asc30 hook ends the call before any value is
    // checked.
    CommentedValues cValues = 
      lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node,
                           ATTR_NAME, 
                           restriction,
                           options,
                           status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues == null) {
      return null;
    }
    
    // verify result values of base class
    List<String> verifiedValues = new ArrayList<String>();
    String[] values = cValues.getValues();
    if (values != null) {
      for (String value : values) {
        // A value that fails is dropped, and the call returns null if recording the failure leaves
        // status not ok.
        if (verifyValue(node, ATTR_NAME, value, options, status)) {
          verifiedValues.add(value);
        }
        if (!status.isOk()) {
          return null;
        }
      }
    }
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // When validation is off, every value is accepted without checking.
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value) ) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    return true;
  }


  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // Delegates wholly to the asc30 hook, which decides the attributes for each reference value.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only names registered in s_attributes get a reader; any other name gives null.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No nested readers are supplied; the reference path arrives as element text and is handled in
    // endElement.
    return null;    
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is a non-empty constant, so this check always passes.
    if (!"".equals(ATTR_NAME)) {
      try {
        String value = xmlNode.getContent();
        // The hook may adjust or reject the raw path; if status is ok but the value is null, no
        // attribute is created.
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          if (value == null) return null;
          ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
      }
      catch (InvalidOperationException ex) {
        // Factory errors are moved into status and null is returned.
        status.addStatus(ex.getStatus());
      }
    }
    return ret;      
  }
}

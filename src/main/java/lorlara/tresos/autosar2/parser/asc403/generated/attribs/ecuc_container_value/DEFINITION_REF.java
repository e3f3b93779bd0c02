/*
 * Reads and writes the DEFINITION-REF element of an ECUC container value, whose text is stored on
 * a node as the DEF attribute. To write it, write gets the DEF values from getValues, which
 * fetches them through the asc402 DEFINITION_REF hook and filters them with verifyValue against
 * RESTRICTION. write then allows at most one value and emits it as a DEFINITION-REF element whose
 * DEST XSD attribute comes from DEST.getValues. To read it, the parser calls startAttribute per
 * attribute, and endElement turns the element text into a DEF attribute that the hook may rewrite.
 * Problems go into the shared OperationStatus, and most steps return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * Reader and writer for DEFINITION-REF
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader instance; the writer helpers are all static and use no instance state.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  // XML tag
  public static final String TAG = "DEFINITION-REF"; //$NON-NLS-1$
  
  // attribute name
  public static final String ATTR_NAME = "DEF"; //$NON-NLS-1$
  
  // restriction for allowed values
  public static final Restriction RESTRICTION = new Restriction("", //$NON-NLS-1$
      "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", //$NON-NLS-1$
      0xFFFFFFFF);
  
  /**
   * Maps the XML attribute names on DEFINITION-REF to their readers: DEST is parsed by
   * DEST.INSTANCE, S, T and BASE are skipped, and INDEX goes to a reader for unsupported indexed
   * references; filled once in the static block and only read afterwards.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes;
  
  static {
    s_attributes = new HashMap<String,IXSDAttributeReader>(8);
    
    s_attributes.put("DEST", DEST.INSTANCE);
    
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);  //$NON-NLS-1$
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
  }
  
  
  /**
   * Returns null when the status is not ok, when there are no values, or when there is more than
   * one DEF value, after recording a max-occurrence violation; otherwise returns a Content holding
   * the comments plus one DEFINITION-REF child per value.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues==null) return null;
    if (attrValues.size()>1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          TAG, 1, node));
      return null;
    }
    // write attribute
    String values[] = attrValues.getValues();
    
    Content content = new Content();
    
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    // An empty value array still yields a Content that carries only the pre- and post-comments.
    int i, size = (values!=null) ? values.length : 0;
    if (size>0) {

      for (i=0; i<size; i++) {

        String attrValue = values[i];
        // XSD attributes of attribute
        Map<String, String> xsdAttributes = getXSDAttributes(node, attrValue, options, status);
        if (!status.isOk()) return null;

        Content attr = new Content(TAG, attrValue, xsdAttributes);
        // add content attribute
        content.add(attr);
      }
    }
    
    return content;
  }
  
  
  /**
   * Values that fail verifyValue are dropped from cValues, which is updated in place; for example,
   * hook values {"/A/B", "1x"} with validation on keep only "/A/B", because "1x" does not start
   * with a letter. A status entry is recorded for "1x", and if that entry leaves the status not
   * ok, null is returned instead.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = 
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
          node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) return null;
    // check String values
    if (cValues!=null) {
      // verify values
      List<String> verifiedValues = new ArrayList<String>();
      String values[] = cValues.getValues();
      int i, size = (values!=null) ? values.length : 0;
      for (i=0; i<size; i++) {
        String value = values[i];
        // verify value
        if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
        if (!status.isOk()) return null;
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * Returns true when validation is disabled; otherwise checks the value against RESTRICTION and
   * records a violation naming attribName when it fails.
   */
  public static boolean verifyValue(
    INode node, 
    String attribName, 
    String value, 
    AbstractWriterOptions options, 
    OperationStatus status) 
  {
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
          node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  // XSD attributes
  
  public static Map<String, String> getXSDAttributes(
      INode node, String value, WriterOptions options, OperationStatus status)
  {
    // Keeps insertion order and is returned non-null even on error, so callers must check the
    // status rather than the map.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (values!=null && values.size()>0) {
      // Only one DEST is allowed; more records a violation and returns the map without DEST.
      if (values.size()>1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
        return attributes;
      }
      attributes.put(DEST.TAG, values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(
    XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    // DEFINITION-REF has no child elements to read.
    return null;
  }

  @Override
  public Object endElement(
    IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  {
    Object ret = null;
    // ATTR_NAME is "DEF", so this branch always runs.
    if (!"".equals(ATTR_NAME)) { //$NON-NLS-1$
      try {
        // attribute
        String value = xmlNode.getContent();
        
        // invoke customized function
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(
            xmlNode, value, options, status);
        if (!status.isOk()) return null;

        // If the hook returns null, no attribute is created and null is passed on to the closing
        // hook.
        ret = (value==null) ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String [] { value });
      } catch (InvalidOperationException ex) {
        // Attribute creation failures are moved into the status instead of propagating.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // invoke customized function
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(
        ret, xmlNode, options, status);
  }

}

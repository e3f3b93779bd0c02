/*
 * Reads and writes the DESTINATION-REF element of a reference definition. Its text is a reference
 * path held in the node attribute REF, and its DEST attribute comes from the DEST class in
 * destination_ref. write calls getValues, which fetches values from the DESTINATION_REF hook in
 * the asc402 customizing package and filters them through verifyValue against the path
 * RESTRICTION. write then allows at most one value and builds one element per value, with XML
 * attributes from getXSDAttributes. On reading, startAttribute picks a reader per XML attribute
 * from the static table, and endElement turns the element text into a REF attribute through the
 * same hook.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
  /** Static instance */
  public static final DESTINATION_REF INSTANCE=new DESTINATION_REF();
  
  /** TAG */
  public static final String TAG="DESTINATION-REF";
  
  /**
   * Name of the data model attribute that holds the path. Because it is not empty, endElement
   * reads the element text as this attribute's value.
   */
  public static final String ATTR_NAME="REF";
  
  /**
   * The pattern describes a path of slash-separated segments, each a letter followed by up to 127
   * letters, digits or underscores, with an optional leading slash. For example, /Mod/Param_1
   * fits, while /1Mod and Mod//P do not.
   */
  public static final Restriction RESTRICTION=new Restriction
  (
    "", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*"
    , -1
  );

  // read
  private static final Map<String,IXSDAttributeReader> s_attributes=
    new HashMap<String,IXSDAttributeReader>(8);
  
  static {
    // attributes
    // DEST
    s_attributes.put(
      "DEST", 
      DEST.INSTANCE
    );
    // S
    s_attributes.put(
      "S", 
      ASParserFactory.IGNORE_ELEMENT
    );
    // T
    s_attributes.put(
      "T", 
      ASParserFactory.IGNORE_ELEMENT
    );
    // BASE
    s_attributes.put(
      "BASE", 
      ASParserFactory.IGNORE_ELEMENT
    );
    // BLUEPRINT-VALUE
    s_attributes.put(
      "BLUEPRINT-VALUE", 
      ASParserFactory.IGNORE_ELEMENT
    );
    // INDEX    
    s_attributes.put(
      "INDEX", 
      ASParserFactory.INDEXED_REF_NOT_SUPPORTED
    );
  }

  // write
  /** Writes the attribute. */
  public static Content write(
    INode node,                     // I: attribute's node 
    WriterOptions options,          // I: options
    OperationStatus status          // O: status
  )
  {
    // get the attr values
    CommentedValues attrValues=getValues(node, options, status);
    // A failed fetch or a null value set yields no content at all.
    if (!status.isOk())
      return null;
    // verify status
    if (attrValues==null)
      return null;
    // Only one DESTINATION-REF may be written; two or more values give a maximum-occurrence error
    // and no content.
    if (attrValues.size()>1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    // create
    String[] values=attrValues.getValues();
    // The outer content holds the comments attached to the values and wraps the element. The
    // comments are therefore kept even when the value array is empty and no element is added.
    Content content=new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    Content attr;
    if (values!=null) {
      for (String attrValue : values) {
        // The DEST XML attribute is looked up for each value. Its status is checked after the
        // element is built, and a failure drops the whole content.
        Map<String,String> xsdAttributes=getXSDAttributes(node, attrValue, options, status);
        attr=new Content(TAG, attrValue, xsdAttributes);
        if(!status.isOk())
          return null;
        content.add(attr);
      }
    }
    
    return content;
  }
  
  /** Returns the value/s of the attribute. */
  public static CommentedValues getValues(
    INode node,                     // I: attribute's node 
    WriterOptions options,          // I: options
    OperationStatus status          // O: status
  )
  {
    Restriction restriction=RESTRICTION;
    // The hook receives the restriction and the attribute name; a failure reported in the status
    // makes this method return null.
    CommentedValues cValues=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    // verify attr values
    if (cValues!=null) {
      // Same filtering as in DEST.getValues: values that fail verification are dropped, and a
      // value that leaves the status failed ends the call with null.
      List<String> verifiedValues=new ArrayList<String>();
      String[] values=cValues.getValues();
      if (values!=null) {
        for (String value : values) {
          // Violations are reported under ATTR_NAME, REF, not under the element tag.
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /** Verifies attribute value */
  public static boolean verifyValue(
    INode node,                     // I: attribute's node 
    String attribName,              // I: attribute's name
    String value,                   // I: value to verify
    AbstractWriterOptions options,  // I: options
    OperationStatus status          // O: status
  )
  {
    if (!options.isValidationEnabled())
      return true;
    // With validation on, a value such as 1abc, whose first segment starts with a digit, fails the
    // pattern and is recorded in the status.
    if(!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  
  /** Returns the XML attributes of the element. */
  public static Map<String,String> getXSDAttributes(
    INode node,                     // I: attribute's node 
    String value,                   // I: attribute's value
    WriterOptions options,          // I: options
    OperationStatus status          // O: status
  )
  {
    // Insertion order is kept, so attributes are written in the order they are added; on a DEST
    // failure the returned map is still empty.
    Map<String,String> attributes=new LinkedHashMap<String, String>();
    CommentedValues values;
    
    values=DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    if (values!=null && values.size()>0) {
      // More than one DEST value is an error, and the element is then written without DEST.
      if (values.size()>1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Names not in the table return null. INDEX maps to INDEXED_REF_NOT_SUPPORTED, while S, T,
    // BASE and BLUEPRINT-VALUE go to the ignore reader.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for every child element; the element's data comes from its text in endElement.
    return null;
  }

  @Override
  public Object endElement(
    IXMLParser xmlReader,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
  )
  {
    Object ret;
    // as attribute
    if (!"".equals(ATTR_NAME)) {
      try {
        // The raw text passes through the hook's getValue, whose result becomes the value. The
        // hook may throw InvalidOperationException, whose status is then recorded.
        String value = xmlNode.getContent();
        value=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {
          // A null value from the hook produces no attribute; otherwise a single-valued REF
          // attribute is created.
          ret = (value!=null? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}):null);
          return ret;
        }
      } catch (InvalidOperationException e) {
        status.addStatus(e.getStatus());
      }
      // Reached when the hook leaves the status failed or throws; the element then yields nothing.
      return null;
    }
    else
      ret=null;
    
    return ret;
  }

}

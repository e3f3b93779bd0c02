/*
 * Reads and writes the POST-BUILD-VARIANT-MULTIPLICITY element, which the data model stores under
 * the attribute name POSTBUILDVARIANTMULTIPLICITY. Both directions go through the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook: getValues takes its values from the hook and
 * filters them with verifyValue, and endElement passes the element text through the hook before
 * creating the attribute. write wraps at most one value in a Content named by TAG. The S and T XML
 * attributes are ignored and no child elements are read, and errors go to the OperationStatus
 * while the affected call returns null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {
  /**
  * Singleton instance of this attribute reader class
  */
  public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
  /**
  * Class values
  */
  public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
  /**
   * This name is used in the data model and handed to the hook. It differs from TAG, which is the
   * XML element name.
   */
  public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";
  /**
   * The restriction is built from the pattern string 0|1|true|false, and verifyValue checks each
   * written value against it.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
  
  /**
   * startAttribute looks names up in this shared map, and names other than S and T map to null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
  * Write attribute singleton to output content
  */
  public static Content write(INode node,
                                   WriterOptions options,
                                   OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // A size above one reports VIOLATED_MAX_OCCURENCE_ATTRIBUTE under TAG and produces no output.
    // An empty or null value array still yields a Content that holds only the comments.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                 1,
                                                                                 node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
    for (String attrValue : values) {
      Content attr = new Content(TAG, attrValue);
      content.add(attr);
    }
    }
    
    return content;
    
  }
    
  /**
  * getValues of attribute singleton
  */
  public static CommentedValues getValues(INode node,
                                          WriterOptions options,
                                          OperationStatus status) {
     Restriction restriction = RESTRICTION;
                     
      CommentedValues cValues;
      
      // The hook decides which values the node yields and is given the restriction too. A non-OK
      // status after it aborts with null.
      cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) return null;
      
      if (cValues != null) {
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if (values != null) {
            for (String value : values) {
              // Violations are reported under ATTR_NAME here, not TAG.
              if (verifyValue(node, ATTR_NAME, value, options, status)) {
                verifiedValues.add(value);
              }
              // The status is checked after each value, so the first value that leaves it non-OK
              // discards everything kept so far.
              if (!status.isOk()) return null;
            }
         }
         // Rejected values are dropped; for example, if the hook yields two values and one is
         // rejected, write sees a single value and emits it.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
     }
     return cValues;
  }
  
  public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
    // Disabled validation accepts every value without recording anything.
    if (!options.isValidationEnabled()) {
      return true;
    }
    
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                    attribName,
                                                                    value,
                                                                    RESTRICTION.toString()));
      return false;
    }
    return true;
  }
  
  /**
  * Implements IXSDAttributeContainer
  */
  public IXSDAttributeReader startAttribute(String attrName,
                                            XMLNode xmlNode, 
                                            AbstractReaderOptions options,
                                            OperationStatus status) { 
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(XMLNode xmlNode, 
                                     AbstractReaderOptions options,
                                     OperationStatus status) { 
    // Null means the reader has no child elements to descend into.
    return null;
  }
  
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    Object ret;
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        String value = xmlNode.getContent();
      
        // The hook may replace the text or return null, and a null value means no attribute is
        // created. A non-OK status after the hook stops with null.
        value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        
      ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      } catch (InvalidOperationException ex) {
        // Factory failures are moved into the status and reported as null.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}

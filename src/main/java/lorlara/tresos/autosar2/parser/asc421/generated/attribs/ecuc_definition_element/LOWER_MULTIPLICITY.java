/*
 * Reads and writes a lower multiplicity value that is stored as an attribute with the same name as
 * its element. On write, write calls getValues, which fetches values through the asc402
 * LOWER_MULTIPLICITY hook and passes each one through verifyValue. write then turns at most one
 * value into XML content, together with the pre and post comments of the fetched values. On read,
 * endElement turns the element's text content into a single-valued attribute. The listed variation
 * attributes and the SYSC-REF and SYSC-STRING-REF children go to the VARIATION_NOT_SUPPORTED
 * reader. The parent-parsed callbacks are forwarded unchanged to the same asc402 hook.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Automatically generated class to read XMLSchema elements.
 * This class MAY be customized.
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
  public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

  public static final String TAG = "LOWER-MULTIPLICITY";
  /**
   * Holds the same text as TAG, which is what lets endElement create an attribute from the element
   * content.
   */
  public static final String ATTR_NAME = "LOWER-MULTIPLICITY";

  /*
   * Map of possible attributes: Local name -> IXSDAttributeReader
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    // S and T are read and discarded.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // These four attribute names go to the VARIATION_NOT_SUPPORTED reader instead of the ignore
    // reader used for S and T.
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }


  public static Content write(INode element, WriterOptions options, OperationStatus status) {
    // Values are fetched and verified first; write only formats what getValues returns.
    CommentedValues attrValues = getValues(element, options, status);
    // If fetching or verifying leaves the status not ok, no content is produced.
    if (!status.isOk()) return null;
    // When there are no values, nothing is written for this attribute.
    if (attrValues == null) {
      return null;
    }
    // At most one value may appear. A size above 1 is reported as a maximum occurrence violation,
    // and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, element));
      return null;
    }
    String[] values = attrValues. getValues();
    Content content = new Content();
    // The comments from the fetched values surround the generated attribute content.
    content.addPreComment(attrValues. getPreComment());
    content.addPostComment(attrValues. getPostComment());
    Content attr;
    // With zero values, the content holds only the comments. With one value, it also holds one
    // ATTR_NAME entry carrying that value.
    if (values != null)
    for (String attrValue: values) {
      attr = new Content(ATTR_NAME, attrValue);
      content.add(attr);
    }
    return content;
  }

  public static CommentedValues getValues(INode element, WriterOptions options, OperationStatus status) {
    // No restriction applies to this value, so the hook receives null.
    Restriction restriction = null;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(element,ATTR_NAME, restriction, options, status);
    if(!status.isOk()) return null;
    if(cValues!=null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues. getValues();
      if(values!=null) {
        // Every value is kept because verifyValue accepts all input, but the status is still
        // checked after each one.
        for(String value:values) {
          if(verifyValue (element,ATTR_NAME,value,options,status))
            verifiedValues.add(value);
          // Returns null as soon as the status is no longer ok.
          if(!status.isOk()) return null;
        }
      }
      // Replaces the values with the accepted ones; a null array from the hook becomes an empty
      // array.
      cValues. setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verify that a given value is formally valid.
   * @param parentDOM parent DOM
   * @param attribName Attribute name
   * @param value Attribute value
   * @param options Writer options
   * @param status Operation status
   * @return True if value is acceptable else false.
   */
  public static boolean verifyValue(INode parentDOM,String attribName,String value,AbstractWriterOptions options,OperationStatus status) {
    // Both branches accept the value, since there is no restriction to check.
    if(!options.isValidationEnabled()) return true;
    return true;
  }

  /* (non-Javadoc)
  * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
  */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown attribute names yield null.
    return s_attributes.get(attrName);
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Children are dispatched by their local name.
    String tag = xmlNode.getLocalName();
    // Both SYSC reference children are routed to VARIATION_NOT_SUPPORTED.
    if(tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if(tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    // Other children get no reader.
    return null;
  }

  /*
   * (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    // TAG and ATTR_NAME hold the same text, so the else branch runs and the element's text becomes
    // the attribute value.
    if ((!ATTR_NAME.equals(TAG))) {
    ret =  null;
    } else{
      try {
        String value = xmlNode.getContent();
        // Missing text content becomes an empty string, so the attribute always carries exactly
        // one value. For example, an element with text 1 yields an attribute named
        // LOWER-MULTIPLICITY with the values {"1"}.
        if (value == null)
          value = "";
          ret = (value == null) ? null :
          ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[]{ value });
      } catch(InvalidOperationException e) {
        // Factory errors are recorded in the status, and the element yields null.
        status.addStatus(e.getStatus());
        return null;
      }
    }
    return ret;
  }

  /*
  * (non-Javadoc)
  * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
  */
  public Object parentParsedPre(Object parent, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Passes the parent object, node, options and status to the asc402 hook unchanged and returns
    // its result as is.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(parent, xmlNode, options, status);
  }

  /*
  * (non-Javadoc)
  * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
  */
  public Object parentParsedPost(Object parent, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The post step is forwarded the same way, so both parent-parsed steps are handled by the
    // hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(parent, xmlNode, options, status);
  }
}

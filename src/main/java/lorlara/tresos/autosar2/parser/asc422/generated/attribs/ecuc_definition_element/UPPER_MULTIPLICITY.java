/*
 * Converts the UPPER-MULTIPLICITY attribute between a data-model node and XML, handing value
 * retrieval and parent-level processing to the asc402 hook class of the same name. getValues
 * fetches values through that hook with a null restriction, then runs them through verifyValue,
 * which accepts each one. write emits at most one UPPER-MULTIPLICITY element. While reading, S and
 * T attributes go to the ignore reader, and the variation attributes and the SYSC-STRING-REF and
 * SYSC-REF children go to VARIATION_NOT_SUPPORTED. endElement stores the element text as a
 * one-value attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Class accepts an attribute named "UPPER-MULTIPLICITY" and 
 * converts its content into an IAttribute.
 * 
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  /**
   * Shared instance; the class keeps no per-call state.
   */
  public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
  public final static String TAG = "UPPER-MULTIPLICITY";
  public final static String ATTR_NAME = "UPPER-MULTIPLICITY";
  
  /**
   * XML attribute name to reader, consulted by startAttribute; unknown names give null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // These four attributes go to VARIATION_NOT_SUPPORTED, unlike S and T, which are ignored.
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  /**
   * Returns null on a bad status, on no values, or on more than one value; otherwise a Content
   * with the comments and one UPPER-MULTIPLICITY child per value.
   */
  public static Content write(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    
    // getValues also verifies if the values are valid
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    
    // At most one value may be written; any more adds a max-occurrence violation with limit 1.
    if ( attrValues.size() > 1 ) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for( String attrValue: values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    // No XSD restriction is given for this attribute, so null is passed to the hook.
    Restriction restriction = null; 
    CommentedValues cValues = 
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    // Any problem the hook reported ends the call before filtering.
    if (!status.isOk()) {
      return null;
    }

    if ( cValues != null ) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // verifyValue accepts each value, so this loop keeps every value and only the status
          // check can end it early.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Replaces the hook's values with the filtered copy; a null array becomes empty.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Returns true on both paths and adds nothing to the status.
   */
  public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, 
      final AbstractReaderOptions options, OperationStatus status) {
    
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options, OperationStatus status) {
    // Only the two system-constant reference children are recognised, and both are handed to
    // VARIATION_NOT_SUPPORTED.
    String tag = xmlNode.getLocalName();
    if(tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if(tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    // Any other child element gets no reader.
    return null;
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    if ("".equals(TAG)) {
      ret = null;
    } else {
      try {
        String value = xmlNode.getContent();
        // Missing content becomes an empty-string value.
        if (value == null) value = "";
        ret = (value == null) ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        // On a factory failure, its status is copied and no attribute is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
  
  /**
   * Runs around the parsing of the parent element; the result is whatever the asc402 hook returns
   * for the same arguments.
   */
  @Override
  public Object parentParsedPre(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}

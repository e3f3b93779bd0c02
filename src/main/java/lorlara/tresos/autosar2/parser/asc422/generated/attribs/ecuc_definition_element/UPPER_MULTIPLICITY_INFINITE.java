/*
 * Handles the UPPER-MULTIPLICITY-INFINITE XML element, which maps onto the same UPPER-MULTIPLICITY
 * data-model attribute as its sibling class. Writing reads that attribute's values through the
 * asc402 UPPER_MULTIPLICITY_INFINITE hook, keeps those verifyValue accepts (each one), and emits
 * them under the UPPER-MULTIPLICITY-INFINITE tag. Reading ignores S and T and sends the variation
 * attributes and SYSC references to VARIATION_NOT_SUPPORTED. It then lets the hook's getValue turn
 * the element text into the stored value, or into null, which means no attribute. The parent-level
 * hooks forward to the same asc402 class.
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
 * Class accepts an attribute named "UPPER-MULTIPLICITY-INFINITE" and 
 * converts its content into an IAttribute.
 * Custom attribute tag with the same attribute name as UPPER-MULTIPLICITY.
 * 
 */
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  /**
   * Shared instance; the class keeps no per-call state.
   */
  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();
  /**
   * XML element name, which differs from ATTR_NAME below; write uses it for output elements and
   * error messages.
   */
  public final static String TAG = "UPPER-MULTIPLICITY-INFINITE";
  /**
   * Data-model attribute shared with the UPPER-MULTIPLICITY element, so both elements read and
   * fill the same attribute.
   */
  public final static String ATTR_NAME = "UPPER-MULTIPLICITY";
  
  /**
   * XML attribute name to reader, consulted by startAttribute; unknown names give null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  /**
   * Returns null on a bad status, on no values, or on more than one value; otherwise a Content
   * with the comments and UPPER-MULTIPLICITY-INFINITE children.
   */
  public static Content write(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    
    // getValues also validates if the values are valid
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    
    if ( attrValues.size() > 1 ) {
      // The violation names the XML tag, not the data-model attribute.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    
    String[] values = attrValues.getValues();
    
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    
    if (values != null) {
      for( String attrValue: values) {
        // TAG, not ATTR_NAME, names the output element, so the value "X" becomes an
        // UPPER-MULTIPLICITY-INFINITE element with text "X".
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node,
      lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions options, OperationStatus status) {
    // No restriction is given, so null is passed to the hook, which reads the values under
    // ATTR_NAME.
    Restriction restriction = null; 
    CommentedValues cValues = 
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    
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
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret;
    if ("".equals(ATTR_NAME)) {
      ret = null;
    } else {
      try {
        // Unlike the sibling class, null content is not replaced with an empty string here; the
        // hook gets the raw text.
        String value = xmlNode.getContent();
        // The hook decides the stored value from the element and its text; errors it adds are
        // checked right after.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        // A null from the hook means the element produces no attribute rather than an empty one.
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
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(final Object result, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}

package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the XSD attribute 'DEFAULT-VALUE' of the schema element 'ECUC_BOOLEAN_PARAM_DEF'.
 */
@SuppressWarnings("unused")
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
  /** default instance */
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
  /** tag name */
  public static final String TAG = "DEFAULT-VALUE";
  /** attribute name */
  public static final String ATTR_NAME = "DEFAULT";
  
  /**
   * Variant-handling attributes are mapped to a reader that reports variation as unsupported
   * instead of ignoring it silently.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  /**
   * writes the <i>Data Model</i> node <i>node</i> to an <i>XML Node</i>
   * @param node node that is to be written
   * @param options additional write options
   * @param status operation status object that will be filled with information
   *        about errors (if any occured)
   */
  public static Content write(
    INode node,
    WriterOptions options,
    OperationStatus status
    ) {
    // Values come back already filtered by verifyValue, so anything it rejects is left out of the
    // output.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // DEFAULT-VALUE may occur at most once, so more than one value is reported as an error and
    // nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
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
   * determines all values of this XSD attribute
   * @param node node that need to be written
   * @param options additional write options
   * @param status operation status object that will be filled with information
   *        about errors (if any occured)
   */
  public static CommentedValues getValues(
    INode node,
    WriterOptions options,
    OperationStatus status
    ) {
    // No restriction applies here, so the hook is passed null and the value is not checked against
    // a pattern.
    lorlara.tresos.lib2.util.Restriction restriction = null;
    CommentedValues cValues =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // ATTR_NAME is used for error reporting here, unlike the content-only attributes that
          // report the tag name.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Replaces the hook's values with only the accepted ones, keeping their order.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  /**
   * tests if a validation can be performed and then verifies the
   * value <i>value</i> within the node <i>node</i>
   * @param node node that need to be written
   * @param attribName the name of the currently checked xsd attribute
   * @param options additional write options
   * @param status operation status object that will be filled with information
   *        about errors (if any occured)
   */
  public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status
    ) {
    // Both branches return true, so every value is accepted whether validation is on or off.
    if (!options.isValidationEnabled()) {
      return true;
    }
    return true;
  }
  
  public IXSDAttributeReader startAttribute(
    String attrName,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
    ) {
    return s_attributes.get(attrName);
  }
  
  public IGenericReader startElement(
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
    ) {
    // Variant references in the default value are reported as unsupported; any other child element
    // gives null.
    String tag = xmlNode.getLocalName();
    if (tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    
    if (tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    } else { return null; }
  }
  
  public Object endElement(
    IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
    ) {
    Object ret;
    String value;
    
    // ATTR_NAME is non-empty here, so this branch always runs and the else branch never does.
    if (!"".equals(ATTR_NAME)) {
      try {
        value = xmlNode.getContent();
        // The hook may normalise the raw text or return null; a null result gives no attribute at
        // all.
        value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(
          xmlNode,
          value,
          options,
          status
          );
        // An error status from the hook discards the value even when one was returned.
        if (status.isOk()) {
          ret = value == null
            ? null
              : ASDataModelFactory.INSTANCE
            .createAttribute(ATTR_NAME, new String[] { value });
        } else {
          return null;
        }
      } catch (InvalidOperationException ex) {
        // The exception's status is moved into status so the caller sees the failure through
        // status, not through the exception.
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null;
    }
    
    return ret;
  }
}

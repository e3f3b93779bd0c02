package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the XSD attribute 'REGULAR-EXPRESSION' of the schema element 'ECUC_ABSTRACT_STRING_PARAM_DEF_CONTENT'.
 * <p>
 * The name of the XSD attribute is an empty string since it is the content that is stored in this attribute.
 */
@SuppressWarnings("unused")
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer {
  /** default instance */
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();
  /** tag name */
  public static final String TAG = "REGULAR-EXPRESSION";
  /** attribute name */
  public static final String ATTR_NAME = "";
  /** restriction on all values of this XSD attribute */
  public static final lorlara.tresos.lib2.util.Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction(
    "",
    "",
    -1
    );
  
  /**
   * Maps the XML attribute names this element may carry to their readers; any name not listed
   * yields null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // The S and T attributes are accepted on read but their content is dropped, so they never
    // reach the data model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
    // Values come back already filtered by verifyValue, so a value rejected during validation is
    // never written.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // The tag may occur at most once, so two or more values is an error rather than several
    // elements.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // An empty value array still returns a Content that carries only the comments, with no
    // REGULAR-EXPRESSION child.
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
    // RESTRICTION is passed to the shared hook and checked again per value in verifyValue below.
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = 
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE
        .getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // The tag name, not ATTR_NAME, goes into the error because ATTR_NAME is empty for this
          // content-only attribute.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // Stops on the first value that leaves the status in error, so any later values are not
          // checked.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Replaces the hook's values with only those that passed, keeping their order; with nothing
      // passing this gives an empty array, not null.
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
    // With validation turned off every value is accepted and RESTRICTION is never consulted.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
        node,
        attribName,
        value,
        RESTRICTION.toString()
        ));
      return false;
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
    // The element has no child elements to descend into.
    return null;
  }
  
  public Object endElement(
    IXMLParser parser,
    XMLNode xmlNode,
    AbstractReaderOptions options,
    OperationStatus status
    ) {
    // Reading is handed entirely to the shared hook, which builds the result object.
    Object ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs
              .REGULAR_EXPRESSION.INSTANCE.endElement(
                parser,
                xmlNode,
                options,
                status
                );
    return ret;
  }
}

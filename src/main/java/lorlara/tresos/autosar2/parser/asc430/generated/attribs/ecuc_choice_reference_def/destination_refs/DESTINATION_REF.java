package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
 * This class represents the XSD attribute 'DESTINATION-REF' of the schema element 'ECUC_CHOICE_REFERENCE_DEF'.
 */
@SuppressWarnings("unused")
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {
  /** default instance */
  public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
  /** tag name */
  public static final String TAG = "DESTINATION-REF";
  /** attribute name */
  public static final String ATTR_NAME = "REF";
  /** restriction on all values of this XSD attribute */
  public static final lorlara.tresos.lib2.util.Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction(
    "",
    "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
    -1
    );
  
  /**
   * DEST gets its own reader so it is kept, while BASE, S and T are dropped and INDEX is reported
   * as unsupported.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    // DEST is written back separately through getXSDAttributes, which gives each reference its
    // DEST attribute.
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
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
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // No at-most-once check here because a reference element may hold several values, each written
    // as its own element.
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
          // Each reference is given the same DEST attribute map, since that map is worked out from
          // the node and not from the value.
          Content attr = new Content(TAG, attrValue,
              getXSDAttributes(node, attrValue, options, status));
          // A DEST error ends the whole write, so earlier references already added are thrown away
          // too.
          if (!status.isOk()) {
            return null;
          }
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
    // The restriction allows an optional leading slash, then segments made of a letter followed by
    // up to 1024 letters, digits or underscores, joined by slashes; for example "/A/b_1".
    Restriction restriction = RESTRICTION;
    CommentedValues cValues = 
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
        .getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // ATTR_NAME is used for error reporting here.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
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
    // With validation turned off every reference is accepted and the pattern is never checked.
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
  
  /**
   * determines all XSD attributes of this object
   * @param node node
   * @param value current value of this object
   * @param options additional write options
   * @param status operation status object that will be filled with information
   *        about errors (if any occured)
   */
  public static Map<String, String> getXSDAttributes(
    INode node,
    String value,
    WriterOptions options,
    OperationStatus status
    ) {
    // LinkedHashMap keeps the attributes in the order they were put in when they are written.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      // On error an empty map is returned, and the caller must check status to tell this apart
      // from there being no DEST.
      return attributes;
    }
    // A missing or empty DEST is not an error; the element is then written with no DEST attribute.
    if (values != null && values.size() > 0) {
      // At most one DEST is allowed; more gives an error and an empty map.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          "DEST",
          1,
          node
          ));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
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
    return null;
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
        // The hook may rewrite the raw reference text or return null; a null result gives no
        // attribute at all.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks
          .attribs.DESTINATION_REF.INSTANCE
          .getValue(xmlNode, value, options, status);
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

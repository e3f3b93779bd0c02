package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * Represents the DESTINATION-TYPE value of ECUC-FOREIGN-REFERENCE-DEF.
 * <p>
 * Please refer to the hook attached to this generated instance.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {

	//START_GENERATED

  /** Default instance. */
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

  /** AUTOSAR 4.0.2 tag for this item. */
  public static final String TAG = "DESTINATION-TYPE";

  /** DST child node name, depends on context, e.g. float value name for float value. */
  public static final String ATTR_NAME = "REF";

  /** Restriction check */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /** Map with possible attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Only the S and T attributes are registered; any other attribute name maps to null, which the
    // parser treats as "ignore".
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write data model containing these values to the document defined in this class.
   * 
   * @param node data model node.
   * @param options writer options.
   * @param status operation status of operation.
   * @return content to be added, null if nothing to add.
   */
  public static Content write(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // call custom method.
    CommentedValues attrValues = getValues(node, options, status);

    // errors occurred.
    if (!status.isOk()) {
      // A failed hook or verification leaves status not ok; no content is built then, even if
      // partial values exist.
      return null;
    }

    // param hooks didn't generate content.
    if (attrValues == null) {
      // A null result from the hook means the data model holds nothing to write for this element,
      // which is not an error.
      return null;
    }

    // check occurrence.
    if (attrValues.size() > 1) {
      // The element may appear at most once, so two or more values are reported and nothing is
      // written rather than silently keeping the first.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          TAG, 1, node));
      return null;
    }

    // set values as attribute.
    String[] values = attrValues.getValues();
    // The wrapper Content carries the comments even when no value survives, so comments are kept
    // for an empty value list.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    // After getValues the array holds only values that passed verification, so it may be empty; a
    // null array yields just the comment wrapper.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }

    // return created content.
    return content;
  }

  /**
   * Get technologically independent value of this element.
   * 
   * @param node data model node for which the attribute shall be returned.
   * @param status operation status of operation.
   * @return technologically independent value as commented values object.
   */
  public static CommentedValues getValues(INode node,
      WriterOptions options, OperationStatus status) {

    // call custom hook
    Restriction restriction = RESTRICTION;
    // The hook receives ATTR_NAME "REF" as the child name; here that name is non-empty, so reading
    // and writing both use it.
    CommentedValues values = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(
        node, ATTR_NAME, restriction, options, status);
    // The hook signals failure through status, and a non-null result is discarded in that case.
    if (!status.isOk()) {
      return null;
    }
    if (values != null) {
      // Invalid values are dropped rather than written, so the returned object may hold fewer
      // values than the hook produced, possibly none.
      List<String> verifiedValues = new ArrayList<String>();
      String[] strValues = values.getValues();
      if (strValues != null) {
        for (String strValue : strValues) {
          // Verification is keyed by ATTR_NAME here, so a restriction error names the child "REF".
          if (verifyValue(node, ATTR_NAME, strValue, options,
              status)) {
            verifiedValues.add(strValue);
          }
          // abort further processing on state fail
          if (!status.isOk()) {
            // A value failing verification adds an error to status, so processing usually stops at
            // the first bad value instead of collecting them all.
            return null;
          }
        }
      }
      // The verified list replaces the hook's values in place on the same CommentedValues, keeping
      // its comments.
      strValues = verifiedValues.toArray(new String[verifiedValues.size()]);
      values.setValues(strValues);
    }
    return values;
  }

  /**
   * Method to verify the given value against the type, required constraints
   * and attribute value restrictions.
   * 
   * @param node data model node to verify.
   * @param child name/path of dst child to use for value.
   * @param value the value to be verified.
   * @param options writer parameter.
   * @param status state of value verification.
   * @return true if value is valid, false if value is not valid.
   */
  public static boolean verifyValue(INode node, String child, String value,
      AbstractWriterOptions options, OperationStatus status) {

    // validation disabled => do not verify value.
    if (!options.isValidationEnabled()) {
      // With validation off every value passes, including ones outside RESTRICTION.
      return true;
    }

    // verify restriction
    if (!RESTRICTION.isValid(value)) {
      // The failed value and the restriction text go into the status so the report shows both.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, child,
          value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Returns the XSD attribute reader referenced by the attribute name or null
   * to ignore this attribute. The attribute reader is acting as the parent for
   * the start element.
   * 
   * @param attrName attribute name.
   * @param node current context.
   * @param options parser options.
   * @param status operation status of operation.
   * @return attribute reader or null to ignore.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
      AbstractReaderOptions options, OperationStatus status) {
    // Unknown attribute names return null, which means they are ignored, not rejected.
    return s_attributes.get(attrName);
  }

  /**
   * Returns the parser for a child element or null for unknown elements.
   * 
   * @param node current context.
   * @param options parser options.
   * @param status operation status of operation.
   * @return element content generator
   */
  @Override
  public IGenericReader startElement(XMLNode node,
      AbstractReaderOptions options, OperationStatus status) {
    // This element has simple content only; child elements are never descended into.
    return null;
  }

  /**
   * Gets called on end element, the value to be created will be returned.
   * The value will be considered as completed, it will not be updated.
   * 
   * @param parser element content generator.
   * @param node XML node of the parsed element.
   * @param options parser options.
   * @param status operation status of operation.
   * @return read data model content of the parsed element.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode node,
      AbstractReaderOptions options, OperationStatus status) {

    // no name set yet => ignore class.
    if ("".equals(ATTR_NAME)) {
      // ATTR_NAME is "REF" here, so this early return is never taken in this class.
      return null;
    }

    // add attribute or sub dst element to data model.
    try {
      // read simple data value
      String strValue = node.getContent();
      
      // call custom hook
      strValue = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(
          node, strValue, options, status);
      // Errors reported by the hook abort reading; no attribute is created from a partially
      // processed value.
      if (!status.isOk()) {
        return null;
      }
      // no value read
      if (strValue == null) {
        // The hook may suppress a value by returning null, which adds nothing to the data model.
        return null;
      }
      
      // set value and add this simple node.
      return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{strValue});
    } catch (InvalidOperationException ex) {
      // The factory failure is recorded in status rather than thrown, so parsing of sibling
      // elements can go on.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

  //END_GENERATED

}

package lorlara.tresos.autosar2.parser.asc30.generated.attribs.foreign_reference_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * InputParameter for the definition of the 'DESTINATION-TYPE' InputParameterAttribute.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader {

  /**
   * Shared stateless instance; all writing helpers are static, so only the reader callbacks use
   * it.
   */
  public final static DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

  /**
   * 'DESTINATION-TYPE'
   */
  public static final String TAG = "DESTINATION-TYPE";

  /**
   * Name of the 'REF' attribute.
   */
  public static final String ATTR_NAME = "REF";

  /**
   * Writes the content of the attribute to an element of type 'Content'
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding restrictions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An 'element' of type 'Content'. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // A missing attribute is not an error here; the element is simply left out of the output.
    if (attrValues == null) {
      return null;
    }

    // At most one DESTINATION-TYPE may be written; more than one is reported as an error rather
    // than silently truncated.
    if (attrValues.size() > 1) {
      // attribute has to many values. Can not be written to File
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    // Comments are attached to a wrapper Content so they survive even when the values array is
    // empty.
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
   * Returns the values of the specified attribute. This method differs to the {@link INode#getAttribute(String)}-method
   * in a way, that in some cases the value(s) of this attribute could be calculated with the help of a XPath-Expression.
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding InputParameterAttributes.
   * @param status  An object to report the operationStatus back.
   *
   * @return An object with the values that contains the attribute. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {
    Restriction restriction = null;

    // Values come from the foreign-destination hook with no restriction, so any restriction check
    // is left to verifyValue below.
    CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();

      if (values != null) {
        for (String value : values) {
          // A value that fails verification is dropped, but if verification also marks the status
          // as failed the whole result is discarded and null is returned.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // Replaces the hook's values with only the verified ones, so an invalid value shrinks the
      // array, for example three values with one rejected leaves two.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Validates the value of the Attribute using this InputParameterAttribute definition.
   *
   * @param node       The Node that contains the attribute value to validate.
   * @param value      the attribute value that have to be validated.
   * @param attribName The Name of the attribute. Could be used to find eventually specified {@link Restriction}-rule for this
   *                   attribute.
   * @param options    The Writer options to find eventually specified {@link Restriction}-rules.
   * @param status     An object to report the operationStatus back.
   *
   * @return true If the value is according to the specified {@link Restriction} for this attribute. Otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                    OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!Helper.isValidstring(value)) {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return false;
    }

    return true;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // ATTR_NAME is "REF", so this guard never returns here.
    if ("".equals(ATTR_NAME)) {
      return null;
    }
    try {
      String value = xmlNode.getContent();

      // The hook may rewrite the raw text content; a null result means no attribute is created.
      value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
      // When the hook reports a failed status, no attribute is returned even if a value was
      // produced.
      if (status.isOk()) {
        return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
      }
    } catch (InvalidOperationException ex) {
      // Conversion failures are reported through the status and the element yields no attribute.
      status.addStatus(ex.getStatus());
    }
    return null;
  }

}

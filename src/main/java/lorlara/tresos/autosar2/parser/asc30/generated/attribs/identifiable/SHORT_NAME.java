package lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
import java.util.List;

/**
 * Attribute for the definition of the 'SHORT-NAME' Attribute.
 */
@Customized
public class SHORT_NAME implements IGenericReader {

  /**
   * Shared stateless instance used by the parser as the SHORT-NAME reader.
   */
  public final static SHORT_NAME INSTANCE = new SHORT_NAME();

  /**
   * 'SHORT-NAME'
   */
  public static final String TAG = "SHORT-NAME";

  /**
   * Name of the 'SHORT-NAME' attribute.
   */
  public static final String ATTR_NAME = "SHORT-NAME";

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

    // SHORT-NAME is mandatory: no values, or an empty value list after verification, is reported
    // as a minimum-occurrence violation.
    if (attrValues == null || attrValues.size() < 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    // Exactly one SHORT-NAME may be written; more is a maximum-occurrence violation.
    if (attrValues.size() > 1) {
      // attribute has to many values. Can not be written to File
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
   * Returns the values of the specified attribute. This method differs to the {@link INode#getAttribute(String)}-method
   * in a way, that in some cases the value(s) of this attribute could be calculated with the help of a XPath-Expression.
   *
   * @param node    The node which contains the attribute with the specified name.
   * @param options The Writer options to find eventually corresponding Attribute definitions.
   * @param status  An object to report the operationStatus back.
   *
   * @return An object with the values that contains the attribute. If an error occurred an appropriate status is added to the operationstatus.
   */
  public static CommentedValues getValues(INode node, WriterOptions options,
                                          OperationStatus status) {
    // The restriction comes from the asc20 hook and is looked up before the values so the hook can
    // apply it while reading them.
    Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node,
                                                                                                                                 ATTR_NAME,
                                                                                                                                 options,
                                                                                                                                 status);

    // A failed status from the restriction lookup stops the read before values are fetched.
    if (!status.isOk())
      return null;

    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node,
                                                                                                                            ATTR_NAME,
                                                                                                                            restriction,
                                                                                                                            options,
                                                                                                                            status);
    if (!status.isOk())
      return null;

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();

      if (values != null) {
        for (String value : values) {
          // Each value is checked again against the restriction; rejected values are removed, and
          // a failed status aborts with null.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // Because rejected values are removed, a SHORT-NAME whose only value fails makes write
      // report a missing SHORT-NAME.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
  }

  /**
   * Validates the value of the Attribute using this Attribute definition.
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

    // The restriction is fetched again for each value, using the attribute name passed in, not
    // necessarily ATTR_NAME.
    Restriction restriction = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getRestriction(node,
                                                                                                                                 attribName,
                                                                                                                                 options,
                                                                                                                                 status);

    if (!status.isOk()) {
      return false;
    }

    // Without a restriction every value is accepted.
    if (restriction != null) {
      // check restrictions
      if (!restriction.isValid(value)) {
        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, restriction.toString()));
        return false;
      }
    }

    return true;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Reading is delegated wholly to the asc20 hook, which is shared with the older schema.
    Object ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser,
                                                                                                                xmlNode,
                                                                                                                options,
                                                                                                                status);
    return ret;
  }

}

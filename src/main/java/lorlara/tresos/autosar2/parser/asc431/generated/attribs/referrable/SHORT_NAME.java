package lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * <pre>
 * <b>Restriction:</b>
 *   pattern [a-zA-Z][a-zA-Z0-9_]*, max length 1024
 * <b>Writer:</b>
 *   Content ret = new Content(tag, value);
 * <b>Mapped as:</b>
 *   SHORT-NAME (String), exactly one value
 * </pre>
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer {

  public static final SHORT_NAME INSTANCE = new SHORT_NAME();

  public static final String TAG = "SHORT-NAME";

  public static final String ATTR_NAME = "SHORT-NAME";

  /**
   * Names must start with a letter, then letters, digits or underscores, up to 1024 characters;
   * "Can_1" passes, "1Can" and "Can-1" fail.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // NAME-PATTERN is accepted on read but never kept.
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Create and return a Content object from value with specified tag name that
   * was get from the given node with getValues(...)
   * 
   * @param node
   * @param options
   * @param status
   * @return the content to be written or <b>null</b> if there is nothing to be
   * written
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    // SHORT-NAME must occur exactly once; zero values, including all values filtered out by
    // verifyValue, and more than one value both end as an error status with null.
    if (attrValues == null || attrValues.size() < 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      for (String value : values) {
        Content attr = new Content(TAG, value);
        content.add(attr);
      }
    }

    return content;

  }

  /**
   * Get values of a specific node.
   * 
   * @param node
   * @param options
   * @param status
   * @return the verified values or <b>null</b> if there is an error or no
   * values
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    Restriction restriction = RESTRICTION;
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
        .getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;

    if (cValues != null) {

      // verify values, filter the invalid ones
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value failing the pattern adds a restriction error to status, so the status check
          // below returns null instead of just skipping it.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk())
            return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;

  }

  /**
   * Verifies the given value against the restriction of this attribute.
   * 
   * @param node
   * @param attribName
   * @param value
   * @param options
   * @param status
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {

    // With validation off, every value passes, including ones that break the pattern.
    if (!options.isValidationEnabled())
      return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;

  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // SHORT-NAME has no child elements; any nested element gets no reader.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Reading is fully handed to the delegate hook, which builds the resulting attribute.
    return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser,
        xmlNode, options, status);
  }

}

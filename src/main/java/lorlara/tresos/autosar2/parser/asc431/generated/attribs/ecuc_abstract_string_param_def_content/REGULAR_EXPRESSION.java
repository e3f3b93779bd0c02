package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content;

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
 * AUTOSAR 4.x Reader implementation for content attribute REGULAR-EXPRESSION.
 */
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance that the parser uses as the reader for this element.
   */
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

  public static final String TAG = "REGULAR-EXPRESSION";
  public static final String ATTR_NAME = "";
  public static final Restriction RESTRICTION = new Restriction(ATTR_NAME, "", -1);

  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // Only S and T are accepted as xml-attributes, and both are skipped. Any other name gets null
    // from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Writes all attribute values to a content object. Restrictions are automatically checked when
   * processing the attributes. The status will be failed in case of occuring errors. The resulting
   * content object contains no attributes.
   * 
   * @param node (ASDataModel) node containing attributes.
   * @param options (WriterOptions) writer options.
   * @param status (OperationStatus) status.
   * @return Content object or null.
   */
  public static Content write(final INode node, final WriterOptions options,
      final OperationStatus status) {
    // Status is checked before the null result. A failed lookup therefore never produces content,
    // even if values came back.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null) {
      return null;
    }
    // The element may occur at most once. Two or more values are reported as a max-occurrence
    // violation and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    // Comments are carried over even when no value is left, so an empty Content can still hold
    // them.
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
   * Gets the verified values of the attribute. Result has to be flushed to xml in Content format.
   * 
   * @param node (ASDataModel) node with attribute.
   * @param options (WriterOptions) writer options.
   * @param status (OperationStatus) status.
   * @return Commented values or null.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues result = null;
    Restriction restr = RESTRICTION;
    // Values are read by the customizing hook, which is handed the restriction.
    CommentedValues cValues =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE
            .getValues(node, "", restr, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        String value;
        for (int i = 0; i < values.length; i++) {
          value = values[i];
          // A value that fails verification is left out. If the status it adds makes the status
          // not OK, the next check returns null and drops the values verified so far.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk())
            return null;
        }
      }
      // The hook's CommentedValues object is changed in place to keep only the verified values.
      // Its comments are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    result = cValues;
    return result;
  }

  /**
   * Verifies string value of the attribute.
   * 
   * @param node (ASDataModel) node with attribute.
   * @param attribName (String) name of the attribute.
   * @param value (String) string value.
   * @param options (AbstractWriterOptions) writer options.
   * @param status (OperationStatus) status.
   * @return True if value is valid.
   */
  public static boolean verifyValue(INode node, final String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {
    boolean valid = true;
    // With validation switched off, every value passes and the restriction is never checked.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }
    return valid;
  }

  /** {@inheritDoc} */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    // Names not in the map return null.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    return null; // content element has no child elements
  }

  /** {@inheritDoc} */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // reading of the element is delegated to the customizing hook
    return
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE
            .endElement(parser, xmlNode, options, status);
  }

}

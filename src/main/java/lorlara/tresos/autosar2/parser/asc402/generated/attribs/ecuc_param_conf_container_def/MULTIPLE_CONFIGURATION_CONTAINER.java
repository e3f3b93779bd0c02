/*
 * Writes a single value of a node as one element and hands all reading to the class of the same
 * name in the asc21 customizing package. write fetches the values through that class and checks
 * each against RESTRICTION in verifyValue. It then allows at most one surviving value and emits it
 * with the fetched comments. endElement and both parent-parsed hooks return whatever the delegate
 * returns. A not-ok status after any write step ends the call with null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

  /**
   * The instance methods use only static constants, so one shared instance serves every call.
   */
  public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

  public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
  public static final String ATTR_NAME = "";
  /**
   * verifyValue checks every fetched value against this restriction, and its text is reported when
   * a value fails.
   */
  public static final Restriction RESTRICTION = new Restriction(
      "", "0|1|true|false", -1);

  /**
   * The XML attributes S and T are ignored, and startAttribute returns null for any other name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // -----------------------------------------------------------------------------------------------
  // WRITE
  // -----------------------------------------------------------------------------------------------

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (attrValues == null) {
      return null;
    }

    // There is a limit of one occurrence. For example, two values left after filtering add
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and nothing is written, even if both values
    // passed validation.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    final String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // With a null values array, the Content carries only the pre- and post-comments.
    if (values != null) {
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The delegate receives ATTR_NAME and the restriction and decides which values to return. This
    // method only adds the filtering below.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.getValues(node,
        ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      final String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // Violations here are reported under TAG as the attribute name. With validation on and
          // values {true, maybe}, maybe adds a violation and is dropped, or the result becomes
          // null if that leaves the status not ok.
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The filtered values replace the fetched ones, so a null array becomes an empty array.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
      OperationStatus status) {
    // With validation off, every value passes and nothing is reported.
    if (!options.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(
          ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  // -----------------------------------------------------------------------------------------------
  // READ
  // -----------------------------------------------------------------------------------------------

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // Names other than S and T get null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // There are no child elements to descend into.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    Object ret = null;

    {
      // The delegate does all the reading with the same parser, node, options and status. Its
      // result, including null, is returned unchanged.
      ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.endElement(parser,
          xmlNode, options, status);
    }
    return ret;
  }

  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // The incoming result goes through the delegate, and its answer is returned, which may be a
    // different object.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPre(result,
        xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {
    // As with the pre hook, the delegate's return value replaces the result as is.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPost(result,
        xmlNode, options, status);
  }
}

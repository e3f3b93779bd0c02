package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

/**
 * Generated class to handle attribute <MIN>.
 *
 *@implements IGenericReader
 *@implements IParentParsedHook
 *@implements IXSDAttributeContainer
 */
@Customized
public class MIN
  implements IGenericReader
  , IParentParsedHook
  , IXSDAttributeContainer
{
  /**
   *Instance of the class.
   *
   */
  public static final MIN INSTANCE = new MIN();


  /**
   *The tag of the attribute.
   *
   */
  public static final String TAG = "MIN";


  /**
   *The UML-name of the attribute.
   *
   */
  public static final String ATTR_NAME = "";


  /**
   *list of xsdAttributeContainer names
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // This is the same child-attribute table as MAX. INTERVAL-TYPE is read and dropped through
    // IGNORE_ELEMENT, and any tag that is not listed gives null.
    s_attributes = new HashMap<>(16);
    // use ASParserFactory
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   *Writes the attribute.
   *
   *@param node: the corresponding node of the datamodel.
   *@param options: writer options.
   *@param status: operation status.
   *@return the Content representing the <MIN> or null.
   */
  public static Content write(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {
    final CommentedValues cValues = MIN.getValues(
      node, options, status);
    if (! status.isOk()) {
      return null;
    }
    if (null == cValues) {
      return null;
    }

    // At most one MIN may be written. Two or more values add a max-occurrence status with limit 1
    // and produce no content.
    if (cValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        MIN.TAG, 1, node));
      return null;
    }
    final String[] values = cValues.getValues();

    final Content content = new Content();
    content.addPreComment(cValues.getPreComment());
    content.addPostComment(cValues.getPostComment());
    if (null != values) {
      for (String value : values) {
        // The XML attributes are looked up per value through the asc413 hook. A failure there
        // drops the whole content.
        final Map<String, String> XSDAttr = MIN.getXSDAttributes(
          node, value, options, status);

        if (! status.isOk()) {
          return null;
        }
        final Content valueEntry = new Content(MIN.TAG, value, XSDAttr);
        content.add(valueEntry);
      }
    }

    return content;
  }
   /**
   *Returns the values of the attribute to write.
   *
   *@param node: the corresponding node of the datamodel.
   *@param options: writer options.
   *@param status: operation status.
   *@return the values to write or null.
   */
 public static CommentedValues getValues(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {
    // ATTR_NAME is empty, so the hook alone decides which data backs MIN.
    final String key = MIN.ATTR_NAME;
    final Restriction restriction = null;

    final CommentedValues cValues =
      lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(
        node, key, restriction, options, status);
    if (! status.isOk()) {
      return null;
    }

    if (null == cValues) {
      return null;
    }

    final List<String> valuesVerifed = new ArrayList<String>();
    final String[] values = cValues.getValues();
    if (null != values) {
      for (String value : values) {
        // The TAG "MIN" is passed as the attribute name. The first failing status drops all
        // values.
        if (verifyValue(node, MIN.TAG, value, options, status)) {
          valuesVerifed.add(value);
        }
        if (! status.isOk()) {
          return null;
        }
      }
    }
    // The hook's CommentedValues object is changed in place to keep only the verified values.
    cValues.setValues(valuesVerifed.toArray(new String[valuesVerifed.size()]));

    return cValues;
  }

  /**
   *Verifies before write, if the attribute is admissible by the xsd.
   *
   *@param node: the corresponding node of the datamodel.
   *@param attribName: name of the attribute.
   *@param value: the value to verify.
   *@param options: writer options.
   *@param status: operation status.
   *@return <code>true</code>: if the attribute has to be written;
   *        <code>false</code>: otherwise.
   */
  @SuppressWarnings("unused")
  public static boolean verifyValue(
      INode node,
      String attribName,
      String value,
      AbstractWriterOptions options,
      OperationStatus status)
  {
    // Both branches return true, so the validation option does not filter anything.
    if (! options.isValidationEnabled()) {
      return true;
    }
    return true;
  }

  /**
   *Returns a map of xsdAttributes.
   *
   *@param node: node containing the attribute.
   *@param attrValue: the attribute value.
   *@param options: writer options.
   *@param status: operation status.
   */
  public static Map<String, String> getXSDAttributes(
    INode node,
    String attrValue,
    WriterOptions options,
    OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(
      node, attrValue, options, status);
  }


  /**
   *Starts the reading of a child attribute
   *(if this attribute is allowed).
   *
   *@param attrTag: tag of the child attribute.
   *@param node: the corresponding xml node.
   *@param options: reader options.
   *@param status: operation status.
   */
  @Override
  public IXSDAttributeReader startAttribute(
    final String attrTag,
    XMLNode node,
    AbstractReaderOptions options,
    OperationStatus status) {
    return s_attributes.get(attrTag);
  }

  /**
   *Starts the reading of a child element
   *(if this element is allowed).
   *
   *@param xmlNode: the corresponding xml node.
   *@param options: reader options.
   *@param status: operation status.
   */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    final String localName = xmlNode.getLocalName();

    if (localName.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    if (localName.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }

    return null;
  }

  /**
   *Ends the reading of a child element
   *(if this element is allowed).
   *
   *@param parser: the xml parser.
   *@param xmlNode: the corresponding xml node.
   *@param options: reader options.
   *@param status: operation status.
   */
  @Override
  public Object endElement(IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    // Reading is left entirely to the asc413 hook, because the empty ATTR_NAME gives this class no
    // attribute to create itself.
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(
      parser, xmlNode, options, status);
  }

  /**
   *Parent is being parsed hook. called before parsing the children.
   *
   *@param result: the parsed node,.
   *@param xmlNode: the corresponding xml node.
   *@param options: reader options.
   *@param status: operation status.
   *@return the parsed node.
   */
  @Override
  public Object parentParsedPre(
      Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // This runs before the children of the parent are parsed. Whatever the hook returns replaces
    // the parsed result.
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(
      result, xmlNode, options, status );
  }

  /**
   *Parent is being parsed hook. called after(!) parsing the children.
   *
   *@param result: the parsed node,.
   *@param xmlNode: the corresponding xml node.
   *@param options: reader options.
   *@param status: operation status.
   *@return the parsed node.
   */
  @Override
  public Object parentParsedPost(
      Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // This runs after the children are parsed. The hook's return value is the final parsed result.
    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(
      result, xmlNode, options, status );
  }

}

package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Generated class to handle attribute <DEFAULT-VALUE>.
 *
 *@implements IGenericReader
 *@implements IXSDAttributeContainer
 */
@Customized
public class DEFAULT_VALUE
  implements IGenericReader
  , IXSDAttributeContainer
{
  /**
   *Instance of the class.
   *
   */
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();


  /**
   *The tag of the attribute.
   *
   */
  public static final String TAG = "DEFAULT-VALUE";


  /**
   *The UML-name of the attribute.
   *
   */
  public static final String ATTR_NAME = "DEFAULT";


  /**
   *list of xsdAttributeContainer names
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Child attributes map to their readers. Tags S and T are read and dropped, while
    // BINDING-TIME, BLUEPRINT-VALUE, SD and SHORT-LABEL map to the variation-not-supported reader.
    // Any other tag has no entry, so startAttribute returns null for it.
    s_attributes = new HashMap<>(8);
    // use ASParserFactory
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  /**
   *Writes the attribute.
   *
   *@param node: the corresponding node of the datamodel.
   *@param options: writer options.
   *@param status: operation status.
   *@return the Content representing the <DEFAULT-VALUE> or null.
   */
  public static Content write(
      INode node,
      WriterOptions options,
      OperationStatus status)
  {
    final CommentedValues cValues = DEFAULT_VALUE.getValues(
      node, options, status);
    // A failure recorded by the hook takes precedence over a null result. Callers must check
    // status before they look at the returned content.
    if (! status.isOk()) {
      return null;
    }
    if (null == cValues) {
      return null;
    }

    // At most one DEFAULT-VALUE may be written. Two or more values add a max-occurrence status
    // with limit 1 and produce no content at all, not a shortened list.
    if (cValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        DEFAULT_VALUE.TAG, 1, node));
      return null;
    }
    final String[] values = cValues.getValues();

    final Content content = new Content();
    content.addPreComment(cValues.getPreComment());
    content.addPostComment(cValues.getPostComment());
    // An empty value array still returns a Content that carries only the pre- and post-comments. A
    // null return happens only on failure or when the hook returns null.
    if (null != values) {
      for (String value : values) {
        final Content valueEntry = new Content(DEFAULT_VALUE.TAG, value);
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
    final String key = DEFAULT_VALUE.ATTR_NAME;
    final Restriction restriction = null;

    // The values come from the hook of the asc431 package, while MIN and MAX use asc413 hooks. The
    // restriction passed to it is always null.
    final CommentedValues cValues =
      lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(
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
        // Each value is checked against ATTR_NAME "DEFAULT", while MIN and MAX pass their TAG. The
        // status is checked after every value, so the first failure drops all values, including
        // those already verified.
        if (verifyValue(node, key, value, options, status)) {
          valuesVerifed.add(value);
        }
        if (! status.isOk()) {
          return null;
        }
      }
    }
    // The hook's CommentedValues object is changed in place. Only verified values stay, and its
    // comments are kept as they are.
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
    // Both branches return true, so every value passes and the validation option has no effect on
    // the result.
    if (! options.isValidationEnabled()) {
      return true;
    }
    return true;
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

    // Variant references inside the element map to the variation-not-supported reader. Any other
    // child element yields null.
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
  @SuppressWarnings("unused")
  @Override
  public Object endElement(IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    Object attribute = null;
    // ATTR_NAME is the constant "DEFAULT", so this branch is always taken here. In MIN and MAX the
    // name is empty, and they hand endElement to their hook instead.
    if (!"".equals(ATTR_NAME)) {
      try {
        String parsedValue = xmlNode.getContent();
        // adapt value
        parsedValue = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, parsedValue, options, status);
        if ( !status.isOk() ) {
          return null;
        }
        attribute = (parsedValue == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{parsedValue});
      }catch ( final InvalidOperationException e ) {
        // A failure while the attribute is created is turned into a status entry instead of being
        // thrown, and the method returns null.
        status.addStatus(e.getStatus());
        return null;
      }
    }
    return attribute;
  }

}

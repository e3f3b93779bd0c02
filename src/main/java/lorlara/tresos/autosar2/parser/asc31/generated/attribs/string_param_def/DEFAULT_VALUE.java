/*
 * Converts a string parameter's default value between the data model attribute DEFAULT and the
 * DEFAULT-VALUE XML element. For writing, write calls getValues, which fetches the values through
 * the shared asc30 DEFAULT_VALUE hook and passes each one through verifyValue; write then rejects
 * more than one result and wraps the rest in Content. For reading, endElement turns the element's
 * text into a DEFAULT attribute, and startElement supplies no reader for nested elements. Every
 * step reports errors through the shared OperationStatus, and callers check isOk after each call.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.string_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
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
 * DEFAULT_VALUE attribute
 */
@Customized
@SuppressWarnings( { "unchecked", "unused" })
public class DEFAULT_VALUE implements lorlara.tresos.autosar2.parser.IGenericReader {
  /** <code>DEFAULT_VALUE</code> singleton instance */
  public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
  /** Reading: <code>XMLTag</code> */
  public static final String TAG = "DEFAULT-VALUE";
  /** Writing: <code>AttributeName</code> */
  public static final String ATTR_NAME = "DEFAULT";
  /**
   * Write the AUTOSAR snippet according to this schema
   * <p>
   * Definition of string_param_def - Variable: DEFAULT_VALUE
   * @param parent
   * @param options
   * @param status
   * @return Generated snippet
   */
  public static Content write(final INode parent, final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    // getValues returns null both on error and when the hook yields nothing, so the status check
    // has to come first to tell the two apart.
    final CommentedValues values = getValues(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    // A null result with an ok status means there is no default to write, and the element is
    // optional, so no minimum-occurrence error is raised.
    if (values == null) {
      return null;
    }
    // The schema allows at most one DEFAULT-VALUE, so a second value is reported against TAG with
    // a limit of 1 and nothing is written.
    if (values.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    final String[] retValues = values.getValues();
    final Content ret = new Content();
    // The comments go on the wrapper Content, so they are kept even when filtering has left no
    // values.
    ret.addPreComment(values.getPreComment());
    ret.addPostComment(values.getPostComment());
    if (retValues != null) {
      for (final String content : retValues) {
        // Each value becomes its own element; for example, the value "abc" gives DEFAULT-VALUE
        // with content abc.
        final Content entry = new Content(TAG, content);
        ret.add(entry);
      }
    }
    return ret;
  }
  /**
   * Get all node/value pairs that can be represented by this XSD attribute and node.
   * <p>
   * Definition of string_param_def - Variable: DEFAULT_VALUE
   * @param parent
   * @param options
   * @param status
   * @return the verified values (null on error)
   */
  public static CommentedValues getValues(final INode parent,
      final lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions options,
      final OperationStatus status) {
    // No schema restriction is handed to the hook, because the values are checked afterwards by
    // verifyValue.
    final Restriction restriction = null;
    final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE
        .getValues(parent, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      final List<String> values = new ArrayList<String>();
      final String[] defaultValues = cValues.getValues();
      if (defaultValues != null) {
        for (final String value : defaultValues) {
          // A rejected value is left out, but verifyValue also records CANNOT_WRITE_INVALID_VALUE,
          // and if that leaves the status not ok the check below discards the whole result.
          if (verifyValue(parent, ATTR_NAME, value, options, status)) {
            values.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // The filtered list replaces the hook's values, so callers see an empty array when none pass
      // or none were present.
      cValues.setValues(values.toArray(new String[values.size()]));
    }
    return cValues;
  }
  /**
   * Verify a given value with AttributeValue-specific restriction
   * @param parent
   * @param attrName
   * @param value
   * @param options
   * @param status
   * @return if value is valid
   */
  public static boolean verifyValue(final INode parent, final String attrName,
      final String value, final AbstractWriterOptions options, final OperationStatus status) {
    // With validation disabled, every value is accepted unchecked.
    if (options.isValidationEnabled()) {
      // [WS] RestrictedString
      if (!Helper.isValidstring(value)) {
        status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(parent));
        return false;
      }
    }
    return true;
  }
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    // DEFAULT-VALUE holds plain text, so any nested element gets no reader.
    return null;
  }
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    if ("".equals(ATTR_NAME)) {
      return null;
    }
    try {
      String value = xmlNode.getContent();
      // Missing element text is treated as an empty string, so reading still creates a DEFAULT
      // attribute rather than dropping the element.
      if (value == null) {
        value = "";
      }
      if (value != null) {
        ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
    } catch (final InvalidOperationException e) {
      // The factory's failure status is passed on to the caller's status, and no attribute is
      // returned.
      status.addStatus(e.getStatus());
      return null;
    }
    return ret;
  }
}

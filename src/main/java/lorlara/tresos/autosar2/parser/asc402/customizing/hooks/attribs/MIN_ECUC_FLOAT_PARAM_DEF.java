/*
 * Defines the MIN hook for float parameter definitions. It supplies AbstractMinMax with the parts
 * that differ by type: the ">=" test prefix, the conversion from file text to the data model form,
 * the "-INF" default, the conversion of the attribute's double minimum back to text, and where the
 * calculated end marker goes. When reading, text that cannot be converted is reported as an error
 * and lossy text as a precision warning. When writing, a NaN minimum is dropped.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * MIN attribute of a float parameter definition. The default value is -INF;
 * a NaN minimum is not written.
 */
public class MIN_ECUC_FLOAT_PARAM_DEF extends AbstractMinMax {
  /**
   * Shared instance. The constructor is protected, so subclasses can still create their own
   * objects.
   */
  public static final MIN_ECUC_FLOAT_PARAM_DEF INSTANCE = new MIN_ECUC_FLOAT_PARAM_DEF();

  protected MIN_ECUC_FLOAT_PARAM_DEF() {
    super();
  }

  protected String getTestExpressionPrefix(IXMLParser parser, XMLNode node, OperationStatus status) {
    return ">=";
  }

  protected String getParsedValue(IXMLParser parser, XMLNode xmlNode, String value, OperationStatus status) {
    // A null result means the text is not a float. The error carries the XML node's file and line,
    // and the method returns null instead of a value.
    String parsedValue = FloatValues.convertToDataModel(value);
    if (parsedValue == null) {
      status.addStatus(NodeOperationStatus.PARSER_INVALID_ATTRIBUTE_VALUE_DOUBLE(xmlNode.getFileAndLineInfo(), "MIN", value));
      return null;
    }
    if ("NaN".equals(parsedValue)) {
      // NaN is accepted without a status
    } else if ("Infinity".equals(parsedValue)) {
      // infinity is accepted without a status
    }
    // A value that converts but cannot be held exactly is still returned, with a precision-loss
    // status naming both the original text and the stored text.
    if (!FloatValues.isExactRepresentation(value, parsedValue)) {
      status.addStatus(ParserOperationStatus.FLOAT_ATTRIBUTE_PRECISION_LOSS(value, "MIN", parsedValue));
    }
    return parsedValue;
  }

  protected String getDefaultValue() {
    return "-INF";
  }

  protected String getAttributeValue(IRangeCheckAttribute attribute) throws InvalidOperationException {
    // The minimum is evaluated against InvalidNode.get() rather than a concrete node.
    String autosarValue = FloatValues.convertToAutosar(attribute.getMinValueAsDouble(InvalidNode.get()));
    // A NaN minimum yields null, so no MIN value is produced for it.
    if ("NaN".equals(autosarValue)) {
      return null;
    }
    return autosarValue;
  }

  protected boolean isExactAttributeValue(IRangeCheckAttribute attribute) throws InvalidOperationException {
    return attribute.isExactDoubleRange(InvalidNode.get(), false);
  }

  protected String getAttributeName() {
    return "MIN";
  }

  protected void addCalculatedComment(INode node, IAutomaticAttribute attribute, CommentedValues values) {
    values.setPostComment(" @CalculatedEnd ");
  }

  /**
   * Unlike the three-argument form, this sets the end marker only when calculated attributes are
   * not written to admin data.
   */
  protected void addCalculatedComment(INode node, IAutomaticAttribute attribute, CommentedValues values, AbstractWriterOptions options) {
    if (!options.isWriteCalculatedAttributesToAdminData()) {
      values.setPostComment(" @CalculatedEnd ");
    }
  }

}

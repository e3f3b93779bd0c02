/*
 * Defines the MIN hook for integer parameter definitions used by AbstractMinMax. It uses a ">="
 * test prefix, converts file text through IntegerValues, uses Long.MIN_VALUE as the default and
 * writes the attribute's BigInteger minimum back as text.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.math.BigInteger;

/**
 * Minimum value of an integer parameter definition.
 */
public class MIN_ECUC_INTEGER_PARAM_DEF extends AbstractMinMax {
  public static final MIN_ECUC_INTEGER_PARAM_DEF INSTANCE = new MIN_ECUC_INTEGER_PARAM_DEF();

  /**
   * The constructor is private, so INSTANCE is the only object of this class.
   */
  private MIN_ECUC_INTEGER_PARAM_DEF() {
    super();
  }

  protected String getTestExpressionPrefix(IXMLParser parser, XMLNode node, OperationStatus status) {
    return ">=";
  }

  protected String getParsedValue(IXMLParser parser, XMLNode xmlNode, String value, OperationStatus status) {
    String parsedValue = IntegerValues.convertToDataModel(value);
    if (parsedValue == null) {
      // Text that cannot be converted is reported with the parser's current file and line. Unlike
      // the float hook, there is no early return: the null from the conversion is returned as is.
      status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION("MIN", value, parser.getFile(), parser.getLine()));
    }
    return parsedValue;
  }

  protected String getDefaultValue() {
    // The default is the smallest long written as decimal text, "-9223372036854775808".
    return Long.toString(Long.MIN_VALUE);
  }

  protected String getAttributeValue(IRangeCheckAttribute attribute) throws InvalidOperationException {
    BigInteger value = attribute.getMinValueAsInteger(InvalidNode.get());
    // A missing minimum stays null rather than becoming text, so no value is produced for it.
    return value != null ? value.toString() : null;
  }

  protected boolean isExactAttributeValue(IRangeCheckAttribute attribute) throws InvalidOperationException {
    return attribute.isExactIntegerRange(InvalidNode.get());
  }

  protected String getAttributeName() {
    return "MIN";
  }

  protected void addCalculatedComment(INode node, IAutomaticAttribute attribute, CommentedValues values) {
    values.setPostComment(" @CalculatedEnd ");
  }

  /**
   * The end marker is set only when calculated attributes are not going into admin data; the
   * three-argument overload sets it unconditionally.
   */
  protected void addCalculatedComment(INode node, IAutomaticAttribute attribute, CommentedValues values, AbstractWriterOptions options) {
    if (!options.isWriteCalculatedAttributesToAdminData()) {
      values.setPostComment(" @CalculatedEnd ");
    }
  }

}

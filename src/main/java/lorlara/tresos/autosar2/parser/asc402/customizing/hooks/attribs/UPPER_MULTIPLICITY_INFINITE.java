/*
 * Handles UPPER-MULTIPLICITY-INFINITE, where an unbounded maximum is stored as "*". Writing emits
 * "1" only when the maximum is "*". Reading turns the boolean text into "*" or "1", and rejects it
 * when an upper multiplicity attribute is already on the parent.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.utils.BooleanValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class UPPER_MULTIPLICITY_INFINITE extends AbstractMultiplicity implements IReadValueHook{
  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();

  protected UPPER_MULTIPLICITY_INFINITE() {
    super();
  }

  public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
    if (node == null)
      return null;
    CommentedValues ret = new CommentedValues();
    String max = getMaxFromNode(node, options, status);
    // A 1..1 range when defaults are not written, and any finite maximum, both give an empty
    // value. Only a "*" maximum reaches the value "1" below.
    if ("1".equals(max) && "1".equals(getMinFromNode(node, options, status)) && !options.isWriteDefaults())
      return ret; // default value 1 - do not write
    else if (!"*".equals(max))
      return ret; // we only write infinity
    ret.addValue("1");
    ret = addCalculatedCommentsMinMax(node, ret, ATTR_MAX, options, status);
    return ret;
  }

  public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
    String convertedValue = BooleanValues.convertBooleanValue(defaultValue);
    if (convertedValue != null) {
      // Any converted value other than "false" clashes with an existing UPPER-MULTIPLICITY value;
      // the method then returns null with a mutual-exclusion status.
      if (!"false".equals(convertedValue) && getPassiveAttribute(xmlNode.getParent(), IAutosarConstants.ATTR_UPPER_MULTI) != null) {
        status.addStatus(ParserOperationStatus.TAGS_MUTUALLY_EXCLUSIVE("UPPER-MULTIPLICITY", "UPPER-MULTIPLICITY-INFINITE"));
        return null;
      }
      // A converted "true" gives "*"; every other converted value gives "1".
      return "true".equals(convertedValue) ? "*" : "1";
    } else {
      // ignore not parsable boolean value and assume an upper multiplicity of 1
      return "1";
    }
  }

}

/*
 * Handles the MIN-LENGTH tag in both directions. When reading, the tag's integer text becomes a
 * length test ">=n" on the invalid attribute of the enclosing XML node. An existing
 * MultiTestAttribute there is reused, so its other tests are kept. When writing, the minimum
 * length is read back from a schema node's invalid attribute, but only if that attribute checks
 * lengths.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.ILengthCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * MIN-LENGTH:
 * <li>add invalid attribute to parent of type length with test
 * expression &gt;=</li>
 */
public class MIN_LENGTH implements IParseHook, IValuesHook {
  public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

  private MIN_LENGTH() {
    super();
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String value = xmlNode.getContent();
    if ((value == null) || (value.length() == 0)) {
      // there is no content, this string cannot be converted
      return null;
    }
    String parsedValue = IntegerValues.convertToDataModel(value);
    if (parsedValue == null) {
      status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_INTEGER_FILE_INFORMATION("MIN-LENGTH", value, parser.getFile(),
          parser.getLine()));
    }
    // If the invalid attribute is missing or is not a MultiTestAttribute, it is replaced by a
    // fresh one rather than extended. For content "5", the added test is ">=5".
    IAttribute invalidAttribute = getInvalidAttribute(xmlNode);
    if (!(invalidAttribute instanceof MultiTestAttribute)) {
      invalidAttribute = new MultiTestAttribute(IAttributeConstants.ATTR_INVALID);
    }
    ((MultiTestAttribute) invalidAttribute).addTest(IAttributeConstants.TYPE_LENGTH, ">=" + parsedValue, null, null, status);
    // Any error in the status, including a failed conversion above, makes the hook return null
    // instead of the attribute.
    if (!status.isOk()) {
      return null;
    }
    return invalidAttribute;
  }

  protected IAttribute getInvalidAttribute(XMLNode xmlNode) {
    // Looks only at the parent's attribute children and takes the first one named as the invalid
    // attribute. Returns null when there is none.
    for (IAttribute child : xmlNode.getParent().getChilds(IAttribute.class)) {
      if (IAttributeConstants.ATTR_INVALID.equals(child.getName())) {
        return child;
      }
    }
    return null;
  }

  public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
    if (!(node instanceof ISchemaNode)) {
      return null;
    }
    IAttribute invalidAttribute = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_INVALID);
    if (invalidAttribute instanceof ILengthCheckAttribute) {
      int minLength = ((ILengthCheckAttribute) invalidAttribute).getMinLength();
      // A minimum length of -1 is treated as having no value to write, so the method returns null.
      if (minLength != -1) {
        return new CommentedValues(String.valueOf(minLength));
      }
    }
    return null;
  }

}

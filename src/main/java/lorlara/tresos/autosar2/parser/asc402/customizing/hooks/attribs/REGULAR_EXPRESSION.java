/*
 * Handles the REGULAR-EXPRESSION tag in both directions. When reading, the tag text is added as a
 * regex test to an invalid attribute found on the great-grandparent or parent XML node; text that
 * an existing regex test already holds is skipped. When writing, the regexes come from a schema
 * node's invalid attribute. The first false-value regex becomes the content. When that single
 * value cannot express all the regexes, a calculated comment and an ambiguity warning are added
 * rather than dropping the others silently.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.nls.AutosarParserNLS;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRegexCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class REGULAR_EXPRESSION implements IParseHook, IValuesHook {
  public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

  private REGULAR_EXPRESSION() {
    super();
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    String value = xmlNode.getContent();
    if ((value == null) || (value.length() == 0)) {
      // there is no content, this string cannot be converted
      return null;
    }
    IAttribute invalidAttribute = getInvalidAttribute(xmlNode);
    if (!(invalidAttribute instanceof MultiTestAttribute)) {
      invalidAttribute = new MultiTestAttribute(IAttributeConstants.ATTR_INVALID);
    }
    // Gathers every true-value and false-value regex already held by regex sub-tests, so reading
    // the same pattern twice does not add a second identical test.
    Set<String> regexValues = new HashSet<String>();
    if (invalidAttribute instanceof MultiTestAttribute) {
      Map<String, AbstractTestAttribute> subAttributes = ((MultiTestAttribute) invalidAttribute).getSubAttributes();
      Collection<AbstractTestAttribute> attributes = subAttributes.values();
      for (AbstractTestAttribute abstractTestAttribute : attributes) {
        if (abstractTestAttribute instanceof IRegexCheckAttribute) {
          String[] falseValueRegexes = ((IRegexCheckAttribute) abstractTestAttribute).getFalseValueRegexes();
          String[] trueValueRegexes = ((IRegexCheckAttribute) abstractTestAttribute).getTrueValueRegexes();
          if (falseValueRegexes != null && falseValueRegexes.length > 0)
            regexValues.addAll(Arrays.toTypedList(falseValueRegexes));
          if (trueValueRegexes != null && trueValueRegexes.length > 0)
            regexValues.addAll(Arrays.toTypedList(trueValueRegexes));
        }
      }
    }
    // The check compares exact text. A pattern that differs in any character is added as a new
    // test, together with a must-match message.
    if (!regexValues.contains(value))
      ((MultiTestAttribute) invalidAttribute).addTest(IAttributeConstants.TYPE_REGEX, value, null, AutosarParserNLS.MSG_VALUE_MUST_MATCH_REGEX(value), status);
    // An error from adding the test, or one already in the status, makes the hook return null.
    if (!status.isOk()) {
      return null;
    }
    return invalidAttribute;
  }

  protected IAttribute getInvalidAttribute(XMLNode xmlNode) {
    // attributes of the great-grandparent are checked before those of the parent
    List<IAttribute> childs = xmlNode.getParent().getParent().getParent().getChilds(IAttribute.class);
    childs.addAll(xmlNode.getParent().getChilds(IAttribute.class));
    // The first attribute named as invalid wins. A null result leads endElement to create a new
    // MultiTestAttribute.
    for (IAttribute child : childs) {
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
    if (invalidAttribute instanceof IRegexCheckAttribute) {
      CommentedValues values = null;
      String[] falseValueRegexes = ((IRegexCheckAttribute) invalidAttribute).getFalseValueRegexes();
      String[] trueValueRegexes = ((IRegexCheckAttribute) invalidAttribute).getTrueValueRegexes();
      if (falseValueRegexes != null && falseValueRegexes.length > 0) {
        // first match defines pattern content to write into output
        values = new CommentedValues(falseValueRegexes[0]);
      }
      // The value is ambiguous when there are two or more false-value regexes or any true-value
      // regex. For example, false regexes ["a","b"] write "a" as the content and describe the full
      // attribute in the pre-comment. Only true-value regexes give a value that has comments but
      // no content.
      if ((falseValueRegexes != null && falseValueRegexes.length > 1) || (trueValueRegexes != null && trueValueRegexes.length != 0)) {
        if (values == null) {
          values = new CommentedValues();
        }
        String path;
        try {
          // A path that cannot be computed is reported and replaced by an empty string, so the
          // comment is still written.
          path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
        } catch (InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          path = "";
        }
        values.setPreComment(" @Calculated " + path + ": " + invalidAttribute.toString());
        values.setPostComment(" @CalculatedEnd ");
        // The warning is added on every ambiguous write, alongside the comments.
        status.addStatus(ASPathOperationStatus.AMBIGUOUS_REGEX_WARNING(node));
      }
      return values;
    }
    return null;
  }

}

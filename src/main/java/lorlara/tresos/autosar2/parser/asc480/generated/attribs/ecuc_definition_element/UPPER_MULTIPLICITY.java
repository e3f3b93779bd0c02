/*
 * Converts the UPPER-MULTIPLICITY attribute to XML and back, and hands the model-specific work to
 * the asc402 customizing hook of the same name. For writing, write calls getValues, which gets
 * values from that hook with no restriction and passes each through verifyValue, which accepts all
 * of them; write then emits them as UPPER-MULTIPLICITY elements. For reading, INSTANCE ignores the
 * S and T attributes, sends the variation-related attributes and the SYSC-STRING-REF and SYSC-REF
 * children to VARIATION_NOT_SUPPORTED, and endElement creates the attribute from the element text.
 * The parent-parsed callbacks are passed on to the hook unchanged.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/*******************************************************************************
 * <p>
 * Attribute parser class for UPPER-MULTIPLICITY. Contains methods to parse an
 * attribute node, to write and verify the attributes value
 ******************************************************************************/
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader,
                                           IParentParsedHook,
                                           IXSDAttributeContainer {
//------------------------------------------------------------------------
// public static constants
//------------------------------------------------------------------------

  public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();

  /**
   * XML element name; it equals ATTR_NAME, so the model attribute and the element share one name.
   */
  public static final String TAG = "UPPER-MULTIPLICITY";

  /**
   * Model attribute that the hook reads for writing and that endElement creates.
   */
  public static final String ATTR_NAME = "UPPER-MULTIPLICITY";

//------------------------------------------------------------------------
// private static constants
//------------------------------------------------------------------------

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    // S and T are read and dropped by IGNORE_ELEMENT.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // These four names go to the VARIATION_NOT_SUPPORTED reader; any name not in the map gets null
    // from startAttribute.
    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

//------------------------------------------------------------------------
// public instance methods
//------------------------------------------------------------------------

  /**
   * write the node value to the given parent as attribute
   * @param node
   * @param options
   * @param status
   * @return the content to write, or null if there is nothing to write
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // The status is checked before the null result, because the hook may report a failure and
    // still return something.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // A size above 1 records a max-occurrence violation, and nothing is written.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    // Each value becomes a child element under a wrapper Content that carries the hook's comments;
    // null values leave only the comments.
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values!=null) {
      for (String attrValue : values) {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * collect the verified attribute values of the node via the customizing hook
   */
  public static CommentedValues getValues(INode node,
                                          WriterOptions options,
                                          OperationStatus status) {
    // No restriction is defined for this attribute, so the hook receives null.
    Restriction restriction = null;
    // The hook decides which values the node contributes and reports its own problems through
    // status.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    // Any non-OK status after the hook call discards the result, even if values were returned.
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // verifyValue accepts every value, so all of them are kept; the loop still checks status
          // after each value.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Writes the checked list back and keeps the pre- and post-comments.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * verify the attributes value; there is no restriction to check
   */
  public static boolean verifyValue(INode node,
                                    String attribName,
                                    String value,
                                    AbstractWriterOptions options,
                                    OperationStatus status) {
    // Both branches return true: with or without validation, no value is rejected.
    if (!options.isValidationEnabled()) {
      return true;
    }
    else {
      return true;
    }
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options, OperationStatus status) {
    // Returns the mapped reader for the listed names, and null for any other attribute name.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status) {
    // Chooses the reader for a child element by its local name.
    String tag = xmlNode.getLocalName();
    // SCOPE has no such case: these two reference children are sent to VARIATION_NOT_SUPPORTED,
    // and every other child gets null.
    if (tag.equals("SYSC-STRING-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    else if (tag.equals("SYSC-REF")) {
      return ASParserFactory.VARIATION_NOT_SUPPORTED;
    }
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status) {
    if ("".equals(ATTR_NAME)) {
      return null;
    }
    try {
      // Missing text becomes an empty string, so an empty element still creates a one-value
      // attribute.
      String value = xmlNode.getContent();
      if (value==null) {
        value = "";
      }
      // The element text is stored unchanged as the single value of the new attribute.
      return
          (value==null)
          ? null
          : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
    }
    catch (InvalidOperationException ex) {
      // A failure to create the attribute adds its status and gives null.
      status.addStatus(ex.getStatus());
      return null;
    }
  }

//------------------------------------------------------------------------
// public instance methods (implements IParentParsedHook)
//------------------------------------------------------------------------

  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options,
                                OperationStatus status) {
    // Passes the parsed result to the hook and returns whatever the hook returns.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options,
                                 OperationStatus status) {
    // Same forwarding for the post callback, again returning the hook's result as it is.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

}

/*
 * Writes the data-model attribute named UPPER-MULTIPLICITY as an UPPER-MULTIPLICITY-INFINITE
 * element, and when reading turns that element back into the UPPER-MULTIPLICITY attribute. Writing
 * goes write to getValues to the asc402 UPPER_MULTIPLICITY_INFINITE hook. verifyValue accepts
 * every value, and write emits the values under TAG. When reading, endElement passes the element
 * text through the hook's getValue before it creates the attribute, and it creates nothing if the
 * hook leaves the status not OK. Attribute and child mapping matches UPPER_MULTIPLICITY, and the
 * parent-parsed callbacks are passed on to this hook.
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
 * Attribute parser class for UPPER-MULTIPLICITY-INFINITE. Contains methods to
 * parse an attribute node, to write and verify the attributes value
 ******************************************************************************/
@Customized
public class UPPER_MULTIPLICITY_INFINITE implements IGenericReader,
                                                    IParentParsedHook,
                                                    IXSDAttributeContainer {
//------------------------------------------------------------------------
// public static constants
//------------------------------------------------------------------------

  public static final UPPER_MULTIPLICITY_INFINITE INSTANCE = new UPPER_MULTIPLICITY_INFINITE();

  /**
   * Used for the written element and in the max-occurrence status, not for the model attribute.
   */
  public static final String TAG = "UPPER-MULTIPLICITY-INFINITE";

  /**
   * Differs from TAG: the value is stored in the model as the UPPER-MULTIPLICITY attribute, the
   * same name the UPPER_MULTIPLICITY class uses.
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
    // The variation-related attributes go to VARIATION_NOT_SUPPORTED; any other name gets null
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
    // The status is checked first, because the hook may have failed even when it returned values.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // The violation names the element tag, because that is what would be written more than once.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    // Each value is written under TAG inside a wrapper that carries the hook's comments; when
    // values are null, only the comments are written.
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values!=null) {
      for (String attrValue : values) {
        // The element name is TAG, even though the values came from the UPPER-MULTIPLICITY
        // attribute.
        Content attr = new Content(TAG, attrValue);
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
    // No restriction exists here, so the hook receives null.
    Restriction restriction = null;
    // The hook reads the UPPER-MULTIPLICITY attribute of the node and decides which values belong
    // in this element.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    // A non-OK status after the hook call discards the whole result.
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // verifyValue never rejects a value, so every value is kept; status is still checked
          // after each one.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Writes back the kept values, and the comments stay in place.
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
    // Both branches return true, so validation never filters values for this element.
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
    // Chooses the child reader by local name: the SYSC-STRING-REF and SYSC-REF children go to
    // VARIATION_NOT_SUPPORTED, and all other children get null.
    String tag = xmlNode.getLocalName();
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
      // Unlike UPPER_MULTIPLICITY, the raw text (possibly null) goes straight to the hook, which
      // can replace it or report a status.
      String value = xmlNode.getContent();
      value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.getValue(xmlNode, value, options, status);
      // An attribute is created only when the hook leaves the status OK; if the hook returns null,
      // no attribute is created.
      if (status.isOk()) {
        return
          (value==null)
          ? null
          : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
      }
      else {
        // A status added by the hook gives null, so no attribute reaches the model.
        return null;
      }
    }
    catch (InvalidOperationException ex) {
      // A failure to create the attribute is reported through the status, and null is returned.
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
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options,
                                 OperationStatus status) {
    // Same forwarding for the post callback, again returning the hook's result as it is.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY_INFINITE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

}

package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the DEFINITION-REF element, whose text becomes the attribute named DEF and
 * whose DEST attribute is carried alongside, with value handling delegated to the shared hook of
 * the older schema package.
 */
@Customized
public class DEFINITION_REF
    implements IGenericReader, IXSDAttributeContainer
{
  /**
   * The XSD attribute corresponding to this class.
   */
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
  /**
   * The tag name of this class.
   */
  public static final String TAG = "DEFINITION-REF";
  /**
   * The name of the attribute that is supposed to be read.
   */
  public static final String ATTR_NAME = "DEF";
  /**
   * The restriction for validation.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /**
   * Holds all XSD attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  static {
    // Only DEST is kept; S, T and BASE are read past, and INDEX is routed to a reader that rejects
    // indexed references.
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  /**
   * Creates an XML element for the provided node.
   *
   * @param node             The node that contains the data of interest.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 The XML element for the provided data.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // A failed status takes priority over any values returned, so nothing is written once an error
    // is recorded.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (attrValues == null) {
      return null;
    }
    // The element may occur at most once, so two or more values are reported as an occurrence
    // error and nothing is written.
    if (attrValues.size() > 1) {
      // error max occurence <= 1
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null) {
      for (String attrValue : values) {
        // Each value gets its own DEST attribute lookup, and a failure there aborts the whole
        // write rather than leaving a partial element.
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        if (!status.isOk()) {
          return null;
        }
        content.add(attr);
      }
    }
    return content;
  }

  /**
   * Returns the attribute values.
   *
   * @param node             The node that contains the data of interest.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 The values for the attribute tag.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The restriction is passed in so the shared hook reads the DEF attribute under the same path
    // pattern used by verifyValue.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          // A value that fails the check is dropped from the result, and processing only stops if
          // that failure also marked the status as not ok.
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk()) {
            return null; // error occurred
          }
        }
      }
      // The filtered list replaces the originals, so callers see only the values that passed; it
      // can become empty.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Controls if the given value is valid.
   *
   * @param node             The node that contains the data of interest.
   * @param attribName       The name of the attribute.
   * @param value            The value of the attribute.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 true, if the value is correct, otherwise false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off every value passes, including one that does not match the path pattern.
    if (!options.isValidationEnabled()) {
      return true; // nothing to validate
    }
    // check restriction
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Returns the XSD attribute values.
   *
   * @param node             The node that contains the data of interest.
   * @param value            The value of the attribute.
   * @param options          The writer options.
   * @param status           The operation status.
   * @return                 The values for the XSD attributes.
   */
  public static Map<String, String> getXSDAttributes(INode node, @SuppressWarnings("unused")
                                                     String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    // The value parameter is unused; DEST is looked up from the node alone, so every value of the
    // node gets the same DEST.
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }
    // A missing or empty DEST simply leaves the attribute out rather than raising an error.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        // error max occurence DEST <= 1
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Attribute names not in the map give null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(@SuppressWarnings("unused")
                                     XMLNode xmlNode, @SuppressWarnings("unused")
                                                      AbstractReaderOptions options, @SuppressWarnings("unused")
                                                                                     OperationStatus status) {
    // The element holds only text, so no child element gets a reader.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret;
    // ATTR_NAME is the constant "DEF", so this branch is the one that runs.
    if (!ATTR_NAME.equals("")) {
      try {
        String value = xmlNode.getContent();
        // The shared hook may rewrite the raw text or return null, and null results in no
        // attribute being created.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null;
    }
    // The hook receives the created attribute, or null, to finish the element.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}

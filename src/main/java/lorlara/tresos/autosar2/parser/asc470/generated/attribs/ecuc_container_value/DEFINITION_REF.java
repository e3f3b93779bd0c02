/*
 * Maps the DEFINITION-REF XML element to a node attribute named DEF and back, with the asc402
 * customizing hook collecting values and having the last word on reading. write takes the verified
 * values from getValues, allows at most one, and emits it as a DEFINITION-REF element whose DEST
 * XML attribute comes from getXSDAttributes. For reading, startAttribute selects a reader per XML
 * attribute. endElement builds a one-value DEF attribute from the element text and hands it to the
 * hook's endElement, whose return value is the final result. Errors go into the shared
 * OperationStatus and end each step with null or an empty map once status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * Class for Element DEFINITION-REF
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
  public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

  public static final String TAG = "DEFINITION-REF";

  public static final String ATTR_NAME = "DEF";

  /**
   * The pattern describes an optional leading slash and slash-separated segments, each a letter
   * followed by up to 127 letters, digits or underscores; for example, /EcucDefs/Com/ComConfig
   * fits, but /Com/ and Com//Config do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * Readers per XML attribute: DEST goes to the imported DEST reader, S, T, BASE and
   * BLUEPRINT-VALUE are discarded, INDEX goes to the not-supported handler, and any other name
   * gets null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null;
    if (attrValues == null)
      return null;
    // Only one reference value is allowed. Two values on one node, for example, record a
    // max-occurrence violation for DEFINITION-REF, and write returns null, so no element is
    // emitted.
    if (attrValues.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String values[] = attrValues.getValues();
    // The comments sit on the wrapper Content; after the size check, the loop below runs at most
    // once.
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
        // A DEST error from getXSDAttributes that leaves status not ok ends the write with null.
        if (!status.isOk())
          return null;
        content.add(attr);
      }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    Restriction restriction = RESTRICTION;
    // The asc402 hook receives ATTR_NAME and the restriction and supplies the raw values and
    // comments.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk())
      return null;
    if (cValues != null) {
      // A rejected value is dropped and its violation added to status; if status is then not ok,
      // null is returned instead of a partial list.
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status))
            verifiedValues.add(value);
          if (!status.isOk())
            return null;
        }
      // The filtered values are put back into the hook's object, so write still sees its pre and
      // post comments.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Check if value is valid e.g. complies to restriction. This method uses the mechanisms of the predefined parser
   * options.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    // With validation off, every value passes unchecked.
    if (!options.isValidationEnabled())
      return true;
    if (RESTRICTION.isValid(value) == false) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // Insertion-ordered, so XML attributes appear in the order they are added.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;

    // No DEST value gives an empty map, and one value is stored under DEST. More than one records
    // a max-occurrence violation and returns an empty map.
    if ((values != null) && (values.size() > 0)) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No reader is returned for any nested element; only the text and XML attributes count.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ATTR_NAME is the non-empty constant DEF, so this branch always runs.
    if (!ATTR_NAME.equals("")) // mix of attribute with characterdata
    {
      try {
        String value = xmlNode.getContent();
        // The hook's value replaces the raw text; if it returns null, no attribute is built and
        // null goes on to the hook's endElement.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
          return null;
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        // On a creation failure the method returns at once, so the hook's endElement is not called
        // in that case.
        return null;
      }
    }
    // call customer specific hook method
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

} // end of generic XML attribute class

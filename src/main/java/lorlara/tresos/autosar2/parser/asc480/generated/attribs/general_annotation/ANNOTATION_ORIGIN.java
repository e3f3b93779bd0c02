/*
 * Reads and writes the ANNOTATION-ORIGIN element, passing both directions to the ANNOTATION_ORIGIN
 * hook singleton in the asc403 customizing package. For reading, a static lookup table supplies
 * readers for the S and T attributes only, no child readers exist, and the hook's endElement
 * builds the result. For writing, write forwards straight to the hook. verifyValue checks a value
 * against RESTRICTION only when the writer options enable validation.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * TAG: ANNOTATION-ORIGIN
 */
@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {

  /**
   * The static block below fills this map. Static initialization follows text order, so the map
   * already exists when that block runs.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
  static {
    // S and T both map to the shared IGNORE_ELEMENT reader, and no other attribute name gets an
    // entry.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static final String TAG = "ANNOTATION-ORIGIN";
  public static final String ATTR_NAME = "";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    // General customization hook
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
  }

  /**
   * When validation is off, the method returns true without checking. Otherwise a value that fails
   * RESTRICTION adds a VIOLATED_RESTRICTION status naming the node, attribute, value and
   * restriction text, and the method returns false.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) return true;
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Any name other than S or T returns null because the map has no other keys.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No child element of ANNOTATION-ORIGIN gets a reader.
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // create attribute with customization hook
    Object ret = null;
    // The hook starts from a null result, so the returned object comes from the hook alone.
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}

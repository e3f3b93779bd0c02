package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to handle the tag {@code VARIATION-POINT} .
 * 
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {
  
  /** Singleton instance of VARIATION_POINT. */
  public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

  /** Name of the tag. */
  public static final String TAG = "VARIATION-POINT";

  /**
   * Name of the attribute.
   * <p>
   * If the attribute-name is left empty, this tag contains a direct value.
   */
  public static final String ATTR_NAME = "";

  /** List of all known sub names/tags. */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    // Only S and T are known attribute tags here.
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    // put all allowed tags to the map
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // Both are accepted and ignored.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }

  /**
   * Writes the element with the name {@code VARIATION-POINT} and all it's subelements.
   *
   * @param arNode The AutosarNode which is associated to this element.
   * @param options Options for the writer.
   * @param status Object for the operation status.
   * @return Content.
   */
  public static Content write(
          INode arNode,
          WriterOptions options, 
          OperationStatus status) {

    // Writing is fully delegated to the asc402 hook; this class adds no checks of its own.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(arNode, options, status);
  }

  /**
   * Verify the value of the tag {@code VARIATION-POINT}.
   *
   * @param arNode The associated node.
   * @param attribName Name of the attribute.
   * @param attribValue Value of the tag attribute.
   * @param options The writer options.
   * @param status OperationStatus.
   * @return True if the ChildValue is valid.
   */
  public static boolean verifyValue(
          INode arNode,
          String attribName,
          String attribValue,
          AbstractWriterOptions options,
          OperationStatus status) {

    // Both branches return true, so no value of this tag is ever rejected and the status is never
    // touched.
    if (options.isValidationEnabled() == false) {
      return true;
    } // if

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(
          String attrTag,
          XMLNode arNode,
          AbstractReaderOptions options,
          OperationStatus status) {
    return s_attributes.get(attrTag);
  }

  @Override
  public IGenericReader startElement(
          XMLNode arNode,
          AbstractReaderOptions options,
          OperationStatus status) {
    // Child elements listed below are read and thrown away; any other child gives null.
    String tag = arNode.getLocalName();
    if (tag.equals("SHORT-LABEL")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("DESC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("FORMAL-BLUEPRINT-GENERATOR")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("SW-SYSCOND")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    if (tag.equals("SDG")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } 
    // Null means no reader for this child element.
    return null;
  }

  @Override
  public Object endElement (
          IXMLParser processor,
          XMLNode arNode,
          AbstractReaderOptions options, 
          OperationStatus status) {

    // Nothing is read from the children, so the hook always gets null as the parsed value.
    Object ret = null;

    // The result of this element comes only from the asc402 hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, arNode, options, status);
  }
}

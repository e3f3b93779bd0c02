package lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * ANNOTATION is a static utility class that handles a representation of the
 * ANNOTATION tag in the AUTOSAR XSD.
 */
@Customized
public class ANNOTATION 
  implements IGenericReader, IXSDAttributeContainer
{
  // factory
  
  /**
   * Singleton instance of this class
   */
  public static final ANNOTATION INSTANCE = new ANNOTATION();

  // member variables and/or instance variables needed in the parser
  
  /**
   * the schema name of the parsed object
   */
  public static final String TAG      = "ANNOTATION";
  /**
   * The empty name means this element never maps to a data model attribute of its own, unlike L-2,
   * which maps to DESC.
   */
  public static final String ATTR_NAME = "";
  // mapping from XSD attribute names to static parsers classes (objects)
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // specialized attributes of the element
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // S and T are accepted but ignored when reading. A name missing from this map makes
    // startAttribute return null.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  // exported methods

  /**
   * Write the ANNOTATION attribute to its textual representation
   * during XML serialization of the node
   * 
   * @param node XML data object (can be used for callbacks)
   * @param options parser options
   * @param status operation status (set in case of errors)
   * @return an array of serialized elements and attributes in their textual representation or null in case of an error
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // delegate to the customizing hook
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
  }
  
  /**
   * Verify the given attribute value for an attribute
   * 
   * @param node XML node object (can be used for callbacks)
   * @param attribName not used in the default implementation
   * @param value not used in the default implementation
   * @param options not used in the default implementation
   * @param status not used in the default implementation
   * @return true in any case (default: everything ok)
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // if no validation is required, then return
    if (!options.isValidationEnabled()) return true;
    // Returns true whether validation is on or off, so no ANNOTATION value is ever rejected here.
    return true;
  }
  
  /**
   * Get the XSD attribute reader for the given attribute
   * 
   * @param attrName attribute name of the XSD attribute
   * @param xmlNode XML node (Note, that a attribute reader needs the parent DOM node as callback object (TBR))  
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the XSD attribute reader or null if attrName is not a (valid) attribute
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
  { 
    // get correct attribute reader from map of attributes
    return s_attributes.get(attrName);
  }
  
  /**
   * Get the generic element reader for the given element
   * 
   * @param xmlNode XML node
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the generic element reader (IGenericReader - false object)
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Child elements are matched by local name, so a namespace prefix on the tag does not change
    // which branch is taken.
    String tag = xmlNode.getLocalName();
    // LABEL and ANNOTATION-TEXT children are read and thrown away. Any other child tag goes to the
    // hook, which makes the final choice.
    if (tag.equals("LABEL")) 
    {
      // The IGNORE_ELEMENT reader consumes the LABEL subtree, so none of its contents reach the
      // data model.
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else if (tag.equals("ANNOTATION-TEXT")) 
    {
      // The annotation text is skipped in the same way, so only the hook's endElement result
      // describes this element.
      return ASParserFactory.IGNORE_ELEMENT;
    }
    // fall back to the customizing hook
    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
  }
  
  /**
   * Get the DM data object corresponding to the given attribute
   *
   * @param parser XML parser
   * @param xmlNode XML node
   * @param options reader options
   * @param status operation status (may be set in case of an error)
   * @return the created DM data object for the attribute or null in case of an error
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // no DM counterpart
   Object ret = null;
  // hook for further processing
  return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}

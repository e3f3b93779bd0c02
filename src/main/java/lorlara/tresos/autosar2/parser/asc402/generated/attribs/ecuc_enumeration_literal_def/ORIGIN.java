package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
 * ORIGIN maps to no internal attribute, since ATTR_NAME is empty. Reading it produces nothing, and
 * writing is left entirely to the customizing hook.
 */
@Customized
public class ORIGIN implements
    IGenericReader, IXSDAttributeContainer {

  /** Instance of ORIGIN */
  public static final ORIGIN INSTANCE = new ORIGIN();
  /** XML Tag for this element */
  public static final String TAG = "ORIGIN";
  /** ast2 internal name for this element */
  public static final String ATTR_NAME = "";
  /** Restriction for this element */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);
  /** Map of valid attributes */
  private static final Map</* attribute name */String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(2);


  static {
    // Only S and T are recognised as attributes, and both are ignored. Any other name yields a
    // null reader.
    s_attributes.put("S",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",
        ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write a node to the XSD DOM tree.
   * @param <code>node</code> base node which refers to attribute
   * @param <code>options</code> Writing settings
   * @param <code>status</code> Operation status for result
   * @return the current DOM tree
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(
        node, options, status);
  }

  /**
   * Validate a value against the restriction of this element
   * @param <code>node</code> The node which refers to this attribute
   * @param <code>attribName</code> The attribute name to validate
   * @param <code>value</code> The value to validate
   * @param <code>options</code> Writing settings
   * @param <code>status</code> Operation status for result
   * @return true if the value is valid
   */
  public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
      final OperationStatus status) {
    // This check only runs when validation is enabled. When it is disabled, any value is accepted
    // without consulting RESTRICTION.
    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // A violation is both reported in the status and signalled by returning false, so callers
      // can drop the value and still see why.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
          attribName,
          value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Start reading an attribute.
   * @see IGenericReader#startAttribute(java.lang.String, XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public IXSDAttributeReader startAttribute(final String attrName,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Start reading an element.
   * @see IGenericReader#startElement(XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    // Every child element returns null, so none of them gets a reader from this class.
    return null;
  }

  /**
   * End this element.
   * @see IGenericReader#endElement(IXMLParser, XMLNode,
   *      AbstractReaderOptions, OperationStatus)
   */
  public Object endElement(final IXMLParser parser,
      final XMLNode xmlNode,
      final AbstractReaderOptions options,
      final OperationStatus status) {
    // this element carries no attribute value
    return null; // result
  }

}

package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps INFORMAL-FORMULA to the internal attribute CALCULATION-FORMULA. Writing and building the
 * final read result are delegated to the node hook, so this class only filters markup.
 */
@Customized
public class INFORMAL_FORMULA implements
    IGenericReader, IXSDAttributeContainer {

  /** Instance of INFORMAL_FORMULA */
  public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();
  /** XML Tag for this element */
  public static final String TAG = "INFORMAL-FORMULA";
  /** ast2 internal name for this element */
  public static final String ATTR_NAME = "CALCULATION-FORMULA";
  /** Map of valid attributes */
  private static final Map</* attribute name */String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(8);


  static {
    // The inline text-markup attributes are all ignored. Any attribute name not listed here gets a
    // null reader.
    s_attributes.put("S",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("SI",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("VIEW",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BREAK",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("KEEP-WITH-PREVIOUS",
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
    // All writing logic, including multiplicity and comments, lives in the node hook. This method
    // adds no checks of its own.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node,
        options, status);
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
    // Every value passes, whether validation is on or off, because no restriction is defined for
    // this element.
    if (!options.isValidationEnabled()) {
      return true;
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
    String tag = xmlNode.getLocalName();
    // Formula captions, graphics, verbatim text, math markup and variation points are all skipped.
    // Only the remaining content reaches the hook.
    if (tag.equals("FORMULA-CAPTION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("L-GRAPHIC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("VERBATIM")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("TEX-MATH")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("GENERIC-MATH")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    if (tag.equals("VARIATION-POINT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    }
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
    // first append attribute value to parent
    Object ret;
    if (!ATTR_NAME.equals("")) {
      try {
        // Unlike a plain attribute, the element's text content is not read here. The hook starts
        // from null and must derive the value from the XML node itself.
        String value = null;
        // second call context dependent customizing
        value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(
            xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        // When the hook yields null, ret stays null, but it is still passed to the node hook
        // below, which decides the final result.
        ret = value == null
            ? null
            : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {
              value
            });

      }
      catch (final InvalidOperationException ex) {
        // A failed attribute creation is recorded in the status, and the node hook is not called
        // in that case.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    else {
      ret = null;
    }

    // should return mapped element
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(
        ret, xmlNode, options, status);
  }

}

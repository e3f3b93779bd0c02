/*
 * Reads and writes the informal formula of a derivation specification in the XML model. While
 * parsing, startAttribute and startElement hand each recognised attribute and child element to the
 * shared ignore reader, so their content is skipped. endElement turns the element into a
 * single-valued CALCULATION-FORMULA attribute. Both the value extraction in endElement and the
 * whole of write are handed to the ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook, which gets
 * the last say on the returned object.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {

  public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();

  public static final String TAG = "INFORMAL-FORMULA";

  public static final String ATTR_NAME = "CALCULATION-FORMULA";

  /**
   * Maps each recognised XML attribute name to its reader. It is filled once in the static block
   * and only read afterwards, with all six names mapping to the ignore reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  static {
    /* attributes */
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * writes attribute
   *
   * @param node The Parent of this attribute
   * @param options WriterOptions to be used to write this attribute
   * @param status Status to be used for recording any detected errors
   * @return the new Content or null
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {

    // No local restriction or value check happens here; the hook builds the whole Content, or
    // returns null.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
  }

  public static boolean verifyValue(
      INode node,
      String attribName,
      String value,
      AbstractWriterOptions options,
      OperationStatus status) {

    // Returns true whether validation is enabled or not, so a value is never rejected here.
    if (!options.isValidationEnabled()) {
      return true;
    }

    return true;
  }

  /** {@inheritDoc} */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    // An attribute name that is not in the map yields null.
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    String tag = xmlNode.getLocalName();

    // The six listed child tags get the ignore reader, so their subtree is consumed without
    // building data; any other tag falls through to null.
    if (tag.equals("FORMULA-CAPTION")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("L-GRAPHIC")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("VERBATIM")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("TEX-MATH")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("GENERIC-MATH")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else if (tag.equals("VARIATION-POINT")) {
      return ASParserFactory.IGNORE_ELEMENT;
    } else {
      return null;
    }
  }

  @Override
  public Object endElement(
      IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    Object ret;
    if (!"".equals(ATTR_NAME)) {

      try {
        String value = null;
        // The hook receives a null starting value and returns the extracted text. A non-OK status
        // after the call aborts with null before any attribute is created.
        value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) {
          return null;
        }

        // A null value gives no attribute; otherwise the attribute carries a one-element array,
        // e.g. the text "x + 1" becomes CALCULATION-FORMULA with values {"x + 1"}.
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      } catch (InvalidOperationException ex) {
        // Failures raised as InvalidOperationException are merged into the caller's status instead
        // of propagating.
        status.addStatus(ex.getStatus());
        return null;
      }
    } else {
      ret = null; // by convention, if attrName is the empty String, just
      // return null
    }

    // The hook's endElement gets the built attribute (or null) and decides what the parser finally
    // receives.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
  }
}

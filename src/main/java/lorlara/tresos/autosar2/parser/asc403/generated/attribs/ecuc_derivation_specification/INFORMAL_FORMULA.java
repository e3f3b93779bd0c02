/*
 * Reads the INFORMAL-FORMULA element of an ECUC derivation specification into a data-model
 * attribute named CALCULATION-FORMULA. Writing is handed whole to
 * ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA. While reading, the attributes in the static
 * table and the listed formatting children are ignored. At endElement the value comes from that
 * same hook, starting from null rather than from the element text. It is wrapped as a
 * single-valued attribute, and the result is then passed to the hook's own endElement, whose
 * return value is what the parser receives. The shared INSTANCE serves the reader callbacks.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * 
 * Module Reader for INFORMAL FORMULA
 *
 */
@Customized
public class INFORMAL_FORMULA
    implements
    IGenericReader,
    IXSDAttributeContainer
{
  // -- fields --
  /**
   * instance of {@link INFORMAL_FORMULA}
   */
  public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();

  /**
   * node name
   */
  public static final String TAG = "INFORMAL-FORMULA";

  /**
   * attribute name
   */
  public static final String ATTR_NAME = "CALCULATION-FORMULA";

  // ALL attributes! not only children
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(
      8);
  /**
   * S, T, SI, VIEW, BREAK and KEEP-WITH-PREVIOUS all map to the ignore reader. Any other attribute
   * name gets null from startAttribute.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes
        .put("SI", ASParserFactory.IGNORE_ELEMENT);
    s_attributes
        .put("VIEW", ASParserFactory.IGNORE_ELEMENT);
    s_attributes
        .put("BREAK", ASParserFactory.IGNORE_ELEMENT);
    s_attributes
        .put("KEEP-WITH-PREVIOUS",
            ASParserFactory.IGNORE_ELEMENT);
  }

  // -- static functions for write --

  /**
   * writes the {@link INode} value to arxml
   * 
   * @param node
   * @param options
   * @param status
   * @return {@link Content}
   */
  public static Content write(INode node, WriterOptions options,
      OperationStatus status)
  {
    // Writing is delegated entirely, so verifyValue and any value filtering are not applied here.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node,
        options, status);
  }

  /**
   * verifies a value of current {@link INode}
   * 
   * @param node
   * @param attribName
   * @param value
   * @param options
   * @param status
   * @return false on violated restriction
   */
  public static boolean verifyValue(INode node, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status)
  {
    // No restriction applies, so every value is accepted whether or not validation is enabled.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    return true;
  }

  // -- IXSDAttributeContainer functions --

  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java
   * .lang.String,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Looks the name up in the static table; names it does not contain yield null.
    return s_attributes.get(attrName);
  }

  // -- IGenericReader functions --

  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos
   * .datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    String tag = xmlNode.getLocalName();
    // FORMULA-CAPTION, L-GRAPHIC, VERBATIM, TEX-MATH, GENERIC-MATH and VARIATION-POINT children
    // are all skipped through IGNORE_ELEMENT. Any other child yields null.
    if (tag.equals("FORMULA-CAPTION"))
    {
      return ASParserFactory.IGNORE_ELEMENT;
    }
    else
      if (tag.equals("L-GRAPHIC"))
      {
        return ASParserFactory.IGNORE_ELEMENT;
      }
      else
        if (tag.equals("VERBATIM"))
        {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        else
          if (tag.equals("TEX-MATH"))
          {
            return ASParserFactory.IGNORE_ELEMENT;
          }
          else
            if (tag.equals("GENERIC-MATH"))
            {
              return ASParserFactory.IGNORE_ELEMENT;
            }
            else
              if (tag.equals("VARIATION-POINT"))
              {
                return ASParserFactory.IGNORE_ELEMENT;
              }
    return null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos
   * .datamodel2.parser.impl.xml.IXMLParser,
   * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
   * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
   * lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // if name is empty, ignore attribute
    Object ret;
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        // The hook receives null as the current value, with xmlNode as its only source for the
        // formula, unlike readers that pass the element text.
        String value = null;
        value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE
            .getValue(xmlNode, value, options, status);
        // A failure the hook recorded returns null at once, and the hook's endElement is not
        // called.
        if (!status.isOk())
        {
          return null;
        }
        // A null value leaves ret null, but that null is still handed to the hook's endElement
        // below. Otherwise the value is wrapped as a one-element array under ATTR_NAME.
        ret = (value == null ? null : ASDataModelFactory.INSTANCE
            .createAttribute(ATTR_NAME, new String[] { value }));
      }
      catch (InvalidOperationException ex)
      {
        // The hook's exception becomes a status entry and a null result, skipping the final
        // endElement call.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    else
    {
      ret = null;
    }
    // The final result is whatever the hook's endElement returns for ret, so the parser may
    // receive something other than the attribute built above.
    return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(
        ret, xmlNode, options, status);
  }

}

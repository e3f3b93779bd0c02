package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Module Reader for ORIGIN
 *
 */
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{
  /**
   * instance of {@link ORIGIN}
   */
  public static final ORIGIN INSTANCE = new ORIGIN();

  /**
   * attribute name
   */
  public static final String TAG = "ORIGIN";

  /**
   * no attribute name
   */
  public static final String ATTR_NAME = "";

  /**
   * The restriction built from empty pattern fields and -1 is the one every ORIGIN value is
   * checked against when validation is on.
   */
  public static final Restriction RESTRICTION = new Restriction("","", -1);

  // ALL attributes! not only children
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(
      2);
  static
  {
    // Only the S and T attributes are known; both are ignored and any other name yields null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  // -- static functions for write --

  /**
   * writes the {@link INode} enum literal value to arxml
   * 
   * @param node
   * @param options
   * @param status
   * @return {@link Content}
   */
  public static Content write(INode node, WriterOptions options,
      OperationStatus status)
  {
    // Writing the enum literal origin is delegated entirely to the asc402 hook.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE
        .write(node, options, status);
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
    if (!options.isValidationEnabled())
    {
      return true;
    }
    // A value the restriction rejects is reported with the restriction text and rejected; status
    // records the violation.
    if (!RESTRICTION.isValid(value))
    {
      status
          .addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
              attribName, value, RESTRICTION.toString()));
      return false;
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
    // no sub elements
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
    // Reading always yields null, so no attribute is created from this element because ATTR_NAME
    // is empty.
    return null;
  }

}

package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * This class does parsing according to following XML fragment
 * <pre>
 * &lt;xsd:element ref="MULTIPLE-CONFIGURATION-CONTAINER" minOccurs="0"/&gt;
 * &lt;xsd:element name="MULTIPLE-CONFIGURATION-CONTAINER"&gt;
 *   &lt;xsd:complexType mixed="true"&gt;
 *     &lt;xsd:attribute name="S" type="xsd:string" use="optional"/&gt;
 *     &lt;xsd:attribute name="T" type="AR:GUID" use="optional"/&gt;
 *   &lt;xsd:/complexType&gt;
 * &lt;xsd:/element&gt;
 * </pre>
 *
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER
  implements IGenericReader, IXSDAttributeContainer
{
  /** singleton instance*/
  public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

  /** name of element */
  public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

  /** name of xml attribute */
  public static final String ATTR_NAME = "";

  /**
   * Only 0, 1, true or false pass verification; no other form of a boolean is accepted.
   */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

  /** map contains subtags and mapped readers */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // S and T are accepted and ignored, so they cause no unknown-attribute handling.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * write element with tag MULTIPLE-CONFIGURATION-CONTAINER
   * 
   * @param node
   *          data model structure
   * @param options
   *          writer options
   * @param status
   *          operation status, will be filled on errors
   * @return content model structure or <code>null</code> if tags should be ignored
   */
  public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // Writing goes entirely to StatusRemoved; RESTRICTION and verifyValue are not called on this
    // path.
    return StatusRemoved.INSTANCE.write(node, options, status);
  }

  /**
   * Verifies a single value.
   * @param node Node to which the value belongs.
   * @param attribName Name of the attribute to which the value is written
   * @param value Value, which should be verified
   * @param options the writer options
   * @param status the operation status, filled by in case of errors
   * @return <code>true</code> if verification was successful, otherwise <code>false</code>
   */
  public static boolean verifyValue(final INode node,
                                    final String attribName,
                                    final String value,
                                    final AbstractWriterOptions options,
                                    final OperationStatus status)
  {
    // skip validation if it is not enabled
    if (!options.isValidationEnabled()) {
      // With validation disabled any value, including one outside 0|1|true|false, is accepted.
      return true;
    }

    // RESTRICTION
    if (!RESTRICTION.isValid(value)) {
      // The violation is added to status and false is returned; whether that stops processing is
      // up to the caller's check of status.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  /** public constructor for default instantiation */
  public MULTIPLE_CONFIGURATION_CONTAINER()
  {
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The element has no child elements to descend into.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    // Reading also goes to StatusRemoved, so the result and any status entries come from there,
    // not from this class.
    ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);

    return ret;

  }

}

package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * This class does parsing according to following XML fragment
 * <pre>
 * &lt;xsd:element ref="SUPPORTED-CONFIG-VARIANT" maxOccurs="unbounded"/&gt;
 * &lt;xsd:element name="SUPPORTED-CONFIG-VARIANT"&gt;
 *   &lt;xsd:complexType mixed="true"&gt;
 *     &lt;xsd:attribute name="RANGE" use="optional"&gt;
 *       &lt;xsd:simpleType&gt;
 *         &lt;xsd:restriction base="xsd:string"&gt;
 *           &lt;xsd:simpleType&gt;
 *             &lt;xsd:list itemType="AR:ECUC-CONFIG-VARIANT-ENUM"/&gt;
 *           &lt;xsd:/simpleType&gt;
 *         &lt;xsd:/restriction&gt;
 *       &lt;xsd:/simpleType&gt;
 *     &lt;xsd:/attribute&gt;
 *     &lt;xsd:attribute name="S" type="xsd:string" use="optional"/&gt;
 *     &lt;xsd:attribute name="T" type="AR:GUID" use="optional"/&gt;
 *   &lt;xsd:/complexType&gt;
 * &lt;xsd:/element&gt;
 * </pre>
 *
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT
  implements IGenericReader, IXSDAttributeContainer
{
  /** singleton instance*/
  public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

  /** name of element */
  public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

  /** name of xml attribute */
  public static final String ATTR_NAME = "RANGE";

  /**
   * Values are checked against this list of allowed variant names; the empty second argument means
   * no pattern applies.
   */
  public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

  /** map contains subtags and mapped readers */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    // S and T are read and discarded, so they never reach the data model; any other attribute name
    // gets no reader because the map returns null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * write element with tag SUPPORTED-CONFIG-VARIANT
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
    // Errors from collecting the values stop writing before any Content is built.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk()) {
      return null;
    }

    // Null values mean the node has nothing to write, so the element is omitted.
    if (attrValues == null) {
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();

    // The comments sit on the wrapper Content, so they appear once around the whole group, not on
    // each element.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null) {
      // Each value becomes its own SUPPORTED-CONFIG-VARIANT element, matching the unbounded
      // occurrence in the schema; three values give three sibling elements.
      for (String attrValue : values) {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  /**
   * write attribute with tag RANGE (non element context)
   * 
   * @param node
   *          data model structure
   * @param options
   *          writer options
   * @param status
   *          operation status, will be filled on errors
   * @return attribute content
   */
  public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
  {
    Restriction restriction = RESTRICTION;
    // Values come from the shared SUPPORTED_CONFIG_VARIANT hook, which is also used when reading;
    // an error there makes the method return null.
    CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    if (!status.isOk()) {
      return null;
    }

    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();

      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, ATTR_NAME, value, options, status)) {
            verifiedValues.add(value);
          }
          // A hard error in status aborts with null, while a value that only fails verification is
          // left out.
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // The verified values replace the original array in place on the returned CommentedValues.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }

    return cValues;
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
      return true;
    }

    // RESTRICTION
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  /** public constructor for default instantiation */
  public SUPPORTED_CONFIG_VARIANT()
  {
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returns null for any attribute other than S or T, so RANGE has no attribute reader here.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The element has no child elements; its text content is handled in endElement.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    // ATTR_NAME is "RANGE", so this condition is always true.
    if (!ATTR_NAME.equals("")) {
      try {
        String value = xmlNode.getContent();
        // The raw element text goes through the shared hook, which may transform it or return
        // null.
        value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
        if (status.isOk()) {

          // A null value gives no attribute, so the element contributes nothing to the data model.
          ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });

          return ret;
        }
        else {
          return null;
        }
      }
      catch (InvalidOperationException ex) {
        // A factory failure is recorded in status and the method returns the still-null ret.
        status.addStatus(ex.getStatus());
      }
    }
    return ret;
  }

}

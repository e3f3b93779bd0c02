package lorlara.tresos.autosar2.parser.asc460.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This is parser class for the XML Autosar tag "ADMIN-DATA".
 * This class is generated!
 */
@Customized
public class ADMIN_DATA implements
    IGenericReader,
    IXSDAttributeContainer
    
{
    /**
     * Instance is stateless.
     */
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    /**
     * Name of this tag.
     */
    public static final String TAG = "ADMIN-DATA";

    /**
     * Name of attribute.
     */
    public static final String ATTR_NAME = "";

    /**
     * Static readers.
    */
    private static final Map<String, IXSDAttributeReader>
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /*
     * Static initializer.
     */
    static
    {
        // The XML attributes S and T map to the ignore reader, so they are accepted but not
        // stored. Any other attribute name gets null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    }

    /**
     * Writes the element tag for the given node.
     * @param node The node in the data model to write out.
     * @param options The options
     * @param status Operation status to fill.
     * @return The content or <code>null</code>. {@link OperationStatus}
     *         stores informations about success and error messages.
     */
    public static Content write(
        final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        // Writing is passed entirely to the asc30 ADMIN_DATA hook, so ADMIN-DATA is serialized the
        // same way as in that schema.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.
          INSTANCE.write(node, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        // Lookup is by exact attribute name. A name not registered in the static initializer gives
        // null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode, final AbstractReaderOptions options,
        final OperationStatus status)
    {
        // The child elements named here are consumed and discarded while reading. Any other child
        // tag gets null, so there is no reader for it.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("LANGUAGE"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("USED-LANGUAGES"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("DOC-REVISIONS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("SDGS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return null;
    }


  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status)
  {
      // Reading is completed by the asc30 hook, which builds the result object for the whole
      // element.
      return
          lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.
          INSTANCE.endElement(parser, xmlNode, options, status);
  }

  /**
   * Verify that the value is valid.
   * @param node The node to verify the value for.
   * @param attribName The attribute this value is for.
   * @param value The value to verify.
   * @param options Options to use for verification.
   * @param status Operation status to add errors.
   * @return true, if the value is valid, false otherwise.
   */
  public static boolean verifyValue(
      final INode node,
      final String attribName,
      final String value,
      final AbstractWriterOptions options,
      final OperationStatus status)
  {
    // Whether validation is on or off, every value is accepted, because this tag has no
    // restriction to check against.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    return true;
  }

}

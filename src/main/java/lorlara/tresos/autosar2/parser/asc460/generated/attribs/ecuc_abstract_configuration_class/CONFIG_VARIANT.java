package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is parser class for the XML Autosar tag "CONFIG-VARIANT".
 * This class is generated!
 */
@Customized
public class CONFIG_VARIANT implements
    IGenericReader,
    IXSDAttributeContainer
    
{
    /**
     * Instance is stateless.
     */
    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

    /**
     * Name of this tag.
     */
    public static final String TAG = "CONFIG-VARIANT";

    /**
     * Name of attribute.
     */
    public static final String ATTR_NAME = "";

    /**
     * Cache restriction.
     */
    public static final Restriction RESTRICTION
        = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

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
        // S and T are accepted and ignored. Any other attribute on CONFIG-VARIANT has no reader.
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
        // The values are read and filtered against the seven allowed variants before writing.
        final CommentedValues attrValues = getValues(node, options, status);
        // If reading failed, nothing is written and the status carries the error.
        if (!status.isOk())
        {
            return null;
        }

        // A null result means the node has no variant, so the element is left out entirely.
        if (attrValues == null)
        {
            return null;
        }

        // Only one CONFIG-VARIANT is allowed. Two verified values, for example, produce a
        // max-occurrence status and no output.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "CONFIG-VARIANT", 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();
        Content content = new Content();
        // The pre-comment and post-comment travel with the value, so they are preserved when the
        // file is written back.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            // At most one iteration, because of the size check. An empty values array leaves the
            // Content holding only comments.
            for (final String attrValue : values)
            {
                final Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }


        /**
     * Reads the verified values of the attribute from the node.
     * @param node The node.
     * @param options The writer options.
     * @param status To store informations about success.
     * @return The value of the attribute or <code>null</code>.
     */
    public static CommentedValues getValues(
    final INode node, final WriterOptions options,
    final OperationStatus status)
    {
        final Restriction restriction = RESTRICTION;

        // The asc30 CONFIG_VARIANT hook reads the raw values, using this schema's restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.
            INSTANCE.getValues(
            node,
            ATTR_NAME,
            restriction,
            options, status);
        if (!status.isOk())
        {
            return null;
        }

      // A null from the hook is passed through unchanged, and the caller treats it as meaning
      // there is nothing to write.
      if (cValues != null)
      {
        List<String> verifiedValues = new ArrayList<String>();

        String[] values = cValues.getValues();
        if (values != null)
        {
            for (String value : values)
            {
                // Each value is checked on its own. Invalid ones are dropped, and a status entry
                // is added for each.
                if (verifyValue(node, TAG, value, options, status))
                {
                    verifiedValues.add(value);
                }
                // Checking the status inside the loop stops processing as soon as it fails,
                // without waiting for the remaining values.
                if (!status.isOk())
                {
                    return null;
                }
            }
        }
        // If nothing passed verification, the values become an empty array, not null.
        cValues.setValues(verifiedValues.toArray(
            new String[verifiedValues.size()]));
      }

        return cValues;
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
    // Turning validation off lets any variant string through unchecked.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    final Restriction restriction = RESTRICTION;

    // A value outside the listed variants, for example a misspelled VARIANT-PRE-COMPILE, is
    // reported together with the full list of allowed values.
    if (!restriction.isValid(value))
    {
      status.addStatus(
        ParserOperationStatus.VIOLATED_RESTRICTION(
        node, attribName, value, restriction.toString()));
      return false;
    }

    return true;
  }


    @Override
    public IXSDAttributeReader startAttribute(
        final String attrName, final XMLNode xmlNode,
        final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode, final AbstractReaderOptions options,
        final OperationStatus status)
    {
        // CONFIG-VARIANT has no child elements to read.
        return null;
    }


  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status)
  {
    // There is no element-level result. The value is taken from the element's text.
    return null;
  }

}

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
 * This is parser class for the XML Autosar tag "CONFIG-CLASS".
 * This class is generated!
 */
@Customized
public class CONFIG_CLASS implements
    IGenericReader,
    IXSDAttributeContainer
    
{
    /**
     * Instance is stateless.
     */
    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

    /**
     * Name of this tag.
     */
    public static final String TAG = "CONFIG-CLASS";

    /**
     * Name of attribute.
     */
    public static final String ATTR_NAME = "";

    /**
     * Cache restriction.
     */
    public static final Restriction RESTRICTION
        = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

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
        // S and T are parsed and then ignored. No other XML attribute is recognized on
        // CONFIG-CLASS.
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
        // getValues has already dropped values outside RESTRICTION, so only allowed values are
        // counted and written here.
        final CommentedValues attrValues = getValues(node, options, status);
        // An error during reading or verification means nothing is written.
        if (!status.isOk())
        {
            return null;
        }

        // No value means no CONFIG-CLASS element. The result is null, not an empty Content.
        if (attrValues == null)
        {
            return null;
        }

        // At most one CONFIG-CLASS is allowed per node. With two or more verified values, a
        // max-occurrence status is added and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "CONFIG-CLASS", 1, node));
            return null;
        }

        final String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments attached to the value are copied onto the surrounding Content, so they are
        // kept when the file is written back.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            // After the size check this loop runs at most once. If all values were rejected, it
            // writes only the comments, with no tag.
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

        // Reading goes through the asc30 CONFIG_CLASS hook, with the restriction for this schema
        // passed in.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.
            INSTANCE.getValues(
            node,
            ATTR_NAME,
            restriction,
            options, status);
        if (!status.isOk())
        {
            return null;
        }

      if (cValues != null)
      {
        // Rejected values are left out, not kept, so a node with only invalid values writes no
        // tag.
        List<String> verifiedValues = new ArrayList<String>();

        String[] values = cValues.getValues();
        if (values != null)
        {
            for (String value : values)
            {
                if (verifyValue(node, TAG, value, options, status))
                {
                    verifiedValues.add(value);
                }
                // The loop stops at the first value that leaves the status failed, and the partly
                // verified list is thrown away.
                if (!status.isOk())
                {
                    return null;
                }
            }
        }
        // The values are replaced in place on the object returned by the hook, and their order is
        // kept.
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
    // With validation off, any string is accepted, including one outside the four allowed classes.
    if (!options.isValidationEnabled())
    {
      return true;
    }

    final Restriction restriction = RESTRICTION;

    // Only the listed configuration classes pass, for example POST-BUILD or PRE-COMPILE. Anything
    // else is reported and rejected.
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
        // CONFIG-CLASS has no child elements, so there is never a child reader.
        return null;
    }


  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
                           final AbstractReaderOptions options,
                           final OperationStatus status)
  {
    // Reading produces no object of its own. The value is handled through the reader for its text.
    return null;
  }

}

/*
 * Moves the POST-BUILD-VARIANT-SUPPORT value between a data-model node, where it is stored under
 * the attribute name POSTBUILDVARIANTSUPPORT, and XML. write calls getValues, which reads the
 * plain or calculated attribute and filters it through verifyValue, and emits at most one element.
 * While reading, startAttribute supplies readers for the S and T children, startElement supplies
 * none, and endElement creates the attribute from the element's text. The child-reader map is the
 * only shared state and is filled once at class load.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the POST-BUILD-VARIANT-SUPPORT element of an ECUC module definition.
 */
public class POST_BUILD_VARIANT_SUPPORT implements IGenericReader, IXSDAttributeContainer
{
  /** Instance of this invisible attribute. */
  public static final POST_BUILD_VARIANT_SUPPORT INSTANCE = new POST_BUILD_VARIANT_SUPPORT();

  /** XML tag name of this element. */
  public static final String TAG = "POST-BUILD-VARIANT-SUPPORT";

  /** AS name of the attribute. */
  public static final String ATTR_NAME = "POSTBUILDVARIANTSUPPORT";

  /** Restriction on values of this attribute. */
  public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

  /** Used sub-attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(2);

  /**
   * Only S and T are registered, both to the ignoring reader; any other child name gets null from
   * startAttribute.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);

    // Failures inside getValues are reported in status and come back as null, so the status check
    // precedes the null check.
    if (!status.isOk()) return null;

    if (attrValues == null) return null;

    // At most one value may be written; for example {true, false} gives a max-occurrence error
    // naming TAG and nothing is emitted.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();

    // Comments are copied before values, so a comment-only result from a calculated attribute
    // still produces content.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue);

        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues cValues = null;

    IAttribute attr =
      node.getAttribute(ATTR_NAME);

    // Nothing is written when the node lacks the attribute or it still holds its default.
    if (attr == null || attr.isDefault()) return null;

    // get automatic attribute's calculated value
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        // The calculated value is evaluated only for XPath output or data nodes; for any other
        // node it is described in a "@Calculated path: attribute text" comment with a warning.
        if (options.isWriteXPath() || node instanceof IDataNode)
        {
          cValues =
              new CommentedValues(((IAutomaticAttribute) attr).getValues(InvalidNode.get()));
        }
        else
        {
          // add calculated value as comment
          try
          {
            // An InvalidOperationException here is handled by the inner catch and reported with
            // its own status, not as a calculation error.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());

            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));

            // The comment result skips verification because no values were set on it.
            return comment;
          }
          catch (InvalidOperationException ioex)
          {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      }
      catch (Exception ex)
      {
        // Any other exception from the automatic branch becomes a calculation error and null.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    }
    else
    {
      try
      {
        // Non-automatic attributes are evaluated against the node itself.
        cValues = new CommentedValues(attr.getValues( node));
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          // Restriction reports here name ATTR_NAME, the data-model attribute, rather than the XML
          // tag. A rejected value is dropped, and null is returned once status is no longer OK.
          if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
          if (!status.isOk()) return null;
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status)
  {
    // Disabled validation accepts every value, including ones outside RESTRICTION.
    if (!options.isValidationEnabled()) return true;

    // check restriction
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  /*** function for sub elements for this type ***/
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Gives null for any name not registered in the static block.
    return s_attributes.get(attrName);
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    return null;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret = null;

    // check name attribute
    if (!"".equals(ATTR_NAME))
    {
      try
      {
        // Missing text is stored as one empty string, so even an empty element creates an
        // attribute.
        String value = xmlNode.getContent();
        if (value == null) value = "";
        ret = value == null?
            null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // When the factory rejects the attribute, its status is recorded and nothing is returned.
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    return ret;
  }
}

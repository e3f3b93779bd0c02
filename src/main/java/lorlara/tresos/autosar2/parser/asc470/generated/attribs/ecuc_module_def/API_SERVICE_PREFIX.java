/*
 * Moves the API-SERVICE-PREFIX value between a data-model node and XML. For output, write relies
 * on getValues, which reads the node's attribute or the calculated value of an automatic attribute
 * and keeps only values that verifyValue accepts; write then emits at most one element. For input,
 * startAttribute hands out readers for known child names, startElement offers none, and endElement
 * builds the attribute from the element text. The only shared state is the child-reader map,
 * filled once when the class loads.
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
 * Reads and writes the API-SERVICE-PREFIX element of an ECUC module definition.
 */
public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer
{
  /** Instance of this invisible attribute. */
  public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();

  /** XML tag name of this element. */
  public static final String TAG = "API-SERVICE-PREFIX";

  /** AS name of the attribute. */
  public static final String ATTR_NAME = "API-SERVICE-PREFIX";

  /** Restriction on values of this attribute. */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);

  /** Used sub-attribute readers. */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(8);

  /**
   * Child names S, T, BLUEPRINT-VALUE and NAME-PATTERN are all handed to
   * ASParserFactory.IGNORE_ELEMENT; any other name gets no reader.
   */
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);

    // getValues reports its failures through status, so this check must come first; a null from a
    // failed call would otherwise look like an absent attribute.
    if (!status.isOk()) return null;

    if (attrValues == null) return null;

    // The element may occur once; two surviving values, for example, give a max-occurrence error
    // and no output.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }

    String[] values = attrValues.getValues();

    Content content = new Content();

    // Comments are attached even when no value survives; for a calculated attribute written as a
    // comment, values may be null and the content holds only the comment.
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

    // A missing attribute, or one still at its default, is not written.
    if (attr == null || attr.isDefault()) return null;

    // get automatic attribute's calculated value
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        // Calculated values are resolved only when XPath output is requested or the node is a data
        // node; otherwise the value is described in a comment instead.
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
            // A failed path lookup is caught by the inner handler below, so it is reported with
            // its own status rather than as a calculation error.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());

            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));

            // Returned before verification because no values were set on it; the warning has
            // already been added to status.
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
        // Any other failure while computing the automatic value is reported as a calculation error
        // for this attribute.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
        return null;
      }
    }
    else
    {
      try
      {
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
          // Values are reported against TAG here; rejected values are dropped, and the method
          // stops with null once status is no longer OK.
          if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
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
    // With validation turned off every value is accepted without checking the restriction.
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
    // Returns null for names not in the map.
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
        String value = xmlNode.getContent();
        // Missing text becomes the empty string, so an empty element still creates an attribute
        // with the single value "".
        if (value == null) value = "";
        ret = value == null?
            null: ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // A factory failure is reported through status and the element contributes no attribute.
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    return ret;
  }
}

/*
 * Converts the data-model attribute "DEF-EDITION" to and from ECUC-DEF-EDITION elements that carry
 * text only. write calls getValues, which reads the attribute straight from the node instead of
 * through a hook. Default attributes are skipped. Calculated (automatic) attributes become values
 * or only a warning comment, depending on the writer options and the node type. The remaining
 * values are then checked against RESTRICTION by verifyValue. On reading, endElement stores the
 * element text as the attribute directly, and S and T are ignored.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * Reader and writer of the ECUC-DEF-EDITION element with the XML attributes S and T.
 */
public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer
{
  public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

  /** XML element tag name. */
  public final static String TAG = "ECUC-DEF-EDITION";

  /**
   * Data-model attribute that holds the edition string.
   */
  public final static String ATTR_NAME = "DEF-EDITION"; //$NON-NLS-1$

  /**
   * Requires three dot-separated digit groups, optionally followed by '.', '_' or ';' and any text
   * without line breaks; "4.3.0" and "4.3.0_beta" pass, and "4.3" fails.
   */
  public final static Restriction RESTRICTION =
    new Restriction("",
                    "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * Only S and T are known; any other XML attribute name returns null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(2);

  static
  {

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (attrValues == null)
    {
      return null;
    }
    // More than one value adds a max-occurrence violation, because the element may appear only
    // once.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    if (values != null)
    {
      for (String attrValue : values)
      {
        // No XML attributes are written for this element, only the text value.
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }
    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute or one still at its default is not written; null tells write to emit
    // nothing.
    if (attr == null || attr.isDefault())
    {
      return null;
    }
    CommentedValues cValues;
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        // The calculated value is evaluated against InvalidNode.get() instead of the node, either
        // when XPath output is requested or when the node is a data node.
        if (options.isWriteXPath() || node instanceof IDataNode)
        {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        }
        else
        {
          // calculated attributes are written as a comment only
          try
          {
            // Otherwise only a comment such as " @Calculated <path>: <value>" is produced,
            // together with a warning; the early return skips verification, so write emits just
            // the comment.
            String path =
              PathPointer.getWithoutType(
                node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
              ATTR_NAME, node));
            return comment;
          }
          catch (InvalidOperationException ioex)
          {
            // A failure to build the node path is reported with its own status rather than the
            // calculated-attribute error.
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
      }
      catch (Exception ex)
      {
        // Any other failure while evaluating the calculated attribute is reported as
        // CALCULATED_ATTRIBUTE_ERROR.
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
          ATTR_NAME, node));
        return null;
      }
    }
    else
    {
      try
      {
        // A plain attribute is evaluated relative to its own node.
        cValues = new CommentedValues(attr.getValues(node));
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
          // Invalid values are dropped; null is returned only if the added status makes status not
          // ok.
          if (verifyValue(node, ATTR_NAME, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Keeps only the accepted values and leaves the comments on cValues as they were.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
                                    AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off every value passes unchecked.
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                  attribName,
                                                                  value,
                                                                  RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // The element has no children.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status)
  {
    Object ret;
    if ("".equals(ATTR_NAME)) // an empty attribute name yields no attribute
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        // An empty element therefore gives an attribute with value "", so reading always produces
        // an attribute; the text is not checked against RESTRICTION here.
        if (value == null)
        {
          value = ""; //$NON-NLS-1$
        }

        ret =
          value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                                                                             new String[] {value});
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    // No hook is involved, so the attribute is returned as built.
    return ret;
  }
}

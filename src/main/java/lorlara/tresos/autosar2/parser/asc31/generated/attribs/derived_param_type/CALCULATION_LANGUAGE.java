/*
 * Converts the CALCULATION-LANGUAGE attribute between the data model and XML, checking written
 * values against the fixed RESTRICTION. For writing, getValues evaluates the node's attribute or,
 * for some calculated attributes, returns only a descriptive pre-comment. It then filters the
 * values through verifyValue, and write emits at most one CALCULATION-LANGUAGE element. For
 * reading, endElement on INSTANCE builds the attribute from element text. Errors and warnings all
 * go into the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
import java.util.List;

public class CALCULATION_LANGUAGE implements  IGenericReader
{
  /** Attribut Singleton */
  public static final CALCULATION_LANGUAGE INSTANCE = new CALCULATION_LANGUAGE();

  public static final String TAG = "CALCULATION-LANGUAGE";
  public static final String ATTR_NAME = "CALCULATION-LANGUAGE";

  /**
   * Each value is checked with RESTRICTION only when writing, never in endElement. Its toString
   * text is copied into the violation message.
   */
  public static final Restriction RESTRICTION = new Restriction("[FORMAL   INFORMAL   ]", "", -1);

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    // Gives up with null when status already failed, when the attribute is absent or default, or
    // when several values survive filtering. Three values, for instance, add a max-occurrence
    // error with limit 1.
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (attrValues == null)
    {
      return null;
    }
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    // Comments go on the outer Content and each surviving value becomes its own child element; if
    // getValues produced only a comment, the values may be null.
    Content content = new Content();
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
    IAttribute attr = node.getAttribute(ATTR_NAME);
    if (attr == null || attr.isDefault())
    {
      return null;
    }
    CommentedValues cValues;
    // Calculated attributes are evaluated against InvalidNode.get() only if XPath writing is
    // enabled or the node is a data node. In every other case the method returns a pre-comment
    // with the node's ASPath and the attribute text, adds a warning, and skips verification.
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        if (options.isWriteXPath() || node instanceof IDataNode)
        {
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        }
        else
        {
          try
          {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + String.valueOf(attr));
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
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
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
        return null;
      }
    }
    else
    {
      try
      {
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
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null)
      {
        for (String value : values)
        {
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // If a restriction violation or another recorded status makes status not OK, the whole
          // result is discarded. If status stays OK, only values that failed are dropped.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      // Values are replaced by the filtered array, which is empty when every value failed.
      cValues.setValues(verifiedValues.toArray(new String[0]));
    }
    return cValues;
  }

  /**
   * Returns true without checking when validation is disabled. Otherwise a value RESTRICTION
   * rejects adds VIOLATED_RESTRICTION naming the attribute, the value and the restriction text.
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if (!options.isValidationEnabled())
    {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(
   *  lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
   *  lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
   *  lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    IGenericReader ret;
    ret = null;
    return ret;
  }

  /**
   * Wraps the element content as the single value of a new ATTR_NAME attribute, with absent
   * content stored as an empty string. If the factory throws, its status is recorded and null is
   * returned.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret;
    if ("".equals(ATTR_NAME))
    {
      ret = null;
    }
    else
    {
      try
      {
        String value = xmlNode.getContent();
        if (value == null)
        {
          value = "";
        }
        ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}

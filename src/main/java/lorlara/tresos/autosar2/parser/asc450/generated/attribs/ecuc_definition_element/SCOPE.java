/*
 * Reads and writes the SCOPE attribute of a data-model node as a single XML element. On the
 * writing side, write calls getValues, which fetches the node's attribute, handles calculated
 * attributes specially and filters each value through verifyValue against RESTRICTION. write then
 * rejects more than one remaining entry and wraps the values and their comments in a Content. On
 * the reading side, the parser asks the shared INSTANCE for readers of XML attributes and child
 * elements, then calls endElement to turn the element text into a data-model attribute. Errors
 * from these steps are recorded in the caller's OperationStatus instead of being thrown.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

public class SCOPE implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Shared instance used by the parser; the class has no instance fields, so all behaviour lives
   * in static members and the overridden reader methods.
   */
  public static final SCOPE INSTANCE = new SCOPE();
  
  public static final String TAG = "SCOPE";
  
  public static final String ATTR_NAME = "SCOPE";
  
  /**
   * Checked by verifyValue only when validation is enabled; its toString text also goes into the
   * restriction-violation message.
   */
  public static final Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);
  
  /**
   * Filled once in the static block and only read afterwards; any name not listed returns null
   * from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    // An error recorded by getValues ends the write here with no output.
    if (!status.isOk()) return null;
    if (attrValues == null) return null;
    // A SCOPE element may occur once, so two or more entries are reported as a max-occurrence
    // violation and nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.
          VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();
    Content content = new Content();
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());
    // With a null values array, the Content carries only the pre- and post-comments.
    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(ATTR_NAME, attrValue);
        content.add(attr);
      }
    }
    return content;
  }
  
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    IAttribute attr = node.getAttribute(ATTR_NAME);
    // A missing attribute, or one still at its default, produces no element at all.
    if (attr == null || attr.isDefault()) return null;

    CommentedValues cValues;
    
    if (attr instanceof IAutomaticAttribute)
    {
      try
      {
        // Without XPath output, a calculated attribute on a node that is not a data node is not
        // written as a value: it becomes a pre-comment of the form " @Calculated <path>: <value>",
        // and a warning is added.
        if (!options.isWriteXPath() && !(node instanceof IDataNode))
        {
          try
          {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues();
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.
                CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
            return comment;
          }
          catch (InvalidOperationException ioex)
          {
            status.addStatus(ioex.getStatus());
            return null;
          }
        }
        // Calculated values are evaluated against InvalidNode.get() rather than this node; any
        // exception here, not only InvalidOperationException, is reported as a
        // calculated-attribute error.
        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
      }
      catch (Exception ex)
      {
        status.addStatus(ASPathOperationStatus.
            CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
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
    
    if (cValues == null) return null;
    
    List<String> verifiedValues = new ArrayList<>();
    String[] values = cValues.getValues();
    if (values != null)
    {
      for (String value : values)
      {
        // A value that fails the restriction is dropped; the status test after each value returns
        // null for the whole result once an error is recorded, so no partly filtered list comes
        // back.
        if (verifyValue(node, ATTR_NAME, value, options, status))
        {
          verifiedValues.add(value);
        }
        if (!status.isOk()) return null;
      }
    }
    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    return cValues;
  }
  
  public static boolean verifyValue(INode node, String attribName, String value, 
      AbstractWriterOptions options, OperationStatus status)
  {
    // With validation off, every value is accepted without consulting RESTRICTION.
    if (!options.isValidationEnabled()) return true;
    
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, 
          value, RESTRICTION.toString()));
      return false;
    }
    
    return true;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    // Only the S and T XML attributes get a reader, and that reader ignores them; any other name
    // returns null.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    // No child element of SCOPE gets a reader.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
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
        // An empty element still yields an attribute, holding one empty string as its value.
        if (value == null) value = "";
        ret = value == null ? null :
          ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
      }
      catch (InvalidOperationException ex)
      {
        // A failure to create the attribute is recorded, and null is returned instead of the
        // exception propagating.
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return ret;
  }
}

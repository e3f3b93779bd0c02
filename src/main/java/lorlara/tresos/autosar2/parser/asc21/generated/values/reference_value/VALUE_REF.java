package lorlara.tresos.autosar2.parser.asc21.generated.values.reference_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class reads and writes the VALUE-REF attribute.
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{

  ///////////////////////////////////////////////////////////////////////////     
  //       C L A S S   F I E L D S 
  
  /** the singleton */
  public static final VALUE_REF INSTANCE = new VALUE_REF();
  
  /** this name discriminates the attribute in the XML and in the data model */
  public static final String TAG = "VALUE-REF";
  
  /** the restriction*/
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  ///////////////////////////////////////////////////////////////////////////     
  //       C T O R S
  
  protected VALUE_REF() { }
  
  ///////////////////////////////////////////////////////////////////////////     
  //       W R I T E R   A P I
   
  /**
   * Writes the attribute nodes to a Content.
   * 
   * @param parent the node we call this method from
   * @param options the parser options
   * @param status the status of this operation.
   * 
   * @return the Content.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until a non-empty entry is written, so a node that yields nothing makes write
    // return null instead of an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // VALUE-REF may occur at most once; a second entry is reported as a max-occurrence violation
    // and nothing is written.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-REF", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Helper method: Retrieves the attribute nodes from the parent node.
   * 
   * @param parent the node we retrieve the nodes from
   * @param options the parser options
   * @param status the status of this operation.
   * 
   * @return the list of attribute nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The only candidate is the parent itself, so the returned list holds at most one node.
    for (INode child : new INode[] {parent})
    {
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }
      if (!status.isOk())
      {
        return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    Content content = new Content(TAG, -1);
    
    // get the standard xsd attributes
    Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk())
    {
      return null;
    }
    content.setAttributes(xsdAttributes);

    // get the value
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // In spec-conform mode a missing reference is written as an empty string instead of being left
    // out.
    if (options.isSpecConform()) 
    {
      if (value == null) 
      {
        value = new CommentedValue("");
      }
      else if (value.getValue() == null)
      {
        value.setValue("");
      }
    }
    if (value != null)
    {
      content.setValue(value.getValue());
    }
    // The check comes after the attributes are set, so whether a DEST attribute alone keeps the
    // element depends on how Content.isEmpty treats attributes.
    if (content.isEmpty())
    {
      return null;
    }
    return content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    // The value is taken from the shared asc20 hook, then checked against this schema's
    // restriction.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // A null value is passed on to verifyValue, which skips it, so a missing reference is never
    // flagged here.
    verifyValue(node, node.getName(), value != null? value.getValue(): null, options, status);
    if (!status.isOk())
    {
      return null;
    }
    return value;
  }
  
  /**
   * Verifies the written value. Adds a status to the operation status if the value doesn't fulfill 
   * the configured restriction.
   * 
   * @param node the parent node of the written attribute.
   * @param attribName the name of the attribute.
   * @param value the value to verify.
   * @param options the parser options
   * @param status the status of this operation.
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
  {
     // Null values are not checked, and validation can be switched off through the options.
     if(value == null)
     {
      return;
    }
    
    if(!options.isValidationEnabled())
    {
      return;
    }
   
    // The value must be an absolute path of segments that each start with a letter, followed by at
    // most 1024 letters, digits or underscores, for example "/Pkg/Elem_1". Because the group may
    // repeat zero times, an empty string also passes.
    if(!RESTRICTION.isValid(value))
    {
      // Only adds a status; whether the write goes on is decided by the callers, which check
      // status.isOk().
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // A LinkedHashMap keeps the attributes in insertion order, so they are written in that order.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // DEST
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    if (values != null && values.size() > 0)
    {
      // DEST may occur at most once; with more values an error is added and the map is returned
      // without DEST.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", values.getValues()[0]);
    }
    
    return attributes;
  }
  
  ///////////////////////////////////////////////////////////////////////////     
  //       R E A D E R   A P I

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
  
  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only DEST has a reader; for any other attribute name the map lookup returns null.
    return s_attributes.get(attrName);
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    String val = xmlNode.getContent();
    // The reference is stored under "VALUE", not TAG, so it shares one slot with plain values; a
    // parent that already has a value reports a duplicate.
    if (xmlNode.getParent().hasAttribute("VALUE"))
    {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    // The asc20 hook turns the raw content into the stored value and may add to the status. Unlike
    // the plain VALUE readers, a null result is not replaced with "" here.
    val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
    
    xmlNode.getParent().setAttribute("VALUE", val);
    return null;
  }
  
  ///////////////////////////////////////////////////////////////////////////     
  //       C L A S S   F I E L D S 
  
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  /**
   * Filled once when the class loads; the map is only read after that.
   */
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
  }
}

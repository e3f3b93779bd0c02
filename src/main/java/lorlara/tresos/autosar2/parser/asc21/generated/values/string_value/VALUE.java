package lorlara.tresos.autosar2.parser.asc21.generated.values.string_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class reads and writes the VALUE attribute.
 */
public class VALUE implements IGenericReader
{

  ///////////////////////////////////////////////////////////////////////////     
  //       C L A S S   F I E L D S 
  
  /** the singleton */
  public static final VALUE INSTANCE = new VALUE();
  
  /** this name discriminates the attribute in the XML and in the data model */
  public static final String TAG = "VALUE";
  
  ///////////////////////////////////////////////////////////////////////////     
  //       C T O R S
  
  protected VALUE() { }
  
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
    // The attribute may occur at most once; a second entry is reported as a max-occurrence
    // violation and nothing is written.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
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
    
    // get the value
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // In spec-conform mode a missing value is written as an empty string instead of being left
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
    // value is dereferenced here, so outside spec-conform mode a null CommentedValue from getValue
    // would throw; getValue only returns null after adding an error status, which the check above
    // catches first.
    if (!Helper.isValidstring(value.getValue()))
    {
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return null;
    }
    if (value != null)
    {
      content.setValue(value.getValue());
    }
    // An element with no value is dropped, so write adds nothing for it.
    if (content.isEmpty())
    {
      return null;
    }
    return content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    String value;
    try
    {
      // A node that cannot supply a value passes its status on to the caller, and the method
      // returns null.
      value = node.getValue();
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    return new CommentedValue(value);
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
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The text content is stored on the parent XML node under TAG; the element has no children, so
    // startElement returns null.
    String val = xmlNode.getContent();
    // A second VALUE on the same parent is reported as a duplicate, and the first value is kept.
    if (xmlNode.getParent().hasAttribute(TAG))
    {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    // Null content is stored as an empty string, so an empty element still sets the attribute.
    if (val == null)
    {
      val = "";
    }
    xmlNode.getParent().setAttribute(TAG, val);
    return null;
  }
}

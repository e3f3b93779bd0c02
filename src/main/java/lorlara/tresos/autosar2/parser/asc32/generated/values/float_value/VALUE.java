/*
 * Converts one floating-point value between a data-model node and a VALUE XML element, in both
 * directions. When writing, write takes the parent node as the only candidate and builds its
 * Content through doWrite, which reads the value with getValue and checks it as a double. When
 * reading, endElement copies the element text onto the parent XML node as a VALUE attribute.
 * Failures go into the OperationStatus, and each step returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.values.float_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

public class VALUE  implements IGenericReader{

  /**
   * Shared reader instance. The constructor is protected, so outside this package only subclasses
   * can create further instances.
   */
  public static final VALUE INSTANCE = new VALUE();
  
  protected VALUE() {
    super();
  }
  
  public static Content write(INode parent, WriterOptions options, OperationStatus status){
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status );
    // Failures are reported only by adding to status, so the status is checked after each call
    // instead of the return value.
    if( !status.isOk() )
      return null;
    
    Content entry;
    for( INode node : nodes ){
      entry = VALUE.doWrite(node, options, status);
      if( !status.isOk() )
        return null;
      // Null or empty entries are skipped, so content stays null when nothing was produced.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // VALUE may occur at most once per parent, so a second entry fails the whole write with a
    // max-occurrence status.
    if(content != null && content.length() > 1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content; 
  }

  public static final String TAG = "VALUE";

  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<INode>();
    INode node;

        node = parent;

    {
      if(VALUE.shallWrite(node, options, status))
        children.add(node);
      if( !status.isOk() )
        return children; //error
    }

    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
        return true;
  }

  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    
    int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);
    
    CommentedValue thisValue = getValue(node, options, status);
    if( !status.isOk() )
      return null;

    // In spec-conform mode a missing value becomes an empty string, which must still pass the
    // double check below.
    if(options.isSpecConform()){
      if(thisValue == null){
        thisValue = new CommentedValue(""); 
      }else if(thisValue.getValue() == null){
        thisValue.setValue(""); 
      }
    }
        
    // An invalid value is reported against the node, and nothing is written for it.
    if(!Helper.isValiddouble(thisValue.getValue())){
      status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
      return null;
    }
      
    if(thisValue != null)
      content.setValue(thisValue.getValue());
    
        return content.isEmpty() ? null : content; 
  }

  /**
   * An InvalidOperationException from the node becomes a status entry and a null result, which
   * doWrite detects through its status check.
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status){
    String value;
    try {
      value = node.getValue();
      return new CommentedValue(value);
    } catch (InvalidOperationException e) {
      status.addStatus(e.getStatus());
      return null;
    }
  }  
  
  /**
   * VALUE holds only text, so no reader is supplied for child elements.
   */
  public IGenericReader startElement(final XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status){
    return null;
  }
  
  public Object endElement(final IXMLParser parser, final XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status){
    
    final String val = xmlnode.getContent();
    
    // Only the first VALUE under a parent is kept. For example, after <VALUE>1.5</VALUE> sets the
    // attribute, a second <VALUE>2.0</VALUE> is reported as a duplicate with 2.0 and the attribute
    // stays 1.5.
    if( xmlnode.getParent().hasAttribute(TAG)) {
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    
    // Missing text is stored as an empty string, so once the element is read the parent always has
    // the attribute.
    if(val != null)
      xmlnode.getParent().setAttribute(TAG, val);
    else
      xmlnode.getParent().setAttribute(TAG, "");
    
        return null;
  }
  
}

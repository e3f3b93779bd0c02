/*
 * Turns a data model node into a SUB-CONTAINERS XML element, and on input hands each CONTAINER
 * child element to the CONTAINER reader. write chooses the node through getNodesFromParent and
 * shallWrite, and doWrite wraps whatever CONTAINER.write returns for that node in one element.
 * Every method shares one OperationStatus, and a failure at any step gives null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.sub_containers.CONTAINER;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SUB_CONTAINERS implements IGenericReader
{
  public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

  public static final String TAG = "SUB-CONTAINERS";
  
  /**
   * A single name, CONTAINER, is registered, in a static map shared by all callers.
   */
  private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >(2);
  static {
    s_children.put( "CONTAINER", CONTAINER.INSTANCE );
  }

  protected SUB_CONTAINERS(){}

  /**
   * this method represents the entry point for writing objects.
   * it will be called for child groups, too.
   * 
   * @param parent
   *          node that shall be written.
   * @param options
   *          translation options.
   * @param status
   *          status.
   */
  public static Content write(final INode parent,
                                final WriterOptions options,
                                final OperationStatus status)
  {
    // This remains null until a non-empty entry is added, so a parent with no sub-containers
    // produces no element.
    Content content = null;

    final List< INode > nodes = getNodesFromParent(parent, options, status);
    // If the status is already failed after node selection, nothing is written.
    if(!status.isOk()) { return null; }

    for(INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }else if(entry != null && !entry.isEmpty()) {
        if(content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // Only one SUB-CONTAINERS element is allowed per parent. More than one entry adds a
    // max-occurrence violation with limit 1 and returns null.
    if(content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  public static List< INode > getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
    // The candidate set is the parent alone, so no child nodes are visited here.
    final INode[] PARENTS = { parent };
    final List< INode > children = new ArrayList< INode >();
    for(INode child: PARENTS)
    {
      if(shallWrite(child, options, status))
      {
        children.add(child);
      }      
      if(!(status.isOk()))
        return children;
    }
    return children;
  }

  public static boolean shallWrite(final INode child,
                                     final WriterOptions options,
                                     final OperationStatus status) {
    // Every node passes, so the parent is always written.
    return true;
  }

  public static Content doWrite(
    final INode parent,
    final WriterOptions options,
    final OperationStatus status
  ) {
    int desiredIndex = -1;
    // The element is created with this tag and desired index -1, then filled with the CONTAINER
    // writer's output.
    Content content = new Content(TAG, desiredIndex);

      // writing child groups
      content.add(CONTAINER.write(parent, options, status));
    if(!status.isOk()) { return null; }
    
    // An empty element is turned into null so that write skips it.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns the CONTAINER reader for that name and null for anything else.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    // Ending the element returns no value.
    return null;
  }

  public Map< String, IGenericReader > getChildReaders() {
    // The caller receives a copy and cannot alter the shared map through it.
    return new HashMap< String, IGenericReader >(s_children);
  }
}

/*
 * Turns a data model node into a REFERENCE-VALUES XML element and, when reading, sends
 * INSTANCE-REFERENCE-VALUE and REFERENCE-VALUE child elements to their readers. write selects the
 * parent through getNodesFromParent and shallWrite, then doWrite runs the two reference writers in
 * order and wraps their output in one element. A single OperationStatus is passed through every
 * call, and any failure turns the result into null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.reference_values.INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.reference_values.REFERENCE_VALUE;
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

public class REFERENCE_VALUES implements IGenericReader
{
  public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

  public static final String TAG = "REFERENCE-VALUES";
  
  /**
   * Two child names map to their singleton readers. This table is static and shared by every use
   * of this class.
   */
  private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >(2);
  static {
    s_children.put( "INSTANCE-REFERENCE-VALUE", INSTANCE_REFERENCE_VALUE.INSTANCE );
    s_children.put( "REFERENCE-VALUE", REFERENCE_VALUE.INSTANCE );
  }

  protected REFERENCE_VALUES(){}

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
    // This is created only when a non-empty entry appears, so no references means a null result
    // and not an empty element.
    Content content = null;

    final List< INode > nodes = getNodesFromParent(parent, options, status);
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
    // The limit is one REFERENCE-VALUES per parent. A second entry reports a max-occurrence
    // violation with limit 1 and discards everything collected.
    if(content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  public static List< INode > getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
    // A one-element array holding the parent is the whole candidate set, so the loop runs once.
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
    // This always accepts, so the parent is never skipped.
    return true;
  }

  public static Content doWrite(
    final INode parent,
    final WriterOptions options,
    final OperationStatus status
  ) {
    int desiredIndex = -1;
    // The element is created with this tag and desired index -1. Instance references are added
    // before plain references, so instance reference output comes first in the element.
    Content content = new Content(TAG, desiredIndex);

      // writing child groups
      content.add(INSTANCE_REFERENCE_VALUE.write(parent, options, status));
    // Stopping here means a failure in the instance reference writer keeps REFERENCE_VALUE.write
    // from running at all.
    if(!status.isOk()) { return null; }
      content.add(REFERENCE_VALUE.write(parent, options, status));
    if(!status.isOk()) { return null; }
    
    // When neither writer produced content, null is returned and write leaves this parent out.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Known child names return their reader. Any other name returns null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    // Nothing is produced when the element ends.
    return null;
  }

  public Map< String, IGenericReader > getChildReaders() {
    // This returns a new map, so callers can change it without affecting the shared table.
    return new HashMap< String, IGenericReader >(s_children);
  }
}

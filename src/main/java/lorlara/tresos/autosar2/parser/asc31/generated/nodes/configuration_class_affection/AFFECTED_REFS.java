/*
 * Turns a data model node into an AFFECTED-REFS XML element for output, and on input passes each
 * AFFECTED-REF child element to its registered reader. The write path runs from write through
 * getNodesFromParent and shallWrite to choose nodes, then calls doWrite for each node, which
 * leaves the inner content to AFFECTED_REF.write. Every step shares one OperationStatus and
 * returns null once it reports a failure, so callers must check the status and not only the
 * result.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader
{
  public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();

  public static final String TAG = "AFFECTED-REFS";
  
  /**
   * Maps child element local names to the readers that startElement returns; it is filled once in
   * the static block and shared by all callers.
   */
  private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >(2);
  static {
    s_children.put( "AFFECTED-REF", AFFECTED_REF.INSTANCE );
  }

  protected AFFECTED_REFS(){}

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
    Content content = null;

    // The list holds only the parent itself, since shallWrite accepts every node.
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
    // More than one entry records a max-occurrence violation with limit 1 for this tag and parent,
    // and drops the whole result.
    if(content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  public static List< INode > getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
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
    // No condition is checked, so no node is ever filtered out.
    return true;
  }

  public static Content doWrite(
    final INode parent,
    final WriterOptions options,
    final OperationStatus status
  ) {
    int desiredIndex = -1;
    // The element is created with this tag and a desired index of -1, then filled by the single
    // child writer.
    Content content = new Content(TAG, desiredIndex);

      // writing child groups
      content.add(AFFECTED_REF.write(parent, options, status));
    // A failing child writer aborts the element, and null is returned instead of partial content.
    if(!status.isOk()) { return null; }
    
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns the AFFECTED-REF reader for that name, or null for any other name, as HashMap.get
    // does for a missing key.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    return null;
  }

  public Map< String, IGenericReader > getChildReaders() {
    // The caller gets a new map with the same entries, so changing it leaves the shared table
    // untouched.
    return new HashMap< String, IGenericReader >(s_children);
  }
}

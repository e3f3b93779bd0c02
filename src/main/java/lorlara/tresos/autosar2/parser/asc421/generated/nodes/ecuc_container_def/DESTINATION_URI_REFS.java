/*
 * Reads and writes the DESTINATION-URI-REFS XML element as a wrapper around DESTINATION-URI-REF.
 * On write, the parent node is the only candidate, doWrite wraps whatever
 * DESTINATION_URI_REF.write returns, and write gathers the non-empty results. On read,
 * startElement hands a child tag to the shared DESTINATION_URI_REF reader, and endElement produces
 * nothing. One OperationStatus runs through every step, and any step that leaves it not ok makes
 * the caller return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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

public class DESTINATION_URI_REFS implements IGenericReader 
{
  // constants
  public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();
  public static final String TAG = "DESTINATION-URI-REFS";//$NON-NLS-1$
  /**
   * Maps child local names to their readers; the only entry is DESTINATION-URI-REF, so every other
   * child name looks up to null.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2); static {
      s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE); } //$NON-NLS-1$
  protected DESTINATION_URI_REFS() {}
	

  //######### writers ##########
  
          public static Content write
                (INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      // Stops at the first error, so a failed status never comes with partial content.
      if (!status.isOk()) return null;
      Content entry;
      for (INode node : nodes) {
          entry = doWrite(node, options, status);
          if (!status.isOk()) return null;
          // Null or empty output from doWrite adds no entry, so an element with no refs is left
          // out.
          if (entry == null || entry.isEmpty()) continue;
          if (content == null) {
              content = new Content();
          }
          content.add(entry);
      }
  	// More than one entry breaks the element's maximum occurrence of 1; the violation is recorded
  	// against the parent and nothing is written.
  	if (content != null)
  		if (content.length() > 1)
  		{
  			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-URI-REFS", 1, parent));//$NON-NLS-1$
              return null;
  		}
      return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();
      // Loops over a one-item array holding only the parent, so the result has at most one node.
      for (INode child : new INode[]{parent}) {
          if (shallWrite(child, options, status))
              children.add(child);
          if (!status.isOk()) return children;
      }
      return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      int desiredIndex = -1;
      Content content = new Content("DESTINATION-URI-REFS", desiredIndex);//$NON-NLS-1$
      content.add(DESTINATION_URI_REF.write(node, options, status));
      if (!status.isOk()) return null;
      // Gives null instead of an empty wrapper when DESTINATION_URI_REF wrote nothing, which makes
      // write skip it.
      return content.isEmpty() ? null : content;
  }

 //######### children ##########
  
  public IGenericReader startElement(XMLNode xmlNode,
	                                   AbstractReaderOptions options,  
	                                   OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }
	  
  public Object endElement(IXMLParser parser,   
	                           XMLNode xmlNode, 
	                           AbstractReaderOptions options,
	                           OperationStatus status)
  {
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() 
  {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}

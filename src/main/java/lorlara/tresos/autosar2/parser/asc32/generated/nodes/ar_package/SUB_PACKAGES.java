/*
 * Converts between ListDataNode data nodes of type "TOP-LEVEL-PACKAGES" and the SUB-PACKAGES XML
 * element, so the XML tag name and the data node type differ. Writing goes from write through
 * getNodesFromParent and shallWrite to doWrite, which delegates to the AR_PACKAGE writer. Reading
 * uses startElement to resolve the only nested tag, AR-PACKAGE, and endElement to build the node.
 * All steps report failures through the shared OperationStatus and stop as soon as it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.sub_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SUB_PACKAGES implements IGenericReader {

  public static final SUB_PACKAGES INSTANCE = new SUB_PACKAGES();
  /**
   * XML element name written by doWrite; it differs from TYPE, which is the node type in the data
   * model.
   */
  public static final String TAG = "SUB-PACKAGES";
  public static final Class< ? extends INode> CLASS = ListDataNode.class;
  /**
   * Default node type for endElement when there is no TYPE attribute, and the type shallWrite
   * requires when writing.
   */
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(2);

  static {
    // AR-PACKAGE is the only mapped child tag; startElement returns null for any other tag.
    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }

  protected SUB_PACKAGES() {
  }

  //------------------------------------------------------------------------------------------------------
  // writing
  /**
   * Writes the Content
   * @param parent the INode (parent) which provides IData to parse
   * @param status the result status
   * @return the Content
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // Remains null unless some node yields non-empty content, so write returns null for a parent
    // without usable package lists.
    Content content = null;

    //get valid child nodes
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (! status.isOk()) {
      return null;
    }

    //for each node do write
    Content entry;
    for (INode node : nodes) {
      //do write
      entry = doWrite(node,options,status);

      if (! status.isOk()) {
        return null;
      }

      if (entry != null && ! entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    //check n * maxOccurence attribute
    if (content != null && content.length() > 1) {
    	// At most one SUB-PACKAGES element is allowed under a parent; if the collected Content's
    	// length() exceeds 1, the violation is recorded and null is returned.
    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SUB-PACKAGES", 1, parent));
    	return null;
    }

    return content;
  }

  /**
   * Returns the child nodes from parent.
   * Removes the nodes which shall not be parsed.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    // Returned even on failure, so status, not the list, tells whether the filtering finished.
    ArrayList<INode> children = new ArrayList<INode>();

    List<INode> nodes = Helper.getChildren(parent,
    		options.getAscWriterOptions().isWriteAllVariants(), status);
    if (! status.isOk()) {
    	return children;
    }
    //filter nodes
    for (INode node : nodes) {
    	if (shallWrite(node, options, status)) {
    		children.add(node);
    	}

      if (! status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
   * Returns true, if node shall be parsed
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // A node is written only if it is a ListDataNode of type "TOP-LEVEL-PACKAGES"; the options and
    // status arguments are not consulted.
    return (node instanceof ListDataNode &&
    		"TOP-LEVEL-PACKAGES".equals(node.getNodeType()));
  }

  /**
   * Returns the Content for a given IData node
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);

    // All nested packages come from the AR_PACKAGE writer; if it produces nothing, the empty check
    // below makes doWrite return null.
    content.add(AR_PACKAGE.write(node, options, status));
    if (! status.isOk()) {
    	return null;
    }

    // return null if no children exists
    return (content.isEmpty()) ? null : content;
  }

  //------------------------------------------------------------------------------------------------------
  // reading

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name only, so a namespace prefix on the tag does not affect which reader
    // is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;

    try {
      // A TYPE attribute overrides the default; without it the node gets type
      // "TOP-LEVEL-PACKAGES", not the tag name "SUB-PACKAGES".
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE attribute is used only when the created node is an IValueNode; a failed setValue
      // makes the method return null.
      if(node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()) {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex) {
      // Factory and value errors raised as InvalidOperationException are moved into status, and
      // null is returned instead of a node.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    return ret;
  }


  public Map<String, IGenericReader> getChildReaders() {
    // Returns a fresh copy, so callers can change the returned map without altering the shared
    // static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}

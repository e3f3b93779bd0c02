/*
 * Reads and writes the VALUE-IREF element. When reading, startElement and startAttribute look up
 * handlers by name in two static maps: the S and T attributes and any VARIATION-POINT child map to
 * the ignore handler, and names that are not listed give null. When writing, write sends the
 * parent node through getNodesFromParent, which yields only that node because shallWrite accepts
 * everything. It then calls doWrite, which fills a VALUE-IREF element with CONTEXT-ELEMENT-REF and
 * TARGET-REF output taken from the same node. Any status that is not ok makes the writer return
 * null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.any_instance_ref.TARGET_REF;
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

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {



  /**
   * Shared singleton that other readers register in their child maps. The protected constructor
   * keeps new instances to this package and to subclasses.
   */
  public final static VALUE_IREF INSTANCE = new VALUE_IREF();
  public final static String TAG = "VALUE-IREF";

  protected VALUE_IREF() {
  }

  private static final Map<String, IXSDAttributeReader> s_attributes;

  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);


    s_children = new HashMap<String, IGenericReader>(4);
    s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
    s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
  }





  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){

    // The match uses the local name only, so a namespace prefix does not change the result. A tag
    // that is not in s_children gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){

    return s_attributes.get(attrName);
  }


  /**
   * ret stays null until some node produces non-empty content, so a node that writes nothing adds
   * no element.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status){

    Content ret = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);

    if(!(status.isOk())) return null;

    for (INode node : nodes) {

      Content childContent = doWrite(node, options, status);

      if (!(status.isOk())) return null;

      if (childContent != null && !childContent.isEmpty()) {

        if (ret == null) {

          ret = new Content();
        }

        ret.add(childContent);
      }
    }

    // If ret.length() exceeds 1, the element broke its single-occurrence limit. The violation is
    // recorded against the parent and nothing is returned.
    if (ret != null && ret.length() > 1) {

      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));

      return null;
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){

    List<INode> nodeList = new ArrayList<INode>();

    // The only candidate is the parent itself, so the element is written from the same data node
    // as its enclosing element, not from a sub-node.
    INode[] aoChilds = {parent};

    for (INode node : aoChilds) {

      if (shallWrite(node, options, status))

        nodeList.add(node);

      if (!(status.isOk())) return nodeList;
    }
    return nodeList;
  }

  public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status){

    return true;
  }


  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status){

    Content ret = new Content(TAG, -1);



    // The order of the adds sets the order of the children in the output: CONTEXT-ELEMENT-REF
    // comes before TARGET-REF. Status is checked after each add, so a failure in the first child
    // stops the second from being written.
    ret.add(CONTEXT_ELEMENT_REF.write(parent, options, status));

    if (!(status.isOk())) return null;


    ret.add(TARGET_REF.write(parent, options, status));

    if (!(status.isOk())) return null;

    // If neither child produced anything, the result is null, and write then skips the element
    // completely.
    return ret.isEmpty() ? null : ret;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return null;
  }


  public Map<String, IGenericReader> getChildReaders(){

    // Returns a copy, so callers can change the map without touching the shared static one.
    return new HashMap<String, IGenericReader>(s_children);
  }
}

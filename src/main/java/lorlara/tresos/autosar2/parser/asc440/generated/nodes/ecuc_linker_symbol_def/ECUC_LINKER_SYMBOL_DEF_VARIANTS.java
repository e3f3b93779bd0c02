/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only registered
 * child is ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. It has no attribute map. When reading, startElement
 * returns the conditional reader for that tag and null for any other. When writing, write passes
 * the parent alone through getNodesFromParent and doWrite, which wraps the conditional writer's
 * output taken from the same node. A status that is not ok gives null, and more than one produced
 * entry is reported as a max-occurrence violation.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {



  public final static ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();
  public final static String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";

  protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
  }



  private static final Map<String, IGenericReader> s_children;

  static {

    // VARIATION-POINT is not listed here, so under this wrapper it resolves to null, not to an
    // ignore handler.
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
  }







  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){

    return s_children.get(xmlNode.getLocalName());
  }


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

    // When ret.length() is above 1, a violation with limit 1 for TAG is recorded against the
    // parent, and null is returned instead of partial output.
    if (ret != null && ret.length() > 1) {

      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));

      return null;
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){

    List<INode> nodeList = new ArrayList<INode>();

    // The parent is the only candidate node. The wrapper and its conditional child are both
    // written from this one data node.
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



    // The conditional writer may return null or empty content. In that case ret stays empty, and
    // the wrapper is dropped at the return below.
    ret.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(parent, options, status));

    if (!(status.isOk())) return null;

    // An empty wrapper becomes null, so write's non-empty check leaves it out of the output.
    return ret.isEmpty() ? null : ret;
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return null;
  }


  public Map<String, IGenericReader> getChildReaders(){

    // Returns a fresh copy, so changes by the caller do not reach the static s_children map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}

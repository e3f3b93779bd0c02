package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

/**
 * Container element: ECUC-FUNCTION-NAME-DEF-VARIANTS
 * 
 * XSDAttributes:
 * Values:
 * 		- ECUC-FUNCTION-NAME-DEF-CONDITIONAL
 * 
 * 
 * Tags in XML file: 
 * 	- ECUC-FUNCTION-NAME-DEF-VARIANTS
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

  public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";


  private static final Map<String,IGenericReader> s_children;
  static {
    s_children = new HashMap<String,IGenericReader>(2);

    s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL",ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
	}


	  /**
   * Default constructor
   */
  protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
    /* Just for singleton usage */
  }


  /**************************** Writer functions ********************************/


  /**
   * Writes the ECUC-FUNCTION-NAME-DEF-VARIANTS node values into an Autosar XML Content.
   *
   * @param parent parent node != null
   * @param options writer options
   * @param status operation status
   * 
   * @return the content of node 'ECUC-FUNCTION-NAME-DEF-VARIANTS' or null if there are no entries
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content ret = null;
    // Get the list with all nodes to write
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (status.isOk() == false) { return null; }

    for (INode node : nodes) {
      // Write node content
      Content retNode = doWrite(node, options, status);
      if (status.isOk() == false) { return null; }

      if (retNode == null || retNode.isEmpty()) {
        continue;
      }

      // write node content to return value
      if (ret == null) {
        ret = new Content();
      }
      ret.add(retNode);
    }
    // at most one element is allowed
		if (ret != null && ret.length() > 1) {
			// more elements in ret than expected
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-FUNCTION-NAME-DEF-VARIANTS", 1, parent));
			return null;
		}
    return ret;
  }


  /**
   * EXTENSION POINT
   * Reads all children of ECUC-FUNCTION-NAME-DEF-VARIANTS from AUTOSAR node 'parent'.
   * 
   * @param parent    parent AUTOSAR node
   * @param options   writer options
   * @param status    operation status
   * 
   * @return list of all children to write
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> ret = new ArrayList<INode>();

    // the parent itself is the only candidate
    for (INode checkNode : (new INode[]{parent})) {
      // Check if node needs to be written
      if (shallWrite(checkNode, options, status)) {
        ret.add(checkNode);
      }
      // check for errors
      if (status.isOk() == false) { return ret; }
    }
    return ret;
  }


  /**
   * EXTENSION POINT
   * Decides whether the ECUC-FUNCTION-NAME-DEF-VARIANTS node is written.
   *
   * @param node node != null
   * @param options writer options
   * @param status operation status
   * 
   * @return shallWrite 'true' if node must be written
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
     // Always true, so the wrapper is attempted for every parent; an empty result is dropped later
     // in doWrite.
     return true;
  }


  /**
   * Writes the ECUC-FUNCTION-NAME-DEF-VARIANTS nodes values into an Autosar XML Content.
   *
   * @param node node != null
   * @param options writer options
   * @param status operation status
   * 
   * @return the content of node 'ECUC-FUNCTION-NAME-DEF-VARIANTS'
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// no desired index for this element
		int index = -1;

		Content ret = new Content("ECUC-FUNCTION-NAME-DEF-VARIANTS", index);

		// write sub element: ECUC-FUNCTION-NAME-DEF-CONDITIONAL
		ret.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		if (status.isOk() == false) { return null; } // isOk -> poll errors

    // An empty content is returned as null, which indicates no written value
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;
  }


  /**************************** Reader functions ********************************/


  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    // Reading builds no node of its own here; the result is always null.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // create a copy as otherwise the Map can be modified from outside
    return new HashMap<String, IGenericReader>(s_children);
  }

}

/*
 * Writes and reads the PARAMETERS element of a parameter container definition, which groups nine
 * kinds of parameter definition. doWrite asks each parameter writer in turn to write from the same
 * node and collects their output under one PARAMETERS tag. write runs doWrite for the node
 * returned by getNodesFromParent and refuses more than one result. For reading, startElement maps
 * a child's local name to the INSTANCE of the matching parameter reader. The OperationStatus
 * passed along is shared by every writer, and a failure at any step makes the caller return null.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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

public class PARAMETERS implements IGenericReader {
  /**
   * Single instance of this class.
   */
  public static final PARAMETERS INSTANCE = new PARAMETERS();

  /**
   * tag for this class.
   */
  public static final String TAG = "PARAMETERS";

  /** list of supported children */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);

  static {
    // Keys are XML local names. Each of the nine readers registered here also has a matching write
    // call in doWrite.
    s_children.put("ECUC-ADD-INFO-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-BOOLEAN-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-ENUMERATION-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FLOAT-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FUNCTION-NAME-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF.INSTANCE);
    s_children.put("ECUC-INTEGER-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF.INSTANCE);
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF.INSTANCE);
  }

  protected PARAMETERS() {}

  /**
   * Returns null in three cases: status fails, nothing non-empty is written, or the one-occurrence
   * rule is broken. Otherwise it returns the entries collected from doWrite.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content result = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for(final INode node : nodes)
    {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (result == null) {
          result = new Content();
        }

        result.add(entry);
      }
    }

    // PARAMETERS may occur only once under its parent. If result.length() is above 1, a
    // max-occurrence violation for the parent is added to status and null is returned.
    if((result != null) && (result.length() > 1))
    {
      status.addStatus(ParserOperationStatus
          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("PARAMETERS", 1, parent));
      return null;
    }

    return result;
  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> result = new ArrayList<INode>();
    // The parent is the sole candidate, and shallWrite accepts it unconditionally.
    INode[] nodes = {parent};

    for(final INode node : nodes)
    {
      final boolean write = shallWrite(node, options, status);
      if (write) {
        result.add(node);
      }

      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }

  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // No position is read from the node; the fixed index -1 is passed instead.
    int desiredIndex = -1;
    final Content result = new Content(PARAMETERS.TAG, desiredIndex);

    // The nine writers are called in this fixed order, each on the same node. The first one that
    // leaves status failing ends the method with null and discards what was gathered so far.
    result.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    result.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    // A PARAMETERS element that is entirely empty becomes null, so write skips it and its own
    // result can stay null.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Child elements not found in s_children map to null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

    // Nothing is built at the end of the element, and the result is always null.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy is returned on each call, so changes made by the caller do not reach the static
    // map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}

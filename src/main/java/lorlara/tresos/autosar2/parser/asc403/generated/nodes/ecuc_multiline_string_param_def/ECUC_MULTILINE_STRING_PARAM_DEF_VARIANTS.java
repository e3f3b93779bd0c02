/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS element, which wraps the
 * conditional element of a multiline string parameter. When writing, write takes the given node as
 * its only candidate through getNodesFromParent and shallWrite. doWrite then wraps whatever
 * ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write produces under this tag, and write rejects
 * more than one result. When reading, the single INSTANCE hands each child element to the reader
 * registered for its local name in s_children. Every step reports failure through the shared
 * OperationStatus, and each writer returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
  /**
   * Single instance of this class.
   */
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

  /**
   * tag for this class.
   */
  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

  /** list of supported children */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static {
    // Only the conditional child is registered, so startElement gives null for any other local
    // name.
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }

  protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {}

  /**
   * Returns null when status fails or when no node gives non-empty content. The result is created
   * lazily, so a run where everything is empty leaves it null rather than an empty Content.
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

    // At most one VARIANTS element is allowed. When result.length() exceeds 1, a max-occurrence
    // violation naming the parent is added to status and nothing is returned.
    if((result != null) && (result.length() > 1))
    {
      status.addStatus(ParserOperationStatus
          .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", 1, parent));
      return null;
    }

    return result;
  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> result = new ArrayList<INode>();
    // The parent itself is the only candidate. Because shallWrite always returns true, the list
    // holds exactly that node.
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
    // A fixed index of -1 is used here, whereas the conditional writer asks Helper.getDesiredIndex
    // for one.
    int desiredIndex = -1;
    final Content result = new Content(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.TAG, desiredIndex);

    result.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if (!status.isOk()){
      return null;
    }

    // An empty wrapper is turned into null, so write skips it instead of adding a bare tag.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}

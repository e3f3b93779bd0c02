/*
 * Maps the ECUC-VALUES XML element to and from a ListDataNode whose node type is the empty string.
 * Writing starts at write: it gathers the parent's matching children with getNodesFromParent and
 * shallWrite, wraps each in an ECUC-VALUES element through doWrite, and fills that element from
 * the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL writer. Reading goes the other way:
 * startElement hands child tags to the readers in s_children, and endElement builds the list node,
 * taking its name from the MODULE_REFS hook. The status is checked after every delegated call, and
 * any failure makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * This is a generated AS parser class
 */
@Customized
public class ECUC_VALUES implements IGenericReader {
  
  /**
   * Shared instance that the parser uses as this element's reader; the constructor is protected,
   * so other code goes through this field.
   */
  public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();
  
  public static final String TAG = "ECUC-VALUES";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * Empty type: shallWrite only accepts nodes whose type equals "", and endElement uses it when
   * the TYPE attribute is absent.
   */
  public static final String TYPE = "";
  
  //+++ children of this class +++
  private static final Map<String, IGenericReader> s_children;
  
  static {
    
    // Only one child reader is registered, so startElement resolves exactly one tag name.
    s_children = new HashMap<String, IGenericReader>(2);
    
    s_children.put(
      "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL",
      ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
  }

  protected ECUC_VALUES() {}
  
  
  
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    
    for (INode curNode : nodes ) {
      
      final Content entry = doWrite(curNode, options, status);
      if (!status.isOk()) return null;
      
      // Null or empty entries are skipped, so they never count towards the single-occurrence limit
      // below.
      if (entry == null || entry.isEmpty()) continue; 
      if (content == null) content = new Content();
      content.add(entry);
    }
    // check occurence attribute rules
    if (content != null && content.length() > 1) {
      // For example, two matching list nodes that both produce content give length 2, so an error
      // is recorded and nothing is written for this tag.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Returns the children of the given parent node to be written.
   * @param parent The parent node to get children.
   * @param options The writer options.
   * @param status The operation status.
   * @return The nodes.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    
    final List<INode> children = new ArrayList<INode>();
    
    // The write-all-variants setting from the writer options is passed on, so the set of children
    // follows that option.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // The status is checked at the top of each pass and after shallWrite, so a failure stops the
      // loop; the partial list is returned and callers must check the status.
      if (!status.isOk()) return children;
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) return children;
      
    }
    
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    
    // Both checks must pass; for example, a ListDataNode with type "X" is rejected.
    if ( !(node instanceof ListDataNode) ) return false;
    
    if ( !TYPE.equals(node.getNodeType()) )  return false;
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    
    Content content = new Content(TAG, -1);
    
    //+++ write child nodes +++
    
    content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
    if (!status.isOk()) return null;
    
    // Returns null when the child writer added nothing, so write skips this node.
    return (content.isEmpty() ? null : content);
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Tags other than the registered one yield null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    INode ret = null;
    
    // the node name is resolved by the module refs hook
    final String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
    // Without a resolved name no node is built.
    if (!status.isOk()) return null;
    
    
    try {
      
      // A TYPE attribute in the XML overrides the default empty type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)  {
        type = TYPE;
      }
      
      ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The value is set only if the created node also implements IValueNode, and only when a
      // VALUE attribute is present.
      if (ret instanceof IValueNode ) {
        String value = null;
        if ( xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) ret).setValue(value, 1024, status);
          
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // Either createNode or setValue can throw; the exception's status is copied into the
      // caller's status and null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}

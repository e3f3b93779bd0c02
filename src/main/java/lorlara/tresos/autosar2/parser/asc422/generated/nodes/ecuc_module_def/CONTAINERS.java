package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader/writer for node 'CONTAINERS'
 */
public class CONTAINERS implements IGenericReader
{
 public static final CONTAINERS INSTANCE;
 public final static String TAG = "CONTAINERS";

 // child nodes/elements
 private static final Map<String, IGenericReader> s_children;

 /**
  * Readers are keyed by local tag name; only these two container kinds are recognised as children.
  */
 static
 {
  INSTANCE = new CONTAINERS();

  // initialize readers for child nodes
  s_children = new HashMap<String, IGenericReader>(2);

  // add reader for child nodes
  s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
  s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
 }

 /**
  * Creates a new instance of this class. Only for internal use.
  */
 protected CONTAINERS()
 {
  super();
 }

 /**
  * Writes XML content representation of a node
  * @param parent [in] node context
  * @param options [in] writer options
  * @param status [in] operation status
  * @return content representation
  */
 public static Content write(INode parent, WriterOptions options, OperationStatus status)
 {
  // collect the nodes that shall be written
  Content content = null;
  // Only the parent itself is considered, and shallWrite accepts it unconditionally.
  List<INode> nodes = getNodesFromParent(parent, options, status);

  if (!status.isOk())
   return null;

  for (INode node: nodes)
  {
   // write node as xml content
   Content entry = doWrite(node, options, status);

   if (!status.isOk())
    return null;

   if ((entry == null) || entry.isEmpty())
    continue;

   // initialize result
   if (content == null)
    content = new Content();

   // add result
   content.add(entry);
  }

  // A second CONTAINERS element is rejected with a status and a null result.
  int maxOccurence = 1;
  if ((content != null) && (content.length() > maxOccurence))
  {
   // add a status report indicating that we wrote more content than we'e supposed to
   status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurence, parent));
   return null;
  }

  return content;
 }

 /**
  * Returns all nodes that shall be written
  * @param parent [in] node context
  * @param options [in] writer options
  * @return nodes that shall be written
  */
 public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
 {
  List<INode> children = new ArrayList<INode>();

  INode[] nodes = new INode[] {parent};

  for (INode child: nodes)
  {
   if (shallWrite(child, options, status))
    children.add(child);

   if (!status.isOk())
    return children;
  }

  return children;
 }

 /**
  * Checks whether the node shall be serialized as XML
  * @param node [in] node
  * @param options [in] writer options
  * @param status [in] operation status
  * @return <code>true</code> if 'node' shall be serialized
  */
 public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
 {
  // Every node qualifies; whether anything is emitted depends on doWrite producing non-empty
  // content.
  return true;
 }

 /**
  * Serializes the node 'node' as XML content
  * @param node [in] node
  * @param options [in] writer options
  * @param status [in] operation status
  * @return content representation
  */
 public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
 {
  int desiredIndex = -1;
  // Choice containers are written before parameter containers, which fixes their order in the
  // output.
  Content content = new Content(TAG, desiredIndex);

  // write child: ECUC-CHOICE-CONTAINER-DEF
  content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));

  if (!status.isOk())
   return null;

  // write child: ECUC-PARAM-CONF-CONTAINER-DEF
  content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));

  if (!status.isOk())
   return null;

  // With no container of either kind, CONTAINERS is omitted rather than written empty.
  return content.isEmpty() ? null: content;
 }

 @Override
 public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {
  // Tags not in the map get no reader.
  return s_children.get(xmlNode.getLocalName());
 }

 /**
  * Returns the map with all child readers of this <code>IGenericReader</code>
  * @return the map with all child readers
  */
 public Map<String, IGenericReader> getChildReaders()
 {
  // A copy is returned, so callers can change it without altering the shared reader map.
  return new HashMap<String, IGenericReader>(s_children);
 }

 @Override
 public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {

  // This wrapper creates no node of its own.
  return null;
 }
}

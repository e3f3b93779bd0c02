package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader/writer for node 'ECUC_MODULE_CONFIGURATION_VALUES_REF'
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer
{
 public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE;
 public final static String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
 public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
 public final static String TYPE = "MODULE_REF";
 public final static Restriction RESTRICTION;

 // attribute readers
 private static final Map<String, IXSDAttributeReader> s_attributes;

 /**
  * The static block creates INSTANCE first, so any reader holding a reference to this class gets
  * the singleton only after the restriction and attribute map below are set up by the same class
  * initialisation.
  */
 static
 {
  INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

  // The value must be a path of identifiers separated by '/', with an optional leading '/'; each
  // segment starts with a letter, e.g. "/Pkg/Module_1" passes while "/1Pkg" or "Pkg//X" fail.
  RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  // initialize readers for attributes
  s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  // add readers for attributes
  s_attributes.put("DEST", DEST.INSTANCE);
  // S, T and BASE are accepted on read but dropped, so they never reach the created node and are
  // not written back.
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
  // An INDEX attribute is routed to a reader that rejects indexed references rather than ignoring
  // them.
  s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
 }

 /**
  * Creates a new instance of this class. Only for internal use.
  */
 protected ECUC_MODULE_CONFIGURATION_VALUES_REF()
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
  // For this element the only candidate is the parent itself, so at most one entry can come back.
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

  // At most one element may be written; with more, a status is recorded and nothing is returned,
  // rather than a truncated list.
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

  // The parent itself is the only node checked; children of the parent are never searched here.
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
  // Both the node class and the node type "MODULE_REF" must match; a ReferenceDataNode of another
  // type is skipped.
  if (!(node instanceof ReferenceDataNode))
   return false;

  if (!TYPE.equals(node.getNodeType()))
   return false;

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
  Content content = new Content(TAG, desiredIndex);

  // Attributes are gathered before the value, so a DEST failure aborts before the customized value
  // hook runs.
  content.setAttributes(getXSDAttributes(node, null, options, status));

  if (!status.isOk())
   return null;

  // get value
  CommentedValue value = getValue(node, options, status);

  if (!status.isOk())
   return null;

  if (value != null)
  {
   content.setValue(value.getValue());
  }

  // An element with neither attributes nor a value yields null, and write() then skips it instead
  // of emitting an empty tag.
  return content.isEmpty() ? null : content;
 }

 /**
  * Returns the value of the node 'node'
  * @param node [in] node
  * @param options [in] writer options
  * @param status [in] operation status
  * @return value of node 'node'
  */
 public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
 {
  // calling customized getValue method
  CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node, options, status);

  // Validation runs only on a hook result that did not already fail the status.
  if (!status.isOk())
   return null;

  // validate value
  verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);

  if (!status.isOk())
   return null;

  return value;
 }

 /**
  * Verifies the value of the attribute 'attribName' of the node 'node'
  * @param node [in] node context
  * @param attribName [in] attribute name
  * @param value [in] value
  * @param options [in] writer options
  * @param status [in] operation status
  */
 public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
 {
  // A missing value is never checked against the restriction, so an absent reference passes.
  if (value == null)
   return;

  if (!options.isValidationEnabled())
   return;

  // A restriction failure is recorded in the status but does not stop the method; the caller sees
  // it through status.isOk().
  if (!RESTRICTION.isValid(value))
   status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
 }

 /**
  * get XSD attributes for node
  * @param node [in] node context
  * @param value [in] content value of node
  * @param options [in] writer options
  * @param status [in] operation status
  * @return xsd attributes
  */
 public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
 {
  // LinkedHashMap keeps attributes in insertion order for a stable output order.
  Map<String, String> attributes = new LinkedHashMap<String, String>();

  CommentedValues values = DEST.getValues(node, options, status);

  if (!status.isOk())
   return attributes;

  // no DEST value to write
  if (values == null || values.size() <= 0)
   return attributes;

  // DEST may occur once; several values record a status and return the map without DEST, not the
  // first value.
  if(values.size() > 1)
  {
   // add a status report indicating that we wrote more content than we'e supposed to
   status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
   return attributes;
  }

  attributes.put("DEST", values.getValues()[0]);

  return attributes;
 }

 @Override
 public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {
  // This element has no child elements, so every nested tag gets no reader.
  return null;
 }

 @Override
 public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {
  // Unknown attribute names yield null from the map.
  return s_attributes.get(attrName);
 }

 @Override
 public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {
  Object ret = null;

  String name = null;
  if (xmlNode.hasAttribute("NAME"))
   name = xmlNode.getAttribute("NAME");

  try
  {
   // A TYPE attribute in the XML overrides the default MODULE_REF node type.
   String type = xmlNode.getAttribute("TYPE");
   if (type == null)
    type = ECUC_MODULE_CONFIGURATION_VALUES_REF.TYPE;

   INode node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_MODULE_CONFIGURATION_VALUES_REF.CLASS, type);

   // Only value nodes take the text; if the factory returns another kind, the node is returned
   // without a value.
   if (node instanceof IValueNode)
   {
    String value = null;

    // A VALUE attribute takes precedence over the element's text content.
    if (xmlNode.hasAttribute("VALUE"))
    {
     value = xmlNode.getAttribute("VALUE");
    }
    else
    {
     value = xmlNode.getContent();
    }

    // calling customized getValue method
    value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode, value, options, status);

    if (!status.isOk())
     return null;

    // A null value from the hook leaves the node without a value instead of setting it to null.
    if (value != null)
    {
     ((IValueNode) node).setValue(value, 1024, status);

     if (!status.isOk())
      return null;
    }
   }

   ret = node;
  }
  catch (InvalidOperationException ex)
  {
   // Factory or setValue errors are turned into status entries, so callers check the status and
   // never see the exception.
   status.addStatus(ex.getStatus());
   return null;
  }

  return ret;
 }
}

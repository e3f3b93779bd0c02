package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Reader/writer for node 'REFINED_MODULE_DEF_REF'
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
 public static final REFINED_MODULE_DEF_REF INSTANCE;
 public final static String TAG = "REFINED-MODULE-DEF-REF";
 public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
 public final static String TYPE = "REFINED_MODULE_DEF";
 public final static Restriction RESTRICTION;

 // attribute readers
 private static final Map<String, IXSDAttributeReader> s_attributes;

 static
 {
  INSTANCE = new REFINED_MODULE_DEF_REF();

  // Same path rule as the other references: segments start with a letter, e.g. "/A/B_2" is valid.
  RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  // initialize readers for attributes
  s_attributes = new HashMap<String, IXSDAttributeReader>(8);

  // add readers for attributes
  s_attributes.put("DEST", DEST.INSTANCE);
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
  // INDEX is rejected by a dedicated reader, while S, T and BASE are silently ignored.
  s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
 }

 /**
  * Creates a new instance of this class. Only for internal use.
  */
 protected REFINED_MODULE_DEF_REF()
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

  // Only one REFINED-MODULE-DEF-REF may be written; two matching children record a status and
  // yield null.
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

  // Unlike the single-parent lookup of similar readers, this searches the parent's children,
  // including all variants when the writer options ask for them.
  for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
  {
   // The status is checked before each child, so a failure in the previous iteration's recursion
   // or check stops the loop early.
   if (!status.isOk())
    return children;

   // check if node shall be written to the xml
   if (!options.shouldBeWritten(child))
    continue;

   // list nodes are descended into
   if (child instanceof ListDataNode || child instanceof ListSchemaNode)
   {
    children.addAll(getNodesFromParent(child, options, status));

    if (!status.isOk())
     return children;
    continue;
   }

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
  if (!(node instanceof ReferenceDataNode))
   return false;

  // The node type must be exactly "REFINED_MODULE_DEF"; other reference children are not written.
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

  // Returning null for empty content keeps write() from counting it toward the one-element limit.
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
  CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);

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
  if (value == null)
   return;

  if (!options.isValidationEnabled())
   return;

  // The error is only recorded in the status; the caller then aborts through its own status check.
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
  Map<String, String> attributes = new LinkedHashMap<String, String>();

  CommentedValues values = DEST.getValues(node, options, status);

  if (!status.isOk())
   return attributes;

  // no DEST value to write
  if (values == null || values.size() <= 0)
   return attributes;

  // More than one DEST value is reported and DEST is left out entirely.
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
  return null;
 }

 @Override
 public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
 {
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
   // A TYPE attribute overrides the default REFINED_MODULE_DEF type.
   String type = xmlNode.getAttribute("TYPE");
   if (type == null)
    type = REFINED_MODULE_DEF_REF.TYPE;

   INode node = ASDataModelFactory.INSTANCE.createNode(name, REFINED_MODULE_DEF_REF.CLASS, type);

   if (node instanceof IValueNode)
   {
    String value = null;

    // VALUE as an attribute wins over text content.
    if (xmlNode.hasAttribute("VALUE"))
    {
     value = xmlNode.getAttribute("VALUE");
    }
    else
    {
     value = xmlNode.getContent();
    }

    // calling customized getValue method
    value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);

    if (!status.isOk())
     return null;

    // A null result from the hook leaves the node unset.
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
   // Exceptions become status entries and a null result.
   status.addStatus(ex.getStatus());
   return null;
  }

  return ret;
 }
}

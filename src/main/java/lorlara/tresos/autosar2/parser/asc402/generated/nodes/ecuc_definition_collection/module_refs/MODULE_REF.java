/*
 * Converts between data-model reference nodes of type MODULE_REF and MODULE-REF XML elements, in
 * both directions. For writing, write gathers the matching nodes under a parent, flattening list
 * nodes, and doWrite turns each into one element carrying a DEST attribute and a text value that
 * the customizing hook supplies and RESTRICTION checks. For reading, the parser asks
 * startAttribute for attribute readers, gets no child readers from startElement, and lets
 * endElement build a ReferenceDataNode from NAME, TYPE and the value. Every step shares one
 * OperationStatus and stops with null or a partial result as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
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

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {

/**
 * Shared instance; the constructor is protected, so other code reaches the reader through this
 * field.
 */
public static final MODULE_REF INSTANCE=new MODULE_REF();

public static final String TAG="MODULE-REF";

public static final Class<? extends INode> CLASS=ReferenceDataNode.class;

public static final String TYPE="MODULE_REF";

/**
 * Accepts a slash-separated path of segments, each a letter followed by up to 1024 letters, digits
 * or underscores, with an optional leading slash: "/Can/CanGeneral" and "Can" pass, "/1Can" and
 * "Can//X" fail.
 */
public static final Restriction RESTRICTION=new Restriction("","/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);

/**
 * Attribute readers keyed by XML attribute name; BASE, S and T are read and discarded, while DEST
 * gets its own reader.
 */
private static final Map<String,IXSDAttributeReader> s_attributes=new HashMap<String,IXSDAttributeReader>(8);

static {
s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("DEST",DEST.INSTANCE);
s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
}

protected MODULE_REF() {
}
/**
 * Returns null when no node yields a non-empty element, so callers can tell "nothing to write"
 * from an empty wrapper; otherwise all entries are collected under one Content in node order.
 */
public static Content write(INode parent, WriterOptions options, OperationStatus status) {
Content content=null;
List<INode> nodes=getNodesFromParent(parent,options, status);
if (status.isOk()==false) {
return null;
}
for (INode node : nodes) {
Content entry=doWrite(node,options, status);
if (status.isOk()==false) {
return null;
}
if (entry!=null && entry.isEmpty()==false){
if (content==null) {
content=new Content();
}
content.add(entry);
}
}
return content;
}
/**
 * Walks the parent's children depth first: a list node is never kept itself, its children are
 * searched recursively. For example, a parent holding a list of two MODULE_REF references and one
 * other node yields those two references in order.
 */
public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
List<INode> children=new ArrayList<INode>();
for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
if (status.isOk()==false) {
return children;
}
// The options filter runs before the list check, so a list excluded here hides all the references
// inside it.
if (options.shouldBeWritten(child)==false) {
continue;
}
if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
children.addAll(getNodesFromParent(child,options, status));
if (status.isOk()==false) {
return children;
}
} else {
if (shallWrite(child,options, status)) {
children.add(child);
}
if (status.isOk()==false) {
return children;
}
}
}
return children;
}
/**
 * Only the node's class and type string decide; options and status are not consulted.
 */
public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
}
public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
// The element keeps the position the node records, as reported by Helper.getDesiredIndex.
int desiredIndex=Helper.getDesiredIndex(node);
Content content=new Content(TAG,desiredIndex);
content.setAttributes(getXSDAttributes(node, null,options, status));
if (status.isOk()==false) {
return null;
}
CommentedValue value=getValue(node,options, status);
if (status.isOk()==false) {
return null;
}
if (value!=null) {
content.setValue(value.getValue());
}
// An element with neither attributes nor value is dropped by returning null.
return (content.isEmpty()==false) ? content : null;
}
/**
 * Takes the value from the customizing hook, then checks it against RESTRICTION, reporting any
 * violation under the node's name.
 */
public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
CommentedValue value=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node,options,status);
if (status.isOk()==false) {
return null;
}
verifyValue(node, node.getName(), (value!=null) ? value.getValue() : null,options, status);
if (status.isOk()==false) {
return null;
}
return value;
}
/**
 * A null value or disabled validation skips the check; a failing value adds a status entry instead
 * of throwing, so the caller sees it through status.isOk.
 */
public static void verifyValue(INode node,String attribName, String value, WriterOptions options, OperationStatus status) {
if (value==null) {
return;
}
if (options.isValidationEnabled()==false) {
return;
}
if (RESTRICTION.isValid(value)==false) {
status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
}
}
/**
 * DEST may occur at most once: two or more values record a max-occurrence violation and return an
 * empty map, and no values leave it out. The value parameter is not read here.
 */
public static Map<String,String> getXSDAttributes(INode node,String value, WriterOptions options, OperationStatus status) {
Map<String,String> attributes=new LinkedHashMap<String,String>();
CommentedValues values=DEST.getValues(node,options, status);
if (status.isOk()==false) {
return attributes;
}
if (values!=null && values.size()>0) {
if (values.size()>1) {
status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST",1,node));
return attributes;
}
attributes.put("DEST",values.getValues()[0]);
}
return attributes;
}

@Override
public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
{
// MODULE-REF has no child elements to read, so every child is left without a reader.
return null;
}

@Override
public IXSDAttributeReader startAttribute(String attrName,
XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
{
// Attribute names not in the table yield null.
return s_attributes.get(attrName);
}

@Override
public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
{
INode ret=null;
String name=null;
if (xmlNode.hasAttribute("NAME"))
{
name=xmlNode.getAttribute("NAME");
}
INode node=null;
try
{
// A missing TYPE attribute falls back to MODULE_REF, so plain elements still become nodes of this
// type.
String type = xmlNode.getAttribute("TYPE");
if (type==null) {
type="MODULE_REF";
}
node=ASDataModelFactory.INSTANCE.createNode(name, CLASS,type);
if(node instanceof IValueNode)
{
String value=null;
// A VALUE attribute takes precedence over the element's text content.
if(xmlNode.hasAttribute("VALUE"))
{
value=xmlNode.getAttribute("VALUE");
}
else
{
value=xmlNode.getContent();
}
// The hook may rewrite the raw value or return null; null leaves the node without a value, but the
// node is still returned.
value=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode,value,options,status);
if (status.isOk()==false)
{
return null;
}
if(value!=null)
{
((IValueNode)node).setValue(value,1024,status);
if(status.isOk()==false)
{
return null;
}
}
}
}
catch(InvalidOperationException ex)
{
// Node creation or value failures are turned into a status entry and a null result rather than
// propagated.
status.addStatus(ex.getStatus());
return null;
}
ret=node;
return ret;
}
}

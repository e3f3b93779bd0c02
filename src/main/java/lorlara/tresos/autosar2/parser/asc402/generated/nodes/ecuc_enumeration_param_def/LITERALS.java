/*
 * Writes and reads the LITERALS container of an enumeration parameter definition. Writing treats
 * the parent node itself as the only candidate: doWrite wraps whatever
 * ECUC_ENUMERATION_LITERAL_DEF.write produces for that node in one LITERALS element, attaching the
 * pre- and post-comments that the ENUMERATION_LITERAL_DEF hook reports. Reading hands each
 * ECUC-ENUMERATION-LITERAL-DEF child element to the ECUC_ENUMERATION_LITERAL_DEF reader and
 * returns no object from endElement itself.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader
{

public static final LITERALS INSTANCE=new LITERALS();

public static final String TAG="LITERALS";

/**
 * Child element readers keyed by local element name; only enumeration literal definitions are
 * registered.
 */
private static final Map<String,IGenericReader> s_children=new HashMap<String,IGenericReader>(2);

static {
s_children.put("ECUC-ENUMERATION-LITERAL-DEF",ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
}

protected LITERALS() {
}
/**
 * Collects the non-empty entries; more than one records a max-occurrence violation against the
 * parent and returns null, and none returns null.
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
if(content!=null && content.length()>1){
status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(LITERALS.TAG, 1,parent));
return null;
}
return content;
}
public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
List<INode> children=new ArrayList<INode>();
// The candidate list is just the parent itself, so the literal nodes are found by the nested
// writer, not here.
INode[] nodes=new INode[]{parent};
for (INode child : nodes) {
if (shallWrite(child,options, status)) {
children.add(child);
}
if (status.isOk()==false) {
return children;
}
}
return children;
}
public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
return true;
}
public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
// The index is fixed rather than taken from the node through Helper.getDesiredIndex.
int desiredIndex=-1;
Content content=new Content(TAG,desiredIndex);
// Comments come from the asc20 customizing hook while the elements come from the asc402 writer;
// both receive the same node, options and status.
Comments comments_ECUC_ENUMERATION_LITERAL_DEF=ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node,options,status);
Content content_ECUC_ENUMERATION_LITERAL_DEF=ECUC_ENUMERATION_LITERAL_DEF.write(node,options,status);
// Comments are attached only when both the comments and the nested content exist, so absent
// literals never carry stray comments.
if(comments_ECUC_ENUMERATION_LITERAL_DEF!=null && content_ECUC_ENUMERATION_LITERAL_DEF!=null){
content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
}
content.add(content_ECUC_ENUMERATION_LITERAL_DEF);
return (content.isEmpty()==false) ? content : null;
}

@Override
public IGenericReader startElement(XMLNode xmlNode,
AbstractReaderOptions options, OperationStatus status)
{
// Element names not in the table yield null.
return s_children.get(xmlNode.getLocalName());
}

@Override
public Object endElement(IXMLParser parser, XMLNode xmlNode,
AbstractReaderOptions options, OperationStatus status)
{
return null;
}

/**
 * Returns a copy, so callers cannot change the shared static table.
 */
public Map<String,IGenericReader> getChildReaders() {
return new HashMap<String,IGenericReader>(s_children);
}

}

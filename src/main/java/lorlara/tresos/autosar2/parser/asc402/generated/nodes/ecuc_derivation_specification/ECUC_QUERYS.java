/*
 * Handles the ECUC-QUERYS container during writing and reading. Writing treats the parent node
 * itself as the only candidate and emits at most one ECUC-QUERYS element, with no children or
 * attributes added. Reading hands each ECUC-QUERY child element to a reader that reports the
 * variation as unsupported, and endElement builds no object for the container.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader
{

public static final ECUC_QUERYS INSTANCE=new ECUC_QUERYS();

public static final String TAG="ECUC-QUERYS";

/**
 * Child element readers keyed by local element name.
 */
private static final Map<String,IGenericReader> s_children=new HashMap<String,IGenericReader>(2);

static {
s_children.put("ECUC-QUERY",ASParserFactory.VARIATION_NOT_SUPPORTED);
}

protected ECUC_QUERYS() {
}
/**
 * Builds entries from the candidates; if more than one non-empty entry results, a max-occurrence
 * violation is recorded against the parent and null is returned.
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
status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_QUERYS.TAG, 1,parent));
return null;
}
return content;
}
public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
List<INode> children=new ArrayList<INode>();
// The candidate list is just the parent itself, not its children.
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

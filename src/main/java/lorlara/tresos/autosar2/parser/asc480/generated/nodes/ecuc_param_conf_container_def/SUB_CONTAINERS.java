/*
 * Maps the SUB-CONTAINERS XML element in both directions. When reading, it builds nothing itself:
 * startElement passes each child element to the choice-container or param-conf-container reader,
 * chosen by local name. When writing, write takes the parent node itself as the only candidate and
 * hands it to doWrite. doWrite wraps whatever the two container writers emit for that node in one
 * SUB-CONTAINERS element, choice containers first. The shared status is checked after every call,
 * and any failure makes the result null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class SUB_CONTAINERS implements IGenericReader {


public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

public static final String TAG =
"SUB-CONTAINERS";


//internal variables

private static final java.util.Map<String, IGenericReader> s_children =
new java.util.HashMap<String, IGenericReader>(2);

static {

// Keys are matched against the element's local name in startElement; a child with any other name
// gets null from the lookup.
s_children.put("ECUC-CHOICE-CONTAINER-DEF",
ECUC_CHOICE_CONTAINER_DEF.INSTANCE);

s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",
ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);

}


//constructor
protected SUB_CONTAINERS() {
}


public static Content write(INode parent, WriterOptions options, OperationStatus status) {
Content content = null;

List<INode> nodes = getNodesFromParent(parent, options, status);
if (!status.isOk()) return null;

for (INode node : nodes) {
//write the element
Content entry = doWrite(node, options, status);

if (!status.isOk()) return null;

if (entry != null && (!entry.isEmpty())) {
if (content == null) {
content = new Content();
}
content.add(entry);
}
}

// An empty or single result is returned unchanged; more than one item reports that SUB-CONTAINERS
// may occur at most once, and nothing is written.
if (content == null || content.length() <= 1)
return content;

status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
TAG, 1, parent));

return null;

}

public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
List<INode> children = new ArrayList<INode>();

// The one-element array holds only the parent, so the wrapper is written for the same node whose
// containers the sub-writers collect.
for (INode child : new INode[] {parent}) {

if (shallWrite(child, options, status)) children.add(child);
if (!status.isOk()) return children;
}

return children;
}

public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

return true;
}

public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {


// No desired index is looked up for this wrapper, unlike elements that ask Helper.getDesiredIndex.
int index = -1;

Content content = new Content(TAG, index);

//SUB-CONTAINERS does NOT have attributes

Content data = null;

//SUB-CONTAINERS does NOT have value

data = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);

if (!status.isOk()) return null;
content.add(data);


data = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);

if (!status.isOk()) return null;
content.add(data);


// If neither container writer produced anything, null is returned so no empty SUB-CONTAINERS
// element is emitted.
return content.isEmpty() ? null : content;
}


public IGenericReader startElement(
XMLNode xmlNode,
AbstractReaderOptions options,
OperationStatus status) {

return s_children.get(xmlNode.getLocalName());
}


public Object endElement(
IXMLParser parser,
XMLNode xmlNode,
AbstractReaderOptions options,
OperationStatus status) {

return null; //we just want to dispatch this tag to another node to handle entries of SUB-CONTAINERS!
}

public Map<String, IGenericReader> getChildReaders() {

// A copy is returned so callers cannot change the shared static dispatch table.
return new HashMap<String, IGenericReader>(s_children);
}
}

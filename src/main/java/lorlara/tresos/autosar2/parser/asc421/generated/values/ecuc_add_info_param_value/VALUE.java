package lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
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
 * This is the reader class for VALUE
 * element of type ADD-INFO-PARAM-VALUE
 * 
 * <p>
 * <b>Engineering Object definition:</b> {@value}
 * </p>
 * 
 * <p>
 * The xml is:
 * 
 * {@snippet format=xml :
 * <!--[square] VALUE [from type ADD-INFO-PARAM-VALUE] -->
 * <!-- START current object -->
 * }
 * 
 * The engineering object has:
 * 
 * {@snippet :
 * // Elements:
 * // none
 * }
 * 
 * The variation points in this object are:
 * 
 * {@snippet :
 * // Elements:
 * // none
 * }
 * 
 * </p>
 */
@Customized
public class VALUE
implements IGenericReader, IXSDAttributeContainer {

 /**
  * The tag name of this element
  */
 public static final String TAG = "VALUE";

 /**
  * The singleton instance of this reader class
  */
 public static final VALUE INSTANCE = new VALUE();

// attributes for this container
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
static {
// Both known attributes map to the ignore reader, so they are consumed without effect; any other
// attribute name returns null from startAttribute.
s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
}

// child readers
private static final Map<String, IGenericReader> s_children;
static {
s_children = new HashMap<String, IGenericReader>(16);
// Every listed child maps to the ignore reader, so nested documentation content is skipped; names
// not in this map also yield null from startElement.
s_children.put("P",ASParserFactory.IGNORE_ELEMENT);
s_children.put("VERBATIM",ASParserFactory.IGNORE_ELEMENT);
s_children.put("LIST",ASParserFactory.IGNORE_ELEMENT);
s_children.put("DEF-LIST",ASParserFactory.IGNORE_ELEMENT);
s_children.put("LABELED-LIST",ASParserFactory.IGNORE_ELEMENT);
s_children.put("FORMULA",ASParserFactory.IGNORE_ELEMENT);
s_children.put("FIGURE",ASParserFactory.IGNORE_ELEMENT);
s_children.put("NOTE",ASParserFactory.IGNORE_ELEMENT);
s_children.put("TRACE",ASParserFactory.IGNORE_ELEMENT);
s_children.put("STRUCTURED-REQ",ASParserFactory.IGNORE_ELEMENT);
}

/**
 * Protected rather than private so subclasses can extend the reader; callers use INSTANCE.
 */
protected VALUE() { /* @Customized */ }

/**
 * Writes the node to the resulting document
 *
 * @param parent - the parent node
 * @param options - the writer options
 * @param status - the operation status
 */
public static Content write(INode parent, WriterOptions options, OperationStatus status) {
// Writing is delegated entirely to the hook node reader, so getNodesFromParent, shallWrite and
// doWrite below are not reached from this method.
return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
}

/**
 * Returns list of nodes to write for parent
 *
 * @param parent - the parent node
 * @param options - the writer options
 * @param status - the operation status
 */
public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
List<INode> results = new ArrayList<INode>();
// The parent itself is the only candidate, so the result holds at most one node.
for (INode n : new INode[] { parent }) {
if (shallWrite(n, options, status)) {
results.add(n);
} // else ignore node
// Stops on the first failed status and returns what was collected so far.
if (! status.isOk()) { return results; }
}
return results;
}

/**
 * Returns whether a node was selected to be written
 *
 * @param node - the node to check
 * @param options - the writer options
 * @param status - the operation status
 */
public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
return true;
}

/**
 * Returns the writing result for a given node
 *
 * @param node - the node to write
 * @param options - the writer options
 * @param status - the operation status
 */
public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
Content result = new Content(TAG, -1);
CommentedValue cmtVal = getValue(node, options, status);
// A failed value lookup yields null, not a partial element.
if (! status.isOk()) { return null; }
if (options.isSpecConform()) {
// In spec conform mode a missing value becomes an empty string, so the element is still written.
if (cmtVal == null) { cmtVal = new CommentedValue(""); } else {
if (cmtVal.getValue() == null) { cmtVal.setValue(""); }
}
}
if (cmtVal != null) { result.setValue(cmtVal.getValue()); }
// Without spec conform mode a null value leaves the content empty and nothing is written.
return result.isEmpty() ? null : result;
}

/**
 * Returns the xsd attribute value for a given node
 *
 * @param node - the node to write
 * @param options - the writer options
 * @param status - the operation status
 */
public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
CommentedValue result = null;
// A node that refuses to give its value records the failure in status and returns null.
try { result = new CommentedValue(node.getValue()); } catch (InvalidOperationException ioe) { status.addStatus(ioe.getStatus()); }
return result;
}

/**
 * Returns a reader for that element or
 * null, if the element shall be ignored.
 *
 * @param xmlNode - the input node to parse
 * @param options - the reader options
 * @param status - the OperationStatus
 */
@Override
public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
// Unknown child names return null, which marks the element as ignored.
return s_children.get(xmlNode.getLocalName());
}

/**
 * Returns an attribute reader for a
 * given attribute or null if the
 * attribute shall be ignored.
 *
 * @param attrName - the attribute name without any prefix
 *                   !! "design-title" instead of
 *                   "S:design-title"
 * @param xmlNode - the containing xml element to parse
 * @param options - the reader options
 * @param status - the OperationStatus
 */
@Override
public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
return s_attributes.get(attrName);
}

/**
 * Writes the result to the parent node
 *
 * @param parser - the xml parser
 * @param xmlNode - the resulting xmlNode to append
 * @param options - the reader options
 * @param status - the OperationStatus
 */
@Override
public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
// Reading this element stores nothing on the parent.
return null;
}


public Map<String, IGenericReader> getChildReaders() {
  // Returns a copy so callers cannot alter the shared static map.
  return new HashMap<>(s_children);
}
}

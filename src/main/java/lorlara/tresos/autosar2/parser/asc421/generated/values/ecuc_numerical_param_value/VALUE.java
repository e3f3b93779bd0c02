package lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the reader class for VALUE
 * element of type NUMERICAL-PARAM-VALUE
 * 
 * <p>
 * <b>Engineering Object definition:</b> {@value}
 * </p>
 * 
 * <p>
 * The xml is:
 * 
 * {@snippet format=xml :
 * <!--[square] VALUE [from type NUMERICAL-PARAM-VALUE] -->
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
 * // Attributes:
 * Attribute: BINDING-TIME
 * Attribute: BLUEPRINT-VALUE
 * Attribute: SD
 * Attribute: SHORT-LABEL
 * // Elements:
 * Element: SYSC-STRING-REF
 * Element: SYSC-REF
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
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
static {
s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
// Variation point attributes are routed to the not-supported reader instead of being silently
// dropped.
s_attributes.put("BINDING-TIME",ASParserFactory.VARIATION_NOT_SUPPORTED);
s_attributes.put("BLUEPRINT-VALUE",ASParserFactory.VARIATION_NOT_SUPPORTED);
s_attributes.put("SD",ASParserFactory.VARIATION_NOT_SUPPORTED);
s_attributes.put("SHORT-LABEL",ASParserFactory.VARIATION_NOT_SUPPORTED);
}

// child readers
private static final Map<String, IGenericReader> s_children;
static {
s_children = new HashMap<String, IGenericReader>(2);
// Both system-constant reference children are variation points and are rejected through the
// not-supported reader.
s_children.put("SYSC-STRING-REF",ASParserFactory.VARIATION_NOT_SUPPORTED);
s_children.put("SYSC-REF",ASParserFactory.VARIATION_NOT_SUPPORTED);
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
Content result = null;
List<INode> nodes = getNodesFromParent(parent, options, status);
// Any failure aborts the whole write and returns null.
if (! status.isOk()) { return null; }
for (INode n : nodes) {
Content doContent = doWrite(n, options, status);
if (! status.isOk()) { return null; }
// Null or empty content is skipped and does not count toward the occurrence limit.
if ((doContent == null) || doContent.isEmpty()) { continue; }
if (result == null) { result = new Content(); }
result.add(doContent);
}
// At most one VALUE is allowed per parent; two non-empty results report a max occurrence violation
// and return null.
if ((result != null) && (result.length() > 1)) {
status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
return null;
}
return result;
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
// Value formatting is delegated to the asc403 hook reader.
CommentedValue result = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
if (! status.isOk()) { return null; }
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
String val = xmlNode.getContent();
XMLNode parent = xmlNode.getParent();
// A second VALUE under the same parent is reported as a duplicate, and the first stored value is
// kept.
if (parent.hasAttribute("VALUE")) {
status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
return null;
}
// An element with no text is stored as an empty string, so hasAttribute still detects it as
// present.
if (val == null) { val = ""; }
parent.setAttribute("VALUE", val);
return null;
}


public Map<String, IGenericReader> getChildReaders() {
  // Returns a copy so callers cannot alter the shared static map.
  return new HashMap<>(s_children);
}
}

package lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the reader class for VALUE-REF
 * element of type REFERENCE-VALUE
 * 
 * <p>
 * <b>Engineering Object definition:</b> {@value}
 * </p>
 * 
 * <p>
 * The xml is:
 * 
 * {@snippet format=xml :
 * <!--[square] VALUE-REF [from type REFERENCE-VALUE] -->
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
 * Attribute: INDEX
 * // Elements:
 * // none
 * }
 * 
 * </p>
 */
@Customized
public class VALUE_REF
implements IGenericReader, IXSDAttributeContainer {

 /**
  * The tag name of this element
  */
 public static final String TAG = "VALUE-REF";

 /**
  * The singleton instance of this reader class
  */
 public static final VALUE_REF INSTANCE = new VALUE_REF();

 /**
  * The restriction for the content of this
  * simple Content xsd element
  */
 public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

// attributes for this container
private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
static {
// DEST has its own attribute reader, so it is kept when reading; BASE is ignored.
s_attributes.put("DEST",DEST.INSTANCE);
s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
// Indexed references are rejected through a dedicated not-supported reader.
s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
}

/**
 * Protected rather than private so subclasses can extend the reader; callers use INSTANCE.
 */
protected VALUE_REF() { /* @Customized */ }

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
if (! status.isOk()) { return null; }
for (INode n : nodes) {
Content doContent = doWrite(n, options, status);
if (! status.isOk()) { return null; }
if ((doContent == null) || doContent.isEmpty()) { continue; }
if (result == null) { result = new Content(); }
result.add(doContent);
}
// At most one VALUE-REF is allowed per parent; more than one non-empty result reports a violation
// and returns null.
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
// Attributes are computed first, so a DEST failure stops the write before the value is read.
Map<String, String> attribs = getXSDAttributes(node, null, options, status);
if (! status.isOk()) { return null; }
result.setAttributes(attribs);
CommentedValue cmtVal = getValue(node, options, status);
if (! status.isOk()) { return null; }
if (options.isSpecConform()) {
// In spec conform mode a missing value becomes an empty string, so the element is still written.
if (cmtVal == null) { cmtVal = new CommentedValue(""); } else {
if (cmtVal.getValue() == null) { cmtVal.setValue(""); }
}
}
if (cmtVal != null) { result.setValue(cmtVal.getValue()); }
// If there is no value and no DEST attribute, nothing is written.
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
// The value comes from the asc402 hook reader and is then checked against RESTRICTION.
CommentedValue result = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(node, options, status);
if (! status.isOk()) { return null; }
// The node name is passed so a violation report can name the offending node.
verifyValue(node, node.getName(), result != null ? result.getValue() : null, options, status);
if (! status.isOk()) { return null; }
return result;
}

/**
 * Checks a non-null value against the restriction if validation is enabled
 *
 * @param node - the node being written
 * @param attribName - the name reported on violation
 * @param value - the value to check
 * @param options - the writer options
 * @param status - the operation status
 */
public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
// A null value and disabled validation both skip the check, so only present values are tested.
if (value == null) { return; }
if (!options.isValidationEnabled()) { return; }
if (!RESTRICTION.isValid(value)) {
status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
}
}

/**
 * Returns the xsd attributes for a given node
 *
 * @param node - the node to write
 * @param value - the xsd representation value
 * @param options - the writer options
 * @param status - the operation status
 */
public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
Map<String, String> result = new LinkedHashMap<String, String>();
CommentedValues attribs = null;
attribs = DEST.getValues(node, options, status);
if (! status.isOk()) { return result; }
if ((attribs != null) && (attribs.size() > 0)) {
// Only one DEST is allowed; with more, the error is recorded and the map is returned empty.
if (attribs.size() > 1) {
status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
return result;
}
result.put("DEST", attribs.getValues()[0]);
}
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
// VALUE-REF has simple content, so every child element is ignored.
return null;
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
XMLNode xn = xmlNode.getParent();
// A second VALUE-REF under the same parent is reported as a duplicate, and the first stored value
// is kept.
if (xn.hasAttribute("VALUE")) {
status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
return null;
}
// The raw text is converted by the asc402 hook before it is stored; unlike VALUE, null content is
// not replaced with an empty string here.
val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode, val, options, status);
xn.setAttribute("VALUE", val);
return null;
}


}

package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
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
 * Class representing element {@value #TAG}.
 * The element content model is the following:
 * <ul>
 * 	<li>{@link lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode}</li>
 * 	<li>NodeType: {@value #TYPE}</li>
 * 	<li>Value restrictions: {@value #RESTRICTION}</li>
 *  <li>Attributes:<ul><li>{@link DEST}</li></ul></li>
 * 	<li>Child elements: <i>None</i></li>
 * </ul>
 */
@Customized
@SuppressWarnings("javadoc")
public class REFINED_MODULE_DEF_REF 
	implements IGenericReader, IXSDAttributeContainer
{

	/** The (constant) instance of this class. */
	public static final REFINED_MODULE_DEF_REF INSTANCE            = new REFINED_MODULE_DEF_REF();

	/** the tag of this instance. */
	public static final String TAG      = "REFINED-MODULE-DEF-REF";

	/** the data node class for this instance. */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
	/** the data node type for this instance. */
	public static final String TYPE = "REFINED_MODULE_DEF";

	/** the restriction for the value attribute. */
	public static final Restriction RESTRICTION = new Restriction(
			"", 
			"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
			-1);

	/** map attribute name to generated attribute reader. */
	private static final Map<String, IXSDAttributeReader> s_attributes 
		= new HashMap<String, IXSDAttributeReader>(8);

	static {
		// initialize attributes.
		s_attributes.put("DEST" , DEST.INSTANCE);
		// ignores those schema-encoding attributes as they are 
		// rebuilt while writing.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// T and BASE are schema-encoding attributes too; mapping them to the ignore reader keeps
		// them out of the model, because the writer rebuilds them.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// prohibits unsupported AS attributes.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/** Hidden constructor. */
	protected REFINED_MODULE_DEF_REF() {/* Hidden */}


	
	/**
	 * Writes elements from a given {@link INode} instance.
	 *
	 * @param parent the parent element node.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return an XML {@link Content} object representing the node, may be null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) 
	{
		// apply specification: 
		//  1) lookup nodes from current one
		//  2) check min / max occurence
		Content       content = null;
		// The returned Content stays null until a non-empty entry arrives, so a parent with no
		// matching reference yields null.
		Content       entry;
		List<INode>   nodes   = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		// check the min / max occurence attribute
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG,1,parent));
			return null;
		}
		return content;		
	}
	
	/**
	 * Creates the {@link List} of {@link INode}s for further processing.
	 *
	 * @param parent the parent element node.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return a {@link List} of {@link INode} nodes to process, may be empty.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) 
	{
		List<INode> children = new ArrayList<INode>();
		// The children come from Helper, and the writer's write-all-variants setting decides
		// whether variant children are included.
		for (INode child : Helper.getChildren(
		parent,options.getAscWriterOptions() .isWriteAllVariants(),status)) {
			if (!status.isOk()) {
				return children;
			}
			// Children the options exclude are skipped before the list check, so an excluded list
			// node hides all of its entries.
			if (!options.shouldBeWritten(child)) { continue; }
			// unfold list nodes.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) 
			{
				// List nodes are flattened recursively, so references nested in lists count as
				// direct children, including toward the one-occurrence limit.
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/**
	 * Matches the {@link INode} to write an element for.
	 *
	 * @param node the current {@link INode} instance.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return true if the element shall be written, false otherwise.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) 
	{
		// A ReferenceDataNode of a different type, such as a module reference, is left to its own
		// element class.
		return (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()) ); 
	}

	/**
	 * Writes an {@link Content} element from a given {@link INode} instance.
	 *
	 * @param node the current {@link INode}.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return an XML {@link Content} object representing the node, may be null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) 
	{
		// An index of -1 is passed, so no particular position is requested for the new element.
		int desiredIndex = -1;
		Content        content = new Content(TAG, desiredIndex);

		// write attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// Attributes are checked before the value, so a DEST error stops the write before the
		// value hook runs.
		if (!status.isOk()) {
			return null;
		}

		// write value
		CommentedValue value = getValue(node, options, status);
		if (!status.isOk()) { return null; }
		if (value != null) {
			content.setValue(value.getValue());
		}

		// ommit empty elements
		return (content.isEmpty() ? null : content);
	}
	
	/**
	 * Gets the element's value commented with occuring warnings.
	 * The value is customized if any hook for the value was registered.
	 *
	 * @param node the current {@link INode} instance.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return the {@link CommentedValue} of the element.
	 */
	public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) 
	{
		CommentedValue value;
		// The value comes from the hook in the asc402 customizing package; that hook decides the
		// written string.
		value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes
					.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);

		if (!status.isOk()) { return null; }
		// Verification uses the hooked value, so the restriction applies to what is actually
		// written.
		verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
		if (!status.isOk()) { return null; }
		return value;
	}

	/**
	 * Verifies the value of this element.
	 * <br/>
	 * Restriction: {@value #RESTRICTION}
	 *
	 * @param node the current {@link INode} instance.
	 * @param attribName the attribute name, set to <code>node.getName()</code> if called from the element.
	 * @param value the value to check.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 */
	public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) 
	{
		// if null, we can't check the value
		if (value == null) return;
		// A null value is never checked, and with validation off any string passes unchecked.
		if (!options.isValidationEnabled()) return;
		// Example: "/A/B_2" matches; "A/" fails, because a trailing slash must be followed by a
		// segment starting with a letter.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}
	}

	/**
	 * Gets the attributes for an element.
	 * Each attribute value is commented with occuring warnings.
	 * The value is customized if any hook for the value was registered.<br/>
	 * Valid attributes: <ul>
	 * <li>{@link DEST}</li></ul>
	 *
	 * @param node the current {@link INode} instance.
	 * @param value the current value, set to null when at element level.
	 * @param options the writer options.
	 * @param status the operation status holding errors and warnings.
	 * @return a {@link Map} of the attributes and their values for the current element.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) 
	{
		String name;
		CommentedValues values;
		Map<String, String>   attributes    = new LinkedHashMap<String, String>();

		// write DEST attribute
		name   = "DEST";
		// DEST may yield several values, but the element allows only one.
		values = DEST.getValues(node, options, status);
		if (!status.isOk()) { return attributes; }
		if (values != null && values.size() > 0) {
			// check the min / max occurence attribute.
			if (values.size() > 1) {
				status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(name,1,node));
				return attributes;
			}
			// add the 1st attribute
			attributes.put(name, values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
									   AbstractReaderOptions options,
									   OperationStatus status) 
	{ 
		// the call order is: startElement, startAttribute AND endAttribute(s), endElement.
		// there is no value to set for that node
		
		// there are no child elements
		return null;
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
											  XMLNode xmlNode,
											  AbstractReaderOptions options,
											  OperationStatus status) 
	{
		// the call order is: startElement, startAttribute AND endAttribute(s), endElement.
		// there is no value to set for this node
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser,
							 XMLNode xmlNode,
							 AbstractReaderOptions options,
							 OperationStatus status) 
	{ 
		Object ret;
		INode  node;
		String name;
		ret    = null;
		name   = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute in the XML overrides the default REFINED_MODULE_DEF type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				// A VALUE attribute takes priority over the element text, which is used only when
				// the attribute is absent.
				if (xmlNode.hasAttribute("VALUE")) {
					// The value is stored as a raw XML attribute
					value = xmlNode.getAttribute("VALUE");
				}  else {
					value = xmlNode.getContent();
				}
				// The read hook may replace the value or return null; null leaves the node without
				// a value and is not an error.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes
						.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);

				if (!status.isOk()) { return null; }
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException ex) {
			// Factory and setValue failures become a status entry and null, so the parser gets no
			// partial node.
			status.addStatus(ex.getStatus());
			return null;
		}
		// now we have to return the read (and created) instance
		ret = node;
		return ret;
	}

}

/*
 * Maps the BOOLEAN-PARAM-DEF XML element to and from boolean schema nodes of the data model. On
 * reading, the parser asks startAttribute and startElement for readers from two static lookup
 * tables. endElement then builds the node, taking its type from the TYPE attribute or "BOOLEAN",
 * and a customizing hook may replace that type. On writing, write gathers the matching nodes below
 * a parent through getNodesFromParent and shallWrite, and doWrite turns each node into one element
 * with its children in a fixed order plus a UUID attribute. Every step reports into one shared
 * OperationStatus and stops as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class holds no instance state: INSTANCE serves the reader interfaces, and the write side is
 * static, so all callers share the two tables filled once when the class loads.
 */
@Customized
public class BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	// ///////////////////////////
	// instance
	// ///////////////////////////
	public final static BOOLEAN_PARAM_DEF							INSTANCE				= new BOOLEAN_PARAM_DEF();
	// ///////////////////////////
	// tag
	// ///////////////////////////
	public final static String										TAG						= "BOOLEAN-PARAM-DEF";
	// ///////////////////////////
	// class
	// ///////////////////////////
	public final static Class<? extends INode>						CLASS					= AbstractVariableSchemaNode.class;
	// ///////////////////////////
	// type
	// ///////////////////////////
	public final static String										TYPE					= "BOOLEAN";
	// ///////////////////////////
	// attributes
	// ///////////////////////////
	private final static Map<String, IXSDAttributeReader>			s_attributes;

	static {
		// Lookup from XML attribute name to reader. S and T are consumed by the ignore reader, and
		// UUID goes to the UUID reader; any other attribute name gets null from startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// add attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	// ///////////////////////////
	// children
	// ///////////////////////////
	private final static Map<String, IGenericReader>				s_children;

	static {
		// Lookup from child element local name to reader, used by startElement. ADMIN-DATA is
		// accepted but skipped, and a name not listed here yields null.
		s_children = new HashMap<String, IGenericReader>(16);
		// add children
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		// ignored child element
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	// /////////////////////////////////////
	// c'tor
	// /////////////////////////////////////
	protected BOOLEAN_PARAM_DEF() {
	}

	// ///////////////////////////
	// Write methods
	// ///////////////////////////

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		// the return value
		Content ret = null;
		// get the children which should be written
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// getNodesFromParent may hand back a partial list after a failure, so the status is
		// checked before any of those nodes is written.
		if (!status.isOk())
			return null;

		Content currentContent;

		// do the write operation on all those children
		for (Iterator<INode> iterator = nodes.iterator(); iterator.hasNext();) {
			// Each collected node becomes its own element; the first failing doWrite makes this
			// method return null and drop everything gathered so far.
			INode node = iterator.next();
			// do the write
			currentContent = BOOLEAN_PARAM_DEF.doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// add the returned Content
			if (currentContent != null && !currentContent.isEmpty()) {
				// ret is created lazily, so a parent without any writable node yields null rather
				// than an empty Content. For example, three nodes of which two produce empty
				// content give a container holding a single element.
				if (ret == null)
					ret = new Content();
				ret.add(currentContent);
			}
		}

		return ret;
	}

	/**
	 * Depth-first walk: children rejected by options.shouldBeWritten are skipped, list nodes are
	 * never collected themselves but have their children searched recursively, and any other child
	 * is kept only if shallWrite accepts it. Order in the result follows the child order from
	 * Helper.getChildren, which also includes all variants when the writer options ask for it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// the return value
		List<INode> nodes = new ArrayList<INode>();
		// test all children of the parent
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the top of each pass so that a failure from Helper.getChildren or from an
			// earlier recursion ends the walk; the list collected so far is returned and the
			// caller must look at the status.
			if (!status.isOk())
				return nodes;
			if (!options.shouldBeWritten(child))
				continue;
			// if the child is a list node
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// recursively collect the nodes of the list node
				nodes.addAll(BOOLEAN_PARAM_DEF.getNodesFromParent(child, options, status));
				if (!status.isOk())
					return nodes;
				// the child node
			} else {
				// add all which should be written
				if (BOOLEAN_PARAM_DEF.shallWrite(child, options, status))
					nodes.add(child);
				if (!status.isOk())
					return nodes;
			}
		}

		return nodes;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The decision is delegated to the customizing hook, passed the same schema class and type
		// as the CLASS and TYPE constants, so changing which nodes count as this element happens
		// in the hook.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, "BOOLEAN", options, status);
	}

	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {

		final int desiredIndex = Helper.getDesiredIndex(node);
		// The element is named with the tag and carries the index Helper.getDesiredIndex reports
		// for the node.
		Content ret = new Content("BOOLEAN-PARAM-DEF", desiredIndex);

		// child: SHORT-NAME
		Content currentContent = SHORT_NAME.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: CATEGORY
		currentContent = CATEGORY.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: DESC
		currentContent = DESC.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: LONG-NAME
		currentContent = LONG_NAME.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: IMPLEMENTATION-CONFIG-CLASS
		currentContent = IMPLEMENTATION_CONFIG_CLASS.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: ORIGIN
		currentContent = ORIGIN.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: LOWER-MULTIPLICITY
		currentContent = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: UPPER-MULTIPLICITY
		currentContent = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: SYMBOLIC-NAME-VALUE
		currentContent = SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: DEFAULT-VALUE
		currentContent = DEFAULT_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// add attributes
		ret.setAttributes(BOOLEAN_PARAM_DEF.getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		// content empty?
		if (ret.isEmpty())
			ret = null;

		return ret;
	}

	// ///////////////////////////
	// XSD generation callback
	// ///////////////////////////

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps attributes in the order they are put.
		Map<String, String> ret = new LinkedHashMap<String, String>();

		CommentedValues uuidValues = UUID.getValues(node, options, status);
		if (!status.isOk())
			return ret;
		// No UUID value means no attribute and exactly one is copied over; with two or more, a
		// max-occurrence error with limit 1 is added and the empty map returned, so doWrite then
		// returns null on the status check.
		if (uuidValues != null && uuidValues.size() > 0) {
			if (uuidValues.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}

			ret.put("UUID", uuidValues.getValues()[0]);
		}

		return ret;
	}

	// ////////////////////////
	// IGenericReader
	// ////////////////////////

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Returns the reader for the child element's local name, or null when s_children has no
		// entry for it.
		return s_children.get(node.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String elementName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Looked up by the elementName argument, not by anything on the node.
		return s_attributes.get(elementName);
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;

		// parse local name
		String name = null;
		// NAME is optional; without it the factory receives a null name.
		if (node.hasAttribute("NAME"))
			name = node.getAttribute("NAME");

		INode newNode;
		try {

			String localType = node.getAttribute("TYPE");
			if (localType == null)
				localType = "BOOLEAN";
			// the type may be changed by the hook
			localType = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, localType, options, status);
			if (!status.isOk())
				return null;
			// The factory may throw InvalidOperationException, which the catch below turns into a
			// status entry.
			newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, localType);

			// value handling
			if (newNode instanceof IValueNode) {
				// VALUE is applied only when the created node can hold a value; 1024 is passed to
				// setValue as given.
				String value = null;
				if (node.hasAttribute("VALUE"))
					value = node.getAttribute("VALUE");
				// set the value if present
				if (value != null) {
					((IValueNode) newNode).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's own status is copied into the shared status, and null tells the
			// parser no node was built.
			status.addStatus(ex.getStatus());
			return null;
		}

		// new node is return value
		ret = newNode;

		// The hook receives the built node and its result, possibly a different object, is what
		// the parser gets back.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.endElement(ret, node, options, status);

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A fresh copy is returned so callers cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

/*
 * Maps the DERIVED-BOOLEAN-PARAM-DEF XML element, a boolean parameter that also carries a
 * calculation formula and language, to and from boolean schema nodes. Reading goes through
 * startAttribute and startElement, which hand out readers from two static tables, and endElement,
 * which creates the node with the TYPE attribute or "BOOLEAN" as type after a customizing hook may
 * adjust it. Writing starts in write, which collects the matching nodes under a parent with
 * getNodesFromParent and shallWrite, and doWrite renders each node as one element with twelve
 * child writers in fixed order plus a UUID attribute. A single OperationStatus is threaded through
 * all calls and every method returns early once it reports failure.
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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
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
 * No instance fields: INSTANCE is the object handed to the parser, the write methods are static,
 * and both lookup tables are static and filled once at class load.
 */
@Customized
public class DERIVED_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	// ///////////////////////////
	// instance
	// ///////////////////////////
	public final static DERIVED_BOOLEAN_PARAM_DEF							INSTANCE				= new DERIVED_BOOLEAN_PARAM_DEF();
	// ///////////////////////////
	// tag
	// ///////////////////////////
	public final static String												TAG						= "DERIVED-BOOLEAN-PARAM-DEF";
	// ///////////////////////////
	// class
	// ///////////////////////////
	public final static Class<? extends INode>								CLASS					= AbstractVariableSchemaNode.class;
	// ///////////////////////////
	// type
	// ///////////////////////////
	public final static String												TYPE					= "BOOLEAN";
	// ///////////////////////////
	// attributes
	// ///////////////////////////
	private final static Map<String, IXSDAttributeReader>					s_attributes;

	static {
		// Attribute readers by name: S and T are read and discarded, UUID is handled by its own
		// reader, and startAttribute returns null for anything else.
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
		// Child element readers by local name: beyond the ten entries shared with plain boolean
		// parameters it adds CALCULATION-FORMULA and CALCULATION-LANGUAGE. ADMIN-DATA is accepted
		// and skipped, and unknown names map to null.
		s_children = new HashMap<String, IGenericReader>(32);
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
		s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
		// ignored child element
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	// /////////////////////////////////////
	// c'tor
	// /////////////////////////////////////
	protected DERIVED_BOOLEAN_PARAM_DEF() {
	}

	// ///////////////////////////
	// Write methods
	// ///////////////////////////

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		// the return value
		Content ret = null;
		// get the children which should be written
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failed collection may still return some nodes; they are not written when the status is
		// bad.
		if (!status.isOk())
			return null;

		Content currentContent;

		// do the write operation on all those children
		for (Iterator<INode> iterator = nodes.iterator(); iterator.hasNext();) {
			// One element per collected node; a failure in any doWrite returns null and discards
			// earlier elements.
			INode node = iterator.next();
			// do the write
			currentContent = DERIVED_BOOLEAN_PARAM_DEF.doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// add the returned Content
			if (currentContent != null && !currentContent.isEmpty()) {
				// The container only exists once some node produced non-empty content, so no
				// writable node means a null result. For example, two collected nodes where only
				// the second yields content give a container with one element.
				if (ret == null)
					ret = new Content();
				ret.add(currentContent);
			}
		}

		return ret;
	}

	/**
	 * Recursive collection: children failing options.shouldBeWritten are dropped, list data or
	 * list schema nodes are descended into rather than collected, and other children are kept when
	 * shallWrite agrees. Nodes appear in the order Helper.getChildren returns them, and variants
	 * are included when the writer options request all variants.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// the return value
		List<INode> nodes = new ArrayList<INode>();
		// test all children of the parent
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the start of each iteration so an error raised while fetching children or
			// in a previous recursive call stops the walk; the partial list goes back and the
			// caller checks the status.
			if (!status.isOk())
				return nodes;
			if (!options.shouldBeWritten(child))
				continue;
			// if the child is a list node
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// recursively collect the nodes of the list node
				nodes.addAll(DERIVED_BOOLEAN_PARAM_DEF.getNodesFromParent(child, options, status));
				if (!status.isOk())
					return nodes;
				// the child node
			} else {
				// add all which should be written
				if (DERIVED_BOOLEAN_PARAM_DEF.shallWrite(child, options, status))
					nodes.add(child);
				if (!status.isOk())
					return nodes;
			}
		}

		return nodes;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Delegates to this element's own customizing hook with the same class and "BOOLEAN" type
		// as CLASS and TYPE, so a node with that type is told apart from a plain boolean parameter
		// there.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, "BOOLEAN", options, status);
	}

	public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {

		final int desiredIndex = Helper.getDesiredIndex(node);
		// The element takes its tag name and the index Helper.getDesiredIndex returns for the
		// node.
		Content ret = new Content("DERIVED-BOOLEAN-PARAM-DEF", desiredIndex);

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

		// child: CALCULATION-FORMULA
		currentContent = CALCULATION_FORMULA.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// child: CALCULATION-LANGUAGE
		currentContent = CALCULATION_LANGUAGE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(currentContent);

		// add attributes
		ret.setAttributes(DERIVED_BOOLEAN_PARAM_DEF.getXSDAttributes(node, null, options, status));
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
		// Insertion order of the attributes is preserved by the LinkedHashMap.
		Map<String, String> ret = new LinkedHashMap<String, String>();

		CommentedValues uuidValues = UUID.getValues(node, options, status);
		if (!status.isOk())
			return ret;
		// Zero UUID values add nothing and a single value becomes the UUID attribute; more than
		// one records a max-occurrence violation with limit 1 and returns the empty map, and
		// doWrite then fails on its status check.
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
		// The local name of the child element picks its reader; names absent from s_children give
		// null.
		return s_children.get(node.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String elementName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the elementName parameter rather than the node.
		return s_attributes.get(elementName);
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;

		// parse local name
		String name = null;
		// NAME is optional, and a missing one leaves the node name null for the factory.
		if (node.hasAttribute("NAME"))
			name = node.getAttribute("NAME");

		INode newNode;
		try {

			// A missing TYPE attribute falls back to "BOOLEAN" before the hook sees it.
			String localType = node.getAttribute("TYPE");
			if (localType == null)
				localType = "BOOLEAN";
			// the type may be changed by the hook
			localType = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, localType, options, status);
			if (!status.isOk())
				return null;
			// createNode can throw InvalidOperationException, caught below and recorded in the
			// status.
			newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, localType);

			// value handling
			if (newNode instanceof IValueNode) {
				// Only a node that accepts values gets the VALUE attribute; 1024 is passed to
				// setValue unchanged.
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
			// The status carried by the exception is added to the shared status, and null signals
			// that no node was produced.
			status.addStatus(ex.getStatus());
			return null;
		}

		// new node is return value
		ret = newNode;

		// The hook's return value, which may differ from the node just built, becomes the parser's
		// result.
		ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.endElement(ret, node, options, status);

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a new copy, so the static table stays unchanged whatever they do with it.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

/*
 * Writes and reads the PARAMETERS wrapper element of a container definition. On output, write
 * passes the parent through getNodesFromParent and shallWrite. doWrite then has each of the eleven
 * parameter-definition writers render that same node, and gathers their results under one
 * PARAMETERS element. On input, the shared INSTANCE is the reader: startElement maps a child tag's
 * local name to the matching reader singleton through the static s_children table. Every write
 * step shares the caller's OperationStatus and returns null as soon as it stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF;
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

public class PARAMETERS implements IGenericReader {

	protected PARAMETERS() {
	}

	public static final String TAG = "PARAMETERS";

	public static final PARAMETERS INSTANCE = new PARAMETERS();
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no parameter content makes
		// write return null rather than an empty element.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Null or empty entries are skipped and leave content untouched.
			if(entry == null || entry.isEmpty())
				continue;
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		// Allows at most one PARAMETERS element per parent. With more than one collected entry,
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent) is added to status and the whole output
		// is discarded.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Iterates a one-element array holding only parent, so the wrapper is written against the
		// caller's own node and not against any child of it.
		for (INode child : new INode[] { parent }) {
			if (!shallWrite(child, options, status))
				continue;
			children.add(child);
			if (!status.isOk())
				return children;
		}
		return children;
	}

	/**
	 * If this function returns false, none of the sub nodes of node,
	 * will be written out.
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Because this always returns true, getNodesFromParent always returns a list holding just
		// the parent.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Child writers run in this fixed order, which sets the order of their elements inside
		// PARAMETERS. The first one that leaves status not ok aborts the call and drops anything
		// already added.
		content.add(BOOLEAN_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(DERIVED_BOOLEAN_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(DERIVED_ENUMERATION_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(DERIVED_FLOAT_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(DERIVED_INTEGER_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(DERIVED_STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(ENUMERATION_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(FLOAT_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(FUNCTION_NAME_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(INTEGER_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		// Returning null instead of an empty wrapper lets write skip this node.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Static lookup from XML local name to reader singleton, shared by every use of this class. It
	 * is filled once by the static block below and read by startElement and getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	
	static {
		s_children.put("BOOLEAN-PARAM-DEF", BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-BOOLEAN-PARAM-DEF", DERIVED_BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-ENUMERATION-PARAM-DEF", DERIVED_ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-FLOAT-PARAM-DEF", DERIVED_FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-INTEGER-PARAM-DEF", DERIVED_INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("DERIVED-STRING-PARAM-DEF", DERIVED_STRING_PARAM_DEF.INSTANCE);
		s_children.put("ENUMERATION-PARAM-DEF", ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("FLOAT-PARAM-DEF", FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("FUNCTION-NAME-DEF", FUNCTION_NAME_DEF.INSTANCE);
		s_children.put("INTEGER-PARAM-DEF", INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("STRING-PARAM-DEF", STRING_PARAM_DEF.INSTANCE);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// HashMap.get returns null for a tag missing from the table, so an unknown child element
		// gets no reader.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

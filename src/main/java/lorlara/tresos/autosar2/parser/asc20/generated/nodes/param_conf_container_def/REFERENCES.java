/*
 * Writes and reads the REFERENCES wrapper element of a container definition. write,
 * getNodesFromParent and doWrite have the same shape as for PARAMETERS, but doWrite gathers the
 * five reference-definition writers. The child-reader table used on input is also handed to a
 * customizing hook while the class initialises.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCES implements IGenericReader {

	protected REFERENCES() {
	}

	public static final String TAG = "REFERENCES";

	public static final REFERENCES INSTANCE = new REFERENCES();
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Remains null unless some entry has content, so a node without references produces no
		// REFERENCES element at all.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		// Limit of one: more than one collected entry reports VIOLATED_MAX_OCCURENCE_ATTRIBUTE for
		// TAG with maximum 1 and returns null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The only candidate is parent itself, because shallWrite returns true; the list therefore
		// always holds exactly that node.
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
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// The order of these five calls fixes the element order in the output. Any call that
		// leaves status not ok ends doWrite with null and loses the partial content.
		content.add(CHOICE_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(FOREIGN_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(INSTANCE_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(REFERENCE_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		// An empty wrapper becomes null, and write then skips it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Maps child tag local names to reader singletons for startElement and getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
	
	static {
		s_children.put("CHOICE-REFERENCE-DEF", CHOICE_REFERENCE_DEF.INSTANCE);
		s_children.put("FOREIGN-REFERENCE-DEF", FOREIGN_REFERENCE_DEF.INSTANCE);
		s_children.put("INSTANCE-REFERENCE-DEF", INSTANCE_REFERENCE_DEF.INSTANCE);
		s_children.put("REFERENCE-DEF", REFERENCE_DEF.INSTANCE);
		s_children.put("SYMBOLIC-NAME-REFERENCE-DEF", SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
		// The hook receives the live map after the five standard entries are in place. Any change
		// it makes is therefore seen by startElement and by the copies getChildReaders returns.
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Yields null for any local name not in the table, including names the hook did not add.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A fresh copy each call keeps the shared table out of callers' hands.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

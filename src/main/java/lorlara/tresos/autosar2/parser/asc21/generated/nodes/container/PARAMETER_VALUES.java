/*
 * Reads and writes the PARAMETER-VALUES element, which groups seven kinds of parameter value:
 * boolean, enumeration, float, function name, integer, linker symbol and string. While parsing,
 * startElement picks the reader for each child tag from s_children by local name. While writing,
 * write takes the parent node through getNodesFromParent. doWrite asks each of the seven value
 * writers, in a fixed order, to write from that same node and collects their output under one
 * PARAMETER-VALUES Content. The shared OperationStatus is checked after every nested call, and the
 * first failure makes every level return null.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.BOOLEAN_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.ENUMERATION_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.FLOAT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.FUNCTION_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.INTEGER_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.LINKER_SYMBOL_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values.STRING_VALUE;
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

public class PARAMETER_VALUES implements IGenericReader {

	/**
	 * Single shared instance; the constructor is protected, so other code uses this object.
	 */
	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

	/**
	 * Maps a child local name to the reader for that value kind; filled once in the static block.
	 */
	private static final Map<String, IGenericReader> s_children;

	public static final String TAG = "PARAMETER-VALUES";

	static {
		// With the default load factor, a capacity of 16 holds the seven entries below without
		// resizing.
		s_children = new HashMap<String, IGenericReader>(16);

		s_children.put("BOOLEAN-VALUE", BOOLEAN_VALUE.INSTANCE);

		s_children.put("ENUMERATION-VALUE", ENUMERATION_VALUE.INSTANCE);

		s_children.put("FLOAT-VALUE", FLOAT_VALUE.INSTANCE);

		s_children.put("FUNCTION-NAME-VALUE", FUNCTION_NAME_VALUE.INSTANCE);

		s_children.put("INTEGER-VALUE", INTEGER_VALUE.INSTANCE);

		s_children.put("LINKER-SYMBOL-VALUE", LINKER_SYMBOL_VALUE.INSTANCE);

		s_children.put("STRING-VALUE", STRING_VALUE.INSTANCE);

	}

	protected PARAMETER_VALUES() {
	}

	public static Content write(INode parentOfNodes, WriterOptions options, OperationStatus stat) {
		Content retval = null;

		List<INode> nodes = getNodesFromParent(parentOfNodes, options, stat);

		// check whether some problem occured
		if (! stat.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			Content content = doWrite(node, options, stat);
			
			// check whether some problem occured
			if (! stat.isOk()) {
				return null;
			}

			//add written content, if something could be written
			if ((content != null) && (! content.isEmpty())) {
				// Created only when a node yields output, so writing nothing gives a null result.
				if (retval == null) {
					retval = new Content();
				}
				retval.add(content);
			}
		}
		
		// Now check, if more than one element was written (although just one is allowed)
		if ((retval != null) && (retval.length() > 1) ) {
			String tag = "PARAMETER-VALUES";
			// set status
			stat.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(tag, 1, parentOfNodes));
			// signal problem to calling method
			return null;
		}

		return retval;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus stat) {
		List<INode> retval = new ArrayList<INode>();

		// The parent is the only candidate, so at most one node is written.
		INode[] children = new INode[]{parent};
		for (INode child : children) {
			if (shallWrite(child, options, stat)) {
				retval.add(child);
			}

			// if a problem occurred return immediately
			if (! stat.isOk()) {
				return retval;
			}
		}

		return retval;
	}

	/**
	 * Accepts every node, so the parent is always included.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus stat) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus stat) {
		Content content = new Content(TAG, -1);
		// Each writer gets the same node, and their output is added in this order, which sets the
		// order of the value elements in the result. For example, if FLOAT_VALUE.write fails, the
		// four writers after it are not called, and the boolean and enumeration output already
		// added is discarded with the null return.
		content.add(BOOLEAN_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(ENUMERATION_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(FLOAT_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(FUNCTION_NAME_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(INTEGER_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(LINKER_SYMBOL_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}
		content.add(STRING_VALUE.write(node, options, stat));
		if (! stat.isOk()) {
			return null;
		}

		// If none of the seven writers produced anything, null is returned instead of an empty
		// tag.
		if (content.isEmpty()) {
			return null;
		} else {
			return content;
		}
	}

	/**
	 * Inherited from IGenericReader
	 */
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions opts, OperationStatus stat) {
		// A child name that is not one of the seven keys returns null.
		return s_children.get(xmlnode.getLocalName());
	}

	/**
	 * Inherited from IGenericReader
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions opts, OperationStatus stat) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

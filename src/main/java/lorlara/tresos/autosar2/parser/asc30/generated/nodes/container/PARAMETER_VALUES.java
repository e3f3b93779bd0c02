/*
 * Writes and reads the PARAMETER-VALUES wrapper that groups a container's parameter values. write
 * asks getNodesFromParent for candidates, which is only the given parent, and doWrite calls the
 * seven value writers in a fixed order, appending each result under one PARAMETER-VALUES element.
 * On reading, startElement looks up the nested element's local name in the static child table to
 * pick the matching value reader. Every writer shares the caller's OperationStatus, and the first
 * failure makes doWrite and write return null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.BOOLEAN_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.ENUMERATION_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.FLOAT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.FUNCTION_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.INTEGER_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.LINKER_SYMBOL_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values.STRING_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PARAMETER_VALUES implements IGenericReader {

	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	public static final String TAG = "PARAMETER-VALUES";
	/**
	 * Keys are the element names accepted inside PARAMETER-VALUES; each maps to the singleton
	 * reader for that value kind.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	static {
		s_children.put("BOOLEAN-VALUE", BOOLEAN_VALUE.INSTANCE);
		s_children.put("ENUMERATION-VALUE", ENUMERATION_VALUE.INSTANCE);
		s_children.put("FLOAT-VALUE", FLOAT_VALUE.INSTANCE);
		s_children.put("FUNCTION-NAME-VALUE", FUNCTION_NAME_VALUE.INSTANCE);
		s_children.put("INTEGER-VALUE", INTEGER_VALUE.INSTANCE);
		s_children.put("LINKER-SYMBOL-VALUE", LINKER_SYMBOL_VALUE.INSTANCE);
		s_children.put("STRING-VALUE", STRING_VALUE.INSTANCE);

	}

	protected PARAMETER_VALUES() {
		;
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		Content tmp = null;
		// Candidates are collected first; if collecting already failed the status, the loop is
		// skipped and null is returned.
		List<INode> list = PARAMETER_VALUES.getNodesFromParent(parent, options, status);
		if (status.isOk()) {
			Iterator<INode> it = list.iterator();
			while (it.hasNext()) {
				INode node = it.next();
				tmp = PARAMETER_VALUES.doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				} else {
					// lazy init
					if ((tmp != null) && (!tmp.isEmpty())) {
						if (ret == null) {
							ret = new Content();
						}
						ret.add(tmp);
					}
				}
			}

			// The schema allows one PARAMETER-VALUES per parent; two collected entries, for
			// example, add a max-occurrence violation with limit 1 naming the parent, and the
			// method returns null.
			if ((ret != null) && (ret.length() > 1)) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"PARAMETER-VALUES", 1, parent));
				return null;
			}
		}
		return ret;
	}

	/**
	 *  type = EMBEDDED
	 * 
	 * @return List<INode>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> list = new ArrayList<INode>();
		// Only the parent is a candidate, so the list has at most one node.
		INode[] childarray = new INode[] { parent };
		for (int i = 0; i < childarray.length; i++) {
			INode node = childarray[i];
			if (PARAMETER_VALUES.shallWrite(node, options, status)) {
				list.add(node);
			}
			if (!status.isOk())
				return list;
		}
		return list;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content ret = null;

		// The wrapper is built before any child so every value writer appends into the same
		// element.
		ret = new Content(PARAMETER_VALUES.TAG, desiredIndex);

		// Output groups values by kind in this order (boolean, enumeration, float, function name,
		// integer, linker symbol, string). If FLOAT_VALUE.write fails, the boolean and enumeration
		// content already added is dropped, null is returned and the remaining writers are never
		// called.
		Content con = BOOLEAN_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = ENUMERATION_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = FLOAT_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = FUNCTION_NAME_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = INTEGER_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = LINKER_SYMBOL_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = STRING_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);

		// If none of the seven writers added anything, null tells write to omit the wrapper.
		if (ret.isEmpty())
			ret = null;

		return ret;
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// A name missing from the table gives null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This wrapper contributes no value of its own when its element closes.
		return null;
	}
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is handed out, so callers cannot change the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

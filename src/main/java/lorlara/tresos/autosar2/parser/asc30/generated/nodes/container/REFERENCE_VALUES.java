/*
 * Writes and reads the REFERENCE-VALUES wrapper holding a container's reference values. write
 * takes the single candidate from getNodesFromParent, the parent itself, and doWrite fills one
 * REFERENCE-VALUES element first with instance reference values and then with plain reference
 * values. When reading, startElement returns the reader registered for the nested element's local
 * name, and endElement yields nothing for the wrapper. Failure reported through the shared
 * OperationStatus stops writing at once and the result is null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.reference_values.INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.reference_values.REFERENCE_VALUE;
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

public class REFERENCE_VALUES implements IGenericReader {

	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();
	public static final String TAG = "REFERENCE-VALUES";
	/**
	 * Keys are the two nested element names, each mapped to that element's singleton reader.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("INSTANCE-REFERENCE-VALUE", INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("REFERENCE-VALUE", REFERENCE_VALUE.INSTANCE);

	}

	protected REFERENCE_VALUES() {
		;
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		Content tmp = null;
		// If gathering candidates already failed the status, nothing is written and null is
		// returned.
		List<INode> list = REFERENCE_VALUES.getNodesFromParent(parent, options, status);
		if (status.isOk()) {
			Iterator<INode> it = list.iterator();
			while (it.hasNext()) {
				INode node = it.next();
				tmp = REFERENCE_VALUES.doWrite(node, options, status);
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

			// Only one REFERENCE-VALUES is allowed per parent; more than one collected entry is
			// reported as a max-occurrence violation against the parent and null is returned.
			if ((ret != null) && (ret.length() > 1)) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"REFERENCE-VALUES", 1, parent));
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
		// The parent is the only entry, so the list holds at most that one node.
		INode[] childarray = new INode[] { parent };
		for (int i = 0; i < childarray.length; i++) {
			INode node = childarray[i];
			if (REFERENCE_VALUES.shallWrite(node, options, status)) {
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

		ret = new Content(REFERENCE_VALUES.TAG, desiredIndex);

		// INSTANCE-REFERENCE-VALUE content always comes before REFERENCE-VALUE content, whatever
		// order the data holds. A failure in the first call returns null before the second writer
		// runs.
		Content con = INSTANCE_REFERENCE_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);
		con = REFERENCE_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);

		// When neither writer added content, null lets write leave the wrapper out.
		if (ret.isEmpty())
			ret = null;

		return ret;
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unregistered name yields null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot alter s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}

}

package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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

/**
 * Reader and writer for the MULTIPLICITY-CONFIG-CLASSES element. It is stateless and shared
 * through INSTANCE.
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	/*
	 * construct...
	 */
	static {
		// The only recognised child. Any other local name makes startElement return null.
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}

	/**
	 * Make constructor protected.
	 */
	protected MULTIPLICITY_CONFIG_CLASSES() {
	}


	/*************************************************************************************
	 * Write section ...
	 */
	/**
	 * Write container NODE from given parent node. if NODE is defined as required or lowerMultiplicity &gt; 0 or
	 * lowerMultiplicityMin &gt; 0, this method returns null in error case!
	 * @param parent parent node
	 * @param options writer options
	 * @param status status object
	 * @return Node object for NODE container
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// This stays null until a child yields non-empty content, so nothing to write produces
		// null.
		Content container = null;
			List<INode> children = getNodesFromParent(parent, options, status);
			// Any failure recorded in status aborts the write with null.
			if (!status.isOk()) {
				return null;
			}

			for (INode child : children) {
				Content temp = doWrite(child, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (temp != null && !temp.isEmpty()) {
							if (container == null) {
								container = new Content();
							}
							container.add(temp);
				}
			}
		// At most one MULTIPLICITY-CONFIG-CLASSES element is allowed. More than one records a
		// max-occurrence status and returns null.
		if (container != null && container.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MULTIPLICITY-CONFIG-CLASSES", 1, parent));
			return null;
		}

		return container;
	}

	/**
	 * The list holds only the parent itself, or is empty if shallWrite rejects it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();

			// this element is written from the parent node itself
			for (INode child : new INode[] {parent}) {
				if (shallWrite (child, options, status)) {
					result.add(child);
				}
				if (!status.isOk()) {
					return result;
				}
			}

		return result;
	}

	/**
	 * Every node qualifies. This is a single place to narrow the selection.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * Write container NODE from given parent node. if NODE is defined as required or lowerMultiplicity &gt; 0 or
	 * lowerMultiplicityMin &gt; 0, this method returns null in error case!
	 * @param node DataModel node to write
	 * @param options writer options
	 * @param status status object
	 * @return Content object for NODE container
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// An index of -1 is passed as the position of the new element.
		Content container = new Content("MULTIPLICITY-CONFIG-CLASSES", desiredIndex);


		container.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If the nested writer contributed nothing, null is returned so no empty wrapper is
		// emitted.
		return container.isEmpty() ? null : container;
	}


	/**********************************************************************************
	 * Parser section..
	 * 
	 * Note: the AbstractReaderOptions can propose the DataModel type of this node.
	 */

	/**
	 * End Tag detected, resolve children and possibly create the
	 * DataModel node
	 * @param parser XML parser
	 * @param node XML node
	 * @param options parser options, might give the DataModel type
	 * @param status status object
	 * @return If an isolated node was created, which can be anchored immediately
	 *   the created node, else NULL
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// No node is created on the end tag, so nothing is returned for anchoring.


		return null;
	}

	/**
	 * Start of element.
	 * @param node begin-tag of element 
	 * @param status...
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	/*******************************************************************************
	 * Utilities
	 */

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so the shared static table stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

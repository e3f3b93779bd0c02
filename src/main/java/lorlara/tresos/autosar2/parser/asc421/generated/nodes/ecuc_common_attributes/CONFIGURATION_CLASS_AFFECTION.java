package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
 * Reader and writer for the CONFIGURATION-CLASS-AFFECTION element. It is stateless and shared
 * through INSTANCE, and it also handles XML attributes through IXSDAttributeContainer.
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer {

	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	private static final Map<String, IGenericReader> s_children;

	/*
	 * construct...
	 */
	static {
		/* The following elements are known but ignored and no exception is raised */
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// The attributes S and T are mapped to the ignore reader so they are accepted silently. An
		// attribute missing from this map gets a null reader from startAttribute.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// The child table is assigned inside the static block, after the attribute table is
		// filled, so both exist before INSTANCE is used.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}

	/**
	 * Make constructor protected.
	 */
	protected CONFIGURATION_CLASS_AFFECTION() {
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
		// This stays null until a child yields non-empty content, so a parent with nothing to
		// write returns null.
		Content container = null;
			List<INode> children = getNodesFromParent(parent, options, status);
			// Any failure recorded in status aborts the write with null, even if content was
			// already gathered.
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
		// At most one CONFIGURATION-CLASS-AFFECTION element is allowed. More than one records a
		// max-occurrence status and returns null.
		if (container != null && container.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIGURATION-CLASS-AFFECTION", 1, parent));
			return null;
		}

		return container;
	}

	/**
	 * The list holds only the parent itself, or is empty when shallWrite rejects it.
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
		Content container = new Content("CONFIGURATION-CLASS-AFFECTION", desiredIndex);


		// Children are added in this order: AFFECTED-REFS before AFFECTION-KIND. Reordering these
		// calls changes the element order in the output.
		container.add(AFFECTED_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Status is checked after each child, so a failure in AFFECTED-REFS means AFFECTION-KIND
		// is never written.
		container.add(AFFECTION_KIND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If neither child produced anything, null is returned so no empty wrapper is emitted.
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
		// No node is created on the end tag. The children carry the data, so nothing is anchored.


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

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Unknown attribute names give null, and what happens next is left to the caller.
		return s_attributes.get(name);
	}

	/*******************************************************************************
	 * Utilities
	 */

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so the shared static table stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

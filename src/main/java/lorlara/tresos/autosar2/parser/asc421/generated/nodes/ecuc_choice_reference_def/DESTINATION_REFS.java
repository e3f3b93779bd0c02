package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
 * Reader and writer for the DESTINATION-REFS element. It is stateless, so the single shared
 * INSTANCE serves every parse.
 */
public class DESTINATION_REFS implements IGenericReader {

	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	public static final String TAG = "DESTINATION-REFS";

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	/*
	 * construct...
	 */
	static {
		// The only child element this reader resolves. startElement returns null for any other
		// local name.
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}

	/**
	 * Make constructor protected.
	 */
	protected DESTINATION_REFS() {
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
		// This stays null until some child produces non-empty content, so a parent with nothing to
		// write yields null rather than an empty element.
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
		// At most one DESTINATION-REFS may appear. Because getNodesFromParent yields only the
		// parent, a second entry would come only if that ever changes, and then a max-occurrence
		// status is raised and nothing is returned.
		if (container != null && container.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-REFS", 1, parent));
			return null;
		}

		return container;
	}

	/**
	 * The list holds the parent itself or is empty. No child nodes are looked up, because this
	 * element is written from its parent's data.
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
	 * Every node qualifies. It is kept as a separate hook so the selection in getNodesFromParent
	 * can be narrowed in one place.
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
		Content container = new Content("DESTINATION-REFS", desiredIndex);


		container.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If the nested writer contributed nothing, null is returned so the caller drops the
		// wrapper instead of emitting an empty tag.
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
		// All work happens in the child readers, so no node is created here and the parser is told
		// there is nothing to anchor.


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
		// A copy is returned so callers cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}

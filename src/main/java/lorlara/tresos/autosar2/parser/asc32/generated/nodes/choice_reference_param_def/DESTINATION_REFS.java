package lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_reference_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.choice_reference_param_def.destination_refs.DESTINATION_REF;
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
 * <p>
 * Leser und Schreiber fuer das Element <b>DESTINATION-REFS</b>.
 * </p>
 */
public class DESTINATION_REFS implements IGenericReader {

	// ----------------------------------------------------------------------
	// Members.
	// ----------------------------------------------------------------------

	/** Singleton-Instanz dieser Klasse. */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	/** Die Tagbezeichnung dieses Elements. */
	public final static String TAG = "DESTINATION-REFS";

	/** Parser fuer Kind-Elemente, die fuer dieses Element modelliert sind. */
	private final static Map<String, IGenericReader> s_children = new HashMap<>(2);

	static {

		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);

	}

	// ----------------------------------------------------------------------
	// Object-Methoden.
	// ----------------------------------------------------------------------

	/**
	 * Erzeugt eine neue Instanz dieses Parsers. Es soll nur die Instanz
	 * <code>INSTANCE</code> genutzt werden.
	 */
	protected DESTINATION_REFS() {
	}

	/**
	 * Schreibt dieses Element fuer parent; es darf hoechstens einmal vorkommen.
	 * 
	 * @param parent    Der Parent-Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 * @return Der geschriebene Inhalt oder <code>null</code>.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content == null || content.isEmpty())
				continue;
			if (ret == null)
				ret = new Content();
			ret.add(content);
		}
		// length() above 1 means more than one DESTINATION-REFS element would be written, which
		// breaks the at-most-once rule; a status is added and nothing is returned. With one parent
		// and shallWrite always true, at most one element is produced.
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}

	/**
	 * Methode liefert die zu schreibenden Nodes; hier nur parent selbst.
	 * 
	 * @param parent    Der Parent-Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<>();
		List<INode> children = new ArrayList<>();
		// The only candidate is the parent itself: this element is a wrapper around the parent's
		// DESTINATION-REF entries and has no node of its own.
		children.add(parent);
		for (INode child : children) {
			if (shallWrite(child, options, status))
				ret.add(child);
			if (!status.isOk())
				return ret;
		}
		return ret;
	}

	/**
	 * Methode prueft, ob dieses Element (ueber den Schreiber) geschrieben werden
	 * soll. Diese Implementierung liefert immer <code>true</code>.
	 * 
	 * @param node      Der zu schreibende Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 * @return <code>true</code> Das Element soll geschrieben werden. Sonst soll die
	 *         Methode <code>false</code> zurueckgeben.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * Erzeugt den zu schreibenden Inhalt fuer node.
	 * 
	 * @param node      Der zu schreibende Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// -1 means this wrapper has no desired index of its own, unlike elements that take theirs
		// from a node.
		int iOrdinal = -1;
		Content ret = new Content(TAG, iOrdinal);
		ret.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk())
			return null;
		// When there are no references the wrapper is left out, so no empty DESTINATION-REFS tag
		// is written.
		return ret.isEmpty() ? null : ret;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
	                         OperationStatus status) {
		// Reading this wrapper creates no object; the DESTINATION-REF readers attach the data.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>(s_children);
	}
}

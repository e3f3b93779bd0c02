package lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Leser und Schreiber fuer das Element <b>PARAM-CONF-CONTAINER-DEF</b>.
 * </p>
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	// ----------------------------------------------------------------------
	// Members.
	// ----------------------------------------------------------------------

	/** Singleton-Instanz dieser Klasse. */
	public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

	/** Die Tagbezeichnung dieses Elements. */
	public final static String TAG = "PARAM-CONF-CONTAINER-DEF";

	/** Die Node-Klasse mit der ein ASC-Element erzeugt wird. */
	public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/** Der bei der Erzeugung zu verwendende Node-Typ. */
	public final static String TYPE = "IDENTIFIABLE";

	/** XSD-Attribut-Parser, die fuer dieses Element modelliert sind. */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

	/** Parser fuer Kind-Elemente, die fuer dieses Element modelliert sind. */
	private final static Map<String, IGenericReader> s_children;

	static {

		// Attributes "S" and "T" are accepted but skipped, so startAttribute returns a reader for
		// them instead of null; only UUID is turned into data.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// The capacity is 32 because the ASC31 hook below adds more entries to this map after the
		// thirteen listed here.
		s_children = new HashMap<>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// INTRODUCTION is accepted while reading but dropped, and doWrite never emits it, so it
		// does not survive a read-write round trip.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// Der ASC31-Hook ergaenzt weitere unterstuetzte Kind-Elemente.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	// ----------------------------------------------------------------------
	// Object-Methoden.
	// ----------------------------------------------------------------------

	/**
	 * Erzeugt eine neue Instanz dieses Parsers. Es soll nur die Instanz
	 * <code>INSTANCE</code> genutzt werden.
	 */
	protected PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Schreibt alle zu schreibenden Nodes unterhalb von parent.
	 * 
	 * @param parent    Der Parent-Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 * @return Der geschriebene Inhalt oder <code>null</code>.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null when no node yields content, so the caller can tell "nothing to write" from
		// an empty wrapper.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// On any failure null is returned, never a partial result, even if earlier nodes were
		// already written.
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Nodes whose content is empty are skipped instead of being written as bare empty
			// tags.
			if (content == null || content.isEmpty())
				continue;
			if (ret == null)
				ret = new Content();
			ret.add(content);
		}
		return ret;
	}

	/**
	 * Methode liefert alle zu schreibenden Nodes unterhalb von parent
	 * 
	 * @param parent    Der Parent-Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<>();
		// The children come from Helper.getChildren, and variant nodes are included only when the
		// writer options ask to write all variants.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return ret;
			// A child the options exclude is skipped whole, so a list node excluded here is not
			// descended into either.
			if (!options.shouldBeWritten(child))
				continue;
			// List nodes are never written themselves; they are flattened recursively, so nested
			// lists of any depth give a flat list of element nodes in document order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(child, options, status));
				// The status is checked after each step so that a failure deep in the recursion
				// stops the whole walk and the partial list is returned.
				if (!status.isOk())
					return ret;
			} else {
				if (shallWrite(child, options, status))
					ret.add(child);
				if (!status.isOk())
					return ret;
			}
		}
		return ret;
	}

	/**
	 * Methode prueft ueber den ASC31-Hook, ob dieses Element (ueber den
	 * Schreiber) geschrieben werden soll.
	 * 
	 * @param node      Der zu schreibende Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 * @return <code>true</code> Das Element soll geschrieben werden. Sonst soll die
	 *         Methode <code>false</code> zurueckgeben.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node,
				CLASS, TYPE, options, status);
	}

	/**
	 * Erzeugt den zu schreibenden Inhalt fuer node.
	 * 
	 * @param node      Der zu schreibende Node.
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index from the node is kept on the content, so sibling elements can be
		// ordered by it when output.
		int iOrdinal = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, iOrdinal);
		// The children are appended in a fixed order (SHORT-NAME first, SUB-CONTAINERS last), and
		// the output element order follows it; moving a call changes the written element order.
		ret.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(PARAMETERS.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(REFERENCES.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk())
			return null;
		// No content string is passed, because getXSDAttributes does not read that argument.
		Map<String, String> xsdAttributes = getXSDAttributes(node, null, options, status);
		ret.setAttributes(xsdAttributes);
		if (!status.isOk())
			return null;
		// A node that produces no child content and no attributes writes nothing at all.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * Berechnet die XSD-Attribute, die zu <code>node</code> geschrieben werden.
	 * 
	 * @param node      Der zu schreibende Node.
	 * @param value   Wird nicht ausgewertet (oder <code>null</code>).
	 * @param options   Die Schreiboptionen.
	 * @param status Der {@link OperationStatus}.
	 * @return Eine Map, mit Symbol=Attributname und value=Attributwert.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order, so output is the same on every run.
		Map<String, String> ret = new LinkedHashMap<>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return ret;
		if (values != null && values.size() > 0) {
			// UUID may appear at most once: two or more values add a max-occurrence status and no
			// attribute map is returned, and the failed status then makes doWrite return null.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			ret.put("UUID", values.getValues()[0]);
		}
		return ret;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags give null from the map, which the caller treats as having no reader
		// for that element.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
	                                          OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
	                         OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME and VALUE are optional; a missing NAME gives null to createNode.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node is created with the default type "IDENTIFIABLE".
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException e) {
			// A creation failure is reported through the status, not thrown, and null is returned.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-processing of the created node is handed to the ASC31 hook.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject,
				options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the static reader table.
		return new HashMap<>(s_children);
	}
}

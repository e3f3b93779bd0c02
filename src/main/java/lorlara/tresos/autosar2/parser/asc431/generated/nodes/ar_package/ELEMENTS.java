/*
 * Converts the ELEMENTS list of a package between its XML form and the data model, in both
 * directions. On reading, startElement looks up each nested tag's local name in the static
 * s_children table, which holds a reader for each of four ECUC tags or the shared
 * ASParserFactory.IGNORE_ELEMENT reader, and endElement turns the ELEMENTS tag itself into a
 * ListDataNode built from its attributes. On writing, write gets the parent's ELEMENTS list nodes
 * from getNodesFromParent, which filters them with shallWrite, and renders each one through
 * doWrite, which calls the four ECUC writers in a fixed order. The write path and endElement
 * record problems in the passed OperationStatus and stop early once it is no longer ok, returning
 * null or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state: the reader methods use only the static child table and their
 * arguments, so the shared INSTANCE is enough, and the write side is entirely static.
 */
public class ELEMENTS implements IGenericReader {

	/**
	 * Shared reader instance; the static table below registers the four ECUC child readers through
	 * their own INSTANCE constants in the same way.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();
	/**
	 * XML element name. doWrite uses it as the tag of the emitted Content and shallWrite compares
	 * it with a node's type, so the written tag and the accepted node type stay tied to one value.
	 */
	public static final String TAG = "ELEMENTS";
	/**
	 * Node class handed to the factory in endElement; shallWrite accepts only nodes of this class
	 * when writing.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TYPE = "ELEMENTS";
	
	/**
	 * Maps a child tag's local name to its reader. It is filled once in the static initializer and
	 * only read after that; getChildReaders hands out copies rather than this map.
	 */
	private static final Map<String,IGenericReader> s_children;

	/**
	 * Protected, so new instances come only from subclasses or this package; everything else goes
	 * through INSTANCE.
	 */
	protected ELEMENTS() {
		// empty
	}

	/**
	 * Renders the ELEMENTS child of parent. It returns null when the status fails, when parent has
	 * no matching child, when every candidate renders empty, or when more than one renders.
	 * Otherwise it returns a wrapper Content that holds the one rendered ELEMENTS entry.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// this is really a list node!
		Content ret = null;
		// Only list nodes typed ELEMENTS come back here, so for a parent without one the loop does
		// nothing and ret stays null.
		List<INode> children = getNodesFromParent(parent,options,status);
		// A failure while listing the children makes the partial list unreliable, so nothing at
		// all is written.
		if(!status.isOk()) return null;

		// Every candidate is rendered before the occurrence check runs, so a status failure in any
		// of them takes precedence over the duplicate report.
		for (INode node : children) {
			// Each candidate is rendered on its own. A null or empty result is skipped rather than
			// counted, so a list node with no ECUC content does not count against the limit of one
			// below.
			Content entry = doWrite(node,options,status);
			// The first failing child aborts the whole write and discards entries gathered so far.
			if(!status.isOk()) {
				return null;
			} else if(entry!=null && !entry.isEmpty()) {
				// The wrapper is created lazily, so a parent with nothing to write yields null
				// instead of an empty Content.
				if(ret==null) {
					ret = new Content();
				}
				// Each rendered ELEMENTS tag is added as one entry; these entries are what the
				// length check after the loop counts.
				ret.add(entry);
			}
		}
		// ELEMENTS may occur at most once per parent. For example, two ELEMENTS list nodes under
		// one parent that both render content give a length of 2 here, so the max-occurrence
		// violation for TAG with limit 1 is recorded and null is returned. A single rendered node
		// gives 1 and passes.
		if(ret != null && ret.length() > 1 ) {
			// The parent is passed so that the recorded status points at the node holding the
			// duplicates.
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent) );
			return null;
		}
		// At this point ret is either null or holds exactly one rendered ELEMENTS entry.
		return ret;
	}

	/**
	 * Collects the children of parent that this writer handles, in the order Helper.getChildren
	 * lists them. It never returns null. On a failed status it returns what it has gathered so
	 * far, and write then discards that list.
	 */
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status) {
		List<INode> ret = new ArrayList<>();
		// The all-variants flag from the ASC writer options is passed unchanged to
		// Helper.getChildren, which uses it to decide which children are listed.
		List<INode> children = Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status);
		// Listing the children failed, so the still-empty list is returned at once.
		if(!status.isOk()) return ret;
		for (INode node : children) {
			// Children that fail the filter are dropped without any status entry; only shallWrite
			// decides what is kept.
			if(shallWrite(node,options,status))
				ret.add(node);
			if(!status.isOk()) return ret;
		}
		return ret;
	}

	/**
	 * Both conditions must hold. A list node of another type and a non-list node typed ELEMENTS
	 * are both rejected.
	 */
	public static boolean shallWrite(INode parent, WriterOptions options,OperationStatus status) {
		return parent instanceof ListDataNode && TAG.equals(parent.getNodeType());
	}

	/**
	 * Builds one ELEMENTS tag from a single list node by letting each ECUC writer emit its
	 * matching children of that node. It returns null when the status fails or when none of the
	 * four writers added anything.
	 */
	public static Content doWrite(INode parent, WriterOptions options,OperationStatus status) {
		Content ret = new Content(TAG, -1);

		// The four writers run in this fixed order, which sets the order of child tags inside
		// ELEMENTS: definition collections, module configuration values, module definitions, then
		// value collections. Reordering these calls changes the emitted XML.
		ret.add( ECUC_DEFINITION_COLLECTION.write(parent,options,status) );
		// The status is checked after every writer, so a failure stops before later writers add
		// more output or more status entries.
		if(!status.isOk()) return null;

		ret.add( ECUC_MODULE_CONFIGURATION_VALUES.write(parent,options,status) );
		if(!status.isOk()) return null;

		ret.add( ECUC_MODULE_DEF.write(parent,options,status) );
		if(!status.isOk()) return null;

		// The value-collection writer runs last, and its failure still discards the three outputs
		// already added.
		ret.add( ECUC_VALUE_COLLECTION.write(parent,options,status) );
		if(!status.isOk()) return null;

		// Empty means none of the four writers produced content. Returning null lets write skip
		// this node instead of emitting a bare ELEMENTS tag.
		if(ret.isEmpty()) {
			return null;
		}
		return ret;
	}

	/**
	 * Chooses the reader for a nested start tag: the matching ECUC reader, the shared ignore
	 * reader for tags listed as skipped, or null for names missing from the table. What null leads
	 * to is decided by the caller.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the local name, so a namespace prefix on the tag does not change which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Creates the data-model node for a finished ELEMENTS tag from its NAME, TYPE and VALUE
	 * attributes. It returns that node, or null after recording the problem in status.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		INode node;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A null TYPE falls back to the tag's own name, so a plain ELEMENTS tag becomes a node
			// of type ELEMENTS, the type that shallWrite later matches.
			String type = xmlNode.getAttribute("TYPE");
			if(type==null) {
				type = "ELEMENTS";
			}
			// The node class is always CLASS; only the name and the type come from the input.
			node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
			// The value step runs only when the factory returned a value node; for other node
			// kinds any VALUE attribute is ignored.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// An absent VALUE leaves the node's value as the factory created it instead of
				// setting null.
				if(value!=null) {
					((IValueNode)node).setValue(value, 1024, status);
					// A rejected value drops the node entirely rather than returning it half set
					// up.
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// Failures from the factory or the setter arrive as InvalidOperationException. Their
			// status is merged into the caller's status so the parser keeps the reason, and null
			// is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		// Reached only after creation and the optional value step both succeeded.
		ret = node;
		return ret;
	}

	/**
	 * Lets callers inspect or extend the child readers without touching the shared table.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, IGenericReader> getChildReaders() {
		// This is a shallow copy. Callers may add or remove entries without changing s_children,
		// but the reader objects inside are the same shared instances. The cast is valid because
		// the static initializer creates s_children as a HashMap.
		return (Map<String, IGenericReader>)((HashMap<String,IGenericReader>)s_children).clone();
	}

	static {
		// 512 is only the starting capacity of the HashMap; it affects resizing, not which keys
		// are found.
		s_children = new HashMap<>(512);

		// These four tags get real readers, each handled by its own class in the elements
		// subpackage.
		s_children.put("ECUC-DEFINITION-COLLECTION",ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES",ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF",ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION",ECUC_VALUE_COLLECTION.INSTANCE);


		// From here on every tag maps to the shared ASParserFactory.IGNORE_ELEMENT reader instead
		// of a reader of its own. To read one of these elements into the model, replace its entry
		// with a real reader.
		s_children.put("ACL-OBJECT-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-OPERATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ADAPTIVE-APPLICATION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ADAPTIVE-AUTOSAR-APPLICATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALLOCATOR",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ASSOC-MAP-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PARTITION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-ENTRY-RELATIONSHIP-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUILD-ACTION-MANIFEST",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-ID-DEFINITION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE-TO-BSW-MODULE-ENTRY-BLUEPRINT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COLLECTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONTAINER-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COUPLING-ELEMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-DRIVER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-NEED",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-NEED-TO-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-CONSTR",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-EXCHANGE-POINT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TRANSFORMATION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ACCESS-PERMISSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AGING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONNECTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTRIBUTION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-INSTANCE-PROPS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENVIRONMENTAL-CONDITION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-EVENT-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-FUNCTION-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER-INHIBIT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INFO-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR-DENOMINATOR-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-EXPANDED-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-NODE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SPN",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SPN-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEASUREMENT-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PARAMETER-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROTOCOL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-TABLE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SOFTWARE-CLUSTER-PROPS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TEST-RESULT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TEST-ROUTINE-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DO-IP-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DOCUMENTATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("E-2-E-PROFILE-CONFIGURATION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECUC-DESTINATION-URI-DEF-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ENUMERATION-MAPPING-TABLE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EVALUATED-VARIANT-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EXECUTABLE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MAP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MODEL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-SELECTION-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-CONNECTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERIC-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GLOBAL-TIME-DOMAIN",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-CATEGORY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-ELEMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-PV-6-EXT-HEADER-FILTER-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IEEE-1722-TP-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE-ELEMENT-EXTENSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE-EXTENSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CONTROLLER-APPLICATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-DCM-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("KEYWORD-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-INFO-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-EVENT-TRIGGERED-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-SPORADIC-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-UNCONDITIONAL-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-FUNCTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-SWITCH-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MULTIPLEXED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("N-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-BLOCK-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-DATA-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PDUR-I-PDU-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-ARRAY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-PROXY-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-PROXY-TO-FILE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-DATABASE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-DATABASE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-KEY-VALUE-DATABASE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-CONTRIBUTION-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PLATFORM-HEALTH-MANAGEMENT-CONTRIBUTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-TO-DATA-TYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-TO-MACHINE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-SOMEIP-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-USER-DEFINED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAPID-PROTOTYPING-SCENARIO",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-SOMEIP-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-USER-DEFINED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REST-HTTP-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REST-SERVICE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SDG-DEF",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURE-COM-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURE-COMMUNICATION-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-SIGNAL-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SIGNAL-BASED-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER-REQUIREMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-DATA-PROTOTYPE-TRANSFORMATION-PROPS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INSTANCE-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STARTUP-CONFIG-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-ADDR-METHOD",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-AXIS-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-BASE-TYPE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-RECORD-LAYOUT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONST",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONSTANT-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-BSW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-IMPLEMENTATION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-TIMING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-TIMING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TCP-OPTION-FILTER-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-TO-SERVICE-INTERFACE-ELEMENT-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRIGGER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TTCAN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT-GROUP",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INSTANCE-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VIEW-MAP-SET",ASParserFactory.IGNORE_ELEMENT);
		// Keys must match the XML local names exactly, including case and hyphens, because
		// startElement does a plain map lookup. A later put with the same key would replace the
		// reader registered earlier.
		s_children.put("XCP-PDU",ASParserFactory.IGNORE_ELEMENT);
	}

}
